package backend;

import java.io.IOException;

/**
 * One account backend stand-in for the whole test run, with "sdk.server" pointing the SDK at it.
 */
public final class SdkServer {

    private static AccountServer server;

    public static synchronized AccountServer get() throws IOException {
        if (server == null) {
            server = AccountServer.start();
            System.setProperty("sdk.server", server.baseUrl());
        }
        server.reset();
        return server;
    }
}
