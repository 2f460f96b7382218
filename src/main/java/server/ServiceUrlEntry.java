package server;

import android.util.Pair;

/**
 * One server endpoint: its URL, an optional backup URL and an optional extra parameter pair.
 */
public class ServiceUrlEntry {
    public String url;
    public String backupUrl;
    public Pair<String, String> extraParam;
}
