/*
 * Runnable that PostRequestTask posts to the main thread when a form POST throws, mapping the
 * exception to a single failure callback. Network, TLS and timeout exceptions are logged under the
 * client's tag and reported as AntiStatus.NETWORK_ERROR with a fixed message. Every other
 * exception is reported as -4000 with its own message.
 */
package app.sdk;

import java.io.EOFException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import app.result.AntiStatus;
import app.util.AntiLog;

public final class PostFailureNotifier implements Runnable {

    public final PostRequestTask task;
    public final Exception exception;

    public PostFailureNotifier(PostRequestTask task, Exception exception) {
        this.task = task;
        this.exception = exception;
    }

    @Override
    public final void run() {
        // With a null callback nothing is logged or reported.
        if (task.callback != null) {
            // The IOException test also catches subclasses that are not listed, such as
            // SocketTimeoutException, so they count as NETWORK_ERROR too.
            if ((exception instanceof UnknownHostException) ||
                    (exception instanceof ConnectException) ||
                    (exception instanceof TimeoutException) ||
                    (exception instanceof ProtocolException) ||
                    (exception instanceof IOException) ||
                    (exception instanceof EOFException) ||
                    (exception instanceof SSLException) ||
                    (exception instanceof SSLHandshakeException)) {
                AntiLog.info(task.client.tag, "网络连接异常:" + exception.getMessage());
                task.callback.onFailure(AntiStatus.NETWORK_ERROR, "网络连接异常");
            } else {
                // This branch covers runtime failures, for example a ClassCastException from a
                // non-String header key or value in PostRequestTask.
                task.callback.onFailure(-4000, exception.getMessage());
            }
        }
    }
}
