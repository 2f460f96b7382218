package app.contract;

import app.result.AntiStatus;

/**
 * A presenter's view: whether it is finished, and how it shows a failed status.
 */
public interface AuthResultListener {

    boolean isFinished();

    void showAntiStatus(AntiStatus status);
}
