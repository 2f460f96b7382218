/*
 * Singleton that holds the service URL provider and the HTTP client. Its private constructor sets
 * both once, to a new ServerUrlConfig and the shared UrlConnectionClient. prepareParams and
 * addSdkVersion add the SDK version entry to a request parameter map and ignore null maps.
 */
package app.sdk;

import java.util.Map;

import net.HttpClientBase;
import server.ServiceUrlProvider;

public class SdkComponents {

    private ServiceUrlProvider serviceUrls;
    private HttpClientBase httpClient;

    private SdkComponents() {
        initServiceUrls();
        initHttpClient();
    }

    /**
     * Holder idiom: the instance is built on first access to InstanceHolder, and class
     * initialization runs only once, so concurrent callers all receive the same object.
     */
    public static SdkComponents getInstance() {
        return InstanceHolder.instance;
    }

    public ServiceUrlProvider getServiceUrls() {
        return serviceUrls;
    }

    public HttpClientBase getHttpClient() {
        return httpClient;
    }

    public void prepareParams(Map<String, String> params) {
        if (params == null) {
            return;
        }

        SdkComponents.getInstance().getServiceUrls();
        addSdkVersion(params);
    }

    public void initHttpClient() {
        // Reuses the process-wide UrlConnectionClient instead of creating a new client.
        httpClient = UrlConnectionClient.getInstance();
    }

    public void initServiceUrls() {
        serviceUrls = new ServerUrlConfig();
    }

    public void addSdkVersion(Map<String, String> params) {
        if (params == null) {
            return;
        }

        // An existing operateSdkVersion entry in the map is overwritten.
        params.put("operateSdkVersion", "1.2.8.0");
    }

    public static final class InstanceHolder {
        public static final SdkComponents instance = new SdkComponents();
    }
}
