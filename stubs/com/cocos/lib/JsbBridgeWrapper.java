package com.cocos.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Cocos engine's script bridge (not the engine's code). Native code sends an
 * event to the game script with dispatchEventToScript; the script side (or a test in its place)
 * listens with addScriptListener and gets every event sent under that name, in order.
 */
public class JsbBridgeWrapper {

    public interface ScriptListener {
        void onEvent(String arg);
    }

    private static final JsbBridgeWrapper INSTANCE = new JsbBridgeWrapper();

    private final Map<String, List<ScriptListener>> listeners = new HashMap<>();

    public static JsbBridgeWrapper getInstance() {
        return INSTANCE;
    }

    public synchronized void addScriptListener(String eventName, ScriptListener listener) {
        List<ScriptListener> list = listeners.get(eventName);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(eventName, list);
        }
        list.add(listener);
    }

    public synchronized void removeScriptListener(String eventName, ScriptListener listener) {
        List<ScriptListener> list = listeners.get(eventName);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void dispatchEventToScript(String eventName, String arg) {
        List<ScriptListener> list;
        synchronized (this) {
            list = listeners.containsKey(eventName) ? new ArrayList<>(listeners.get(eventName)) : new ArrayList<ScriptListener>();
        }
        Log.i("JsbBridgeWrapper", "to script: " + eventName + " " + arg + " (" + list.size() + " listening)");
        for (ScriptListener listener : list) {
            listener.onEvent(arg);
        }
    }
}
