/*
 * Holds one process-wide BaseManager, created at class load and returned by getManager.
 */
package model;

/**
 * Holds the shared manager.
 */
public final class Managers {

    private static final BaseManager manager = new BaseManager();

    public static BaseManager getManager() {
        return manager;
    }
}
