package app.sdk;

/**
 * Holds a single compile-time resource identifier constant named for a dialog theme.
 */
public final class ToastResourceIds {
    public static final int dialogThemeId = 2131558564;
}
