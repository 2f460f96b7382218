/*
 * Runnable that GetRequestTask posts to the main thread when a GET throws, and it turns the
 * exception into one failure callback. Network, TLS and timeout exceptions are logged under the
 * client's tag and reported as AntiStatus.NETWORK_ERROR with a fixed message. Any other exception
 * is reported as code -4000 with its own message.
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

public final class GetFailureNotifier implements Runnable {

    public final GetRequestTask task;
    public final Exception exception;

    public GetFailureNotifier(GetRequestTask task, Exception exception) {
        this.task = task;
        this.exception = exception;
    }

    @Override
    public final void run() {
        // With a null callback the failure is dropped without being logged.
        if (task.callback != null) {
            // Any IOException subclass matches here, not only the listed ones, so a read timeout
            // (SocketTimeoutException) is also reported as NETWORK_ERROR.
            if ((exception instanceof UnknownHostException) ||
                    (exception instanceof ConnectException) ||
                    (exception instanceof TimeoutException) ||
                    (exception instanceof ProtocolException) ||
                    (exception instanceof IOException) ||
                    (exception instanceof EOFException) ||
                    (exception instanceof SSLException) ||
                    (exception instanceof SSLHandshakeException)) {
                AntiLog.info(task.client.tag, "请检测网络:" + exception.getMessage());
                task.callback.onFailure(AntiStatus.NETWORK_ERROR, "请检测网络");
                // Returning keeps the generic -4000 report below from firing as well.
                return;
            }
            // Runtime failures reach this line with their own message, for example a
            // ClassCastException from a non-String header value in GetRequestTask.
            task.callback.onFailure(-4000, exception.getMessage());
        }
    }
}
