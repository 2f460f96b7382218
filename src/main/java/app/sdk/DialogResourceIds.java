package app.sdk;

/**
 * Fixed resource ids; they must match the generated resource table of the app they ship in.
 */
public final class DialogResourceIds {

    public static final int dialogLayoutId = 2131099739;
    public static final int dialogThemeId = 2131099736;

}
