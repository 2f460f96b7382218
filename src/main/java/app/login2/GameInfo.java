/*
 * Holds game details parsed from the init response: parseFromJson fills name, icon, validity and
 * ejection and pushes the optional close block into SdkConfig, while parseMaintenance keeps only
 * the maintenance text.
 */
package app.login2;

import org.json.JSONObject;

import app.sdk.SdkConfig;

public final class GameInfo {
    public String gameName;
    public String gameIcon;
    public int validity;
    public int ejection;
    public String maintenanceContent;

    public final int getEjection() {
        return ejection;
    }

    /**
     * Missing number keys fall back to optInt's 0, so validity and ejection read 0 when absent.
     * data must be non-null, or the first opt call throws.
     */
    public final void parseFromJson(JSONObject data) {
        this.gameName = data.optString("gameName");
        this.gameIcon = data.optString("gameIcon");
        this.validity = data.optInt("validity");
        this.ejection = data.optInt("ejection");

        // The close block is optional; when it is absent, SdkConfig is left untouched.
        JSONObject close = data.optJSONObject("close");
        if (close != null) {
            String content = close.optString("content");
            SdkConfig.getInstance().setAppName(content);
            // game close tips
            String tips = close.optString("tips");
            SdkConfig.getInstance().setCloseTips(tips);
        }
    }

    public final String getGameName() {
        return gameName;
    }

    public final String getGameIcon() {
        return gameIcon;
    }

    public final int getValidity() {
        return validity;
    }

    public final void parseMaintenance(JSONObject data) {
        maintenanceContent = data.optString("maintenanceContent");
    }
}
