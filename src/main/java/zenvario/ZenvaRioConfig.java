/*
 * Parses the settings object from a server reply into fields: interval, token, remaining time,
 * ID-card status, a list of popups, a list of countdown items and an optional offline popup. parse
 * can run again on a new reply. It rebuilds both lists every time, but it only replaces
 * offlinePopup when the reply contains one.
 */
package zenvario;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.AntiLog;

/**
 * 防沉迷配置
 */
public final class ZenvaRioConfig {
    public int interval;
    public String token;
    public int remainingTime;
    public int idcardStatus;
    /**
     * Holds AntiItem objects in the order of the JSON array.
     */
    public ArrayList popups;
    public ArrayList countdowns;
    public AntiItem offlinePopup;

    public void parse(JSONObject data) {
        // A null object leaves every field as it was, including lists from an earlier parse.
        if(data == null) {
            return;
        }
        // The opt getters do not throw for a missing key: ints default to 0 and strings to an
        // empty string, so an absent token reads as "".
        idcardStatus = data.optInt("idcard_status");
        interval = data.optInt("interval");
        data.optInt("playtime");
        remainingTime = data.optInt("time_remaining");
        token = data.optString("token");
        JSONArray popupsArray = data.optJSONArray("pop_config");
        // Replaced on every call, so a reply without pop_config yields an empty list rather than
        // the old one.
        popups = new ArrayList<AntiItem>();
        if (popupsArray != null) {
            int len = popupsArray.length();
            AntiLog.info("parsePopConfig","1111111111111111 len:" + len);
            for (int i = 0; i < len; i++) {
                AntiLog.info("parsePopConfig","222");
                JSONObject json = popupsArray.optJSONObject(i);
                // Popup entries are filled through setters. Unlike countdown and offline entries,
                // they also get the switch-account info and the three before-start values that the
                // dialog's countdown line uses.
                AntiItem popup = new AntiItem();
                popup.setType(json.optInt("type"));
                popup.setOnlyFirst(json.optInt("only_first"));
                popup.setMoment(json.optInt("moment"));
                popup.setTitle(json.optString("title"));
                popup.setContent(json.optString("content"));
                popup.parseTags(json.optJSONArray("tips"));
                popup.parseLink(json.optJSONObject("link"));
                popup.parseActions(json.optJSONArray("buttons"));
                popup.parseTimeInfo(json.optJSONObject("final"));
                popup.parsePopupInfo(json.optJSONObject("close_button"));
                popup.parseNamedPopupInfo(json.optJSONObject("switch_account_button"));
                popup.setBeforeStart(json.optInt("before_start"));
                popup.setBeforeStartText(json.optString("before_start_text"));
                popup.setBeforeStartFormat(json.optString("before_start_format"));

                AntiLog.info("parsePopConfig","333");
                popups.add(popup);
                AntiLog.info("parsePopConfig","333 size:" + popups.size());
            }
        }

        JSONArray countdownArr = data.optJSONArray("countdown");
        // Countdown entries get the same shared fields as popups, written directly, but no
        // switch-account or before-start values.
        countdowns = new ArrayList<AntiItem>();
        if (countdownArr != null) {
            int len = countdownArr.length();
            for (int i = 0; i < len; i++) {
                JSONObject json = countdownArr.optJSONObject(i);
                AntiItem popup = new AntiItem();
                popup.type = json.optInt("type");
                popup.onlyFirst = json.optInt("only_first");
                popup.moment = json.optInt("moment");
                popup.title = json.optString("title");
                popup.content = json.optString("content");
                popup.parseTags(json.optJSONArray("tips"));
                popup.parseLink(json.optJSONObject("link"));
                popup.parseActions(json.optJSONArray("buttons"));
                popup.parseTimeInfo(json.optJSONObject("final"));
                popup.parsePopupInfo(json.optJSONObject("close_button"));
                countdowns.add(popup);
            }
        }

        JSONObject offlineObj = data.optJSONObject("offline");
        // Without an offline object, the previous offlinePopup stays in place, or null on the
        // first parse.
        if (offlineObj != null) {
            offlinePopup = new AntiItem();
            offlinePopup.type = offlineObj.optInt("type");
            offlinePopup.onlyFirst = offlineObj.optInt("only_first");
            offlinePopup.moment = offlineObj.optInt("moment");
            offlinePopup.title = offlineObj.optString("title");
            offlinePopup.content = offlineObj.optString("content");
            offlinePopup.parseTags(offlineObj.optJSONArray("tips"));
            offlinePopup.parseLink(offlineObj.optJSONObject("link"));
            offlinePopup.parseActions(offlineObj.optJSONArray("buttons"));
            offlinePopup.parseTimeInfo(offlineObj.optJSONObject("final"));
            offlinePopup.parsePopupInfo(offlineObj.optJSONObject("close_button"));
        }
    }

    public int getInterval() {
        return interval;
    }
    public ArrayList getPopups() {
        return popups;
    }

    public String getToken() {
        return token;
    }

    public int getIdcardStatus() {
        return idcardStatus;
    }
}
