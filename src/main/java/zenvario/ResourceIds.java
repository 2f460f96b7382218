/*
 * Holds one fixed view id constant, assigned once in a static initializer.
 */
package zenvario;

public final class ResourceIds {
    public static final int VIEW_ID;

    static {
        VIEW_ID = 2131296294;
    }
}
