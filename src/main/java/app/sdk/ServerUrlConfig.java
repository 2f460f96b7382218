/*
 * Fixed ServiceUrlProvider that builds a new ServiceUrlEntry on each call for each of four
 * services, with the base URLs hard-coded. Only the FCM entry carries an extra key/value pair, and
 * only the SDK entry has a backup URL. The other fields of each entry keep their defaults.
 */
package app.sdk;

import android.util.Pair;

import server.ServiceUrlEntry;
import server.ServiceUrlProvider;

public final class ServerUrlConfig extends ServiceUrlProvider {
    @Override
    public final ServiceUrlEntry getFcmConfig() {
        // A new entry is created per call, so a caller that modifies the returned object does not
        // affect later calls.
        ServiceUrlEntry entry = new ServiceUrlEntry();
        entry.url = "https://fcm.portal-one.example/";
        entry.extraParam = new Pair<>("ptid", "1020");
        return entry;
    }

    @Override
    public final ServiceUrlEntry getWwwConfig() {
        ServiceUrlEntry entry = new ServiceUrlEntry();
        entry.url = "https://www.gamehub.example/";
        return entry;
    }

    @Override
    public final ServiceUrlEntry getApiConfig() {
        ServiceUrlEntry config = new ServiceUrlEntry();
        config.url = "https://api.gamehub-app.example/";
        return config;
    }

    @Override
    public final ServiceUrlEntry getSdkConfig() {
        ServiceUrlEntry config = new ServiceUrlEntry();
        config.url = "https://sdk.gamehub-app.example/";
        // This is the only entry with a backup host. Reading backupUrl on the other entries
        // returns the field's default value.
        config.backupUrl = "https://sdk.gamehub-app-net.example/";
        return config;
    }

}
