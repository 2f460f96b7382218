package callbacks;

import org.json.JSONException;

import zenvario.ConfigLoadCallback;

/**
 * Loads a server check and hands its result to the callback.
 */
public interface ConfigLoader {

    void load(ConfigLoadCallback callback) throws JSONException;
}
