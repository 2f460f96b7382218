/*
 * Builds the SDK's fixed page and report URLs by appending a path to a host taken from the service
 * URL provider that SdkComponents currently holds.
 */
package app.config;

import app.sdk.SdkComponents;
import server.ServiceUrlProvider;

/**
 * The SDK's page and report addresses, on the hosts of the service URL provider.
 */
public final class UrlConfig {

    private static final UrlConfig instance = new UrlConfig();

    public static UrlConfig getInstance() {
        return instance;
    }

    /**
     * Looked up on every call rather than cached, so each URL reflects the provider held at that
     * moment; the joins add no slash, so hosts must end in one.
     */
    private ServiceUrlProvider urls() {
        return SdkComponents.getInstance().getServiceUrls();
    }

    public String getLoginUrl() {
        return urls().getAuthHost() + "h5/sdk/login.html";
    }

    public String getPageUrl() {
        return urls().getAuthHost() + "h5/sdk/fatigue.html";
    }

    public String getDownloadUrl() {
        return urls().getAuthHost() + "download.html";
    }

    public String getReportUrl() {
        return urls().getApiHost() + "sdk/error/report";
    }
}
