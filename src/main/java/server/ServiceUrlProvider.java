/*
 * Gets four server entries from subclasses and derives host URLs from them. Every URL goes through
 * withServer, so one system property can redirect all requests. getBaseUrl, getAuthHost and
 * getApiHost each read the url of an entry after getHostConfig has rewritten it.
 */
package server;

/**
 * The SDK's server entries and the hosts its requests go to. The system property "sdk.server"
 * (for example http://127.0.0.1:8080/) replaces the scheme and host of every entry.
 */
public abstract class ServiceUrlProvider {

    public abstract ServiceUrlEntry getFcmConfig();

    public abstract ServiceUrlEntry getWwwConfig();

    public abstract ServiceUrlEntry getApiConfig();

    public abstract ServiceUrlEntry getSdkConfig();

    public String getBaseUrl() {
        return getHostConfig(getSdkConfig()).url;
    }

    public String getAuthHost() {
        return getHostConfig().url;
    }

    public String getApiHost() {
        return getHostConfig(getApiConfig()).url;
    }

    public ServiceUrlEntry getHostConfig() {
        return getHostConfig(getWwwConfig());
    }

    /**
     * Rewrites the given entry in place and returns the same object, so the subclass's entry keeps
     * the rewritten URLs.
     */
    public ServiceUrlEntry getHostConfig(ServiceUrlEntry entry) {
        entry.url = withServer(entry.url);
        entry.backupUrl = withServer(entry.backupUrl);
        return entry;
    }

    public static String withServer(String url) {
        String server = System.getProperty("sdk.server");
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int start = url.indexOf("://");
        int path = url.indexOf('/', start < 0 ? 0 : start + 3);
        String base = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        return base + (path < 0 ? "/" : url.substring(path));
    }
}
