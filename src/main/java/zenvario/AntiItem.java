/*
 * Holds one anti-addiction prompt: its type, moment, text, tags, link, action buttons, timed and
 * popup switches, and before-start countdown data. Each parse method fills one field from a JSON
 * fragment by building new objects rather than editing existing ones. The object moves between
 * components as a Parcelable, and the Parcel constructor reads fields in the order writeToParcel
 * writes them.
 */
package zenvario;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import model.ActionItem;
import model.ActionLink;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One anti-addiction prompt. type 1 is shown in the dialog and type 2 in the float window.
 * beforeStart is the countdown length in seconds.
 */
public final class AntiItem implements Parcelable {
    /**
     * The factory that Parcelable requires; it delegates to the Parcel constructor.
     */
    public static final Creator<AntiItem> CREATOR = new Creator<AntiItem>() {
        @Override
        public AntiItem createFromParcel(Parcel source) {
            return new AntiItem(source);
        }

        @Override
        public AntiItem[] newArray(int size) {
            return new AntiItem[size];
        }
    };
    public int type;
    public int onlyFirst;
    public int moment;
    public String title;
    public String content;
    public ArrayList<String> tags;
    public ActionLink link;
    public ArrayList<ActionItem> actionItems;
    public TimedPopupInfo timeInfo;
    public PopupInfo popupInfo;
    public SwitchAccountButton namedPopupInfo;
    public int beforeStart;
    public String beforeStartFormat;
    public String beforeStartText;

    public AntiItem() {

    }

    /**
     * Reads in exactly the order writeToParcel writes, including the trailing beforeStartText,
     * beforeStartFormat and beforeStart. Moving a field in one method without the other shifts
     * every later read.
     */
    public AntiItem(Parcel in) {
        this.type = in.readInt();
        this.onlyFirst = in.readInt();
        this.moment = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.tags = in.createStringArrayList();
        // Nested parcelables are read with their own class loaders. A null written by
        // writeParcelable reads back as null.
        this.link = in.readParcelable(ActionLink.class.getClassLoader());
        this.actionItems = in.createTypedArrayList(ActionItem.CREATOR);
        this.timeInfo = in.readParcelable(TimedPopupInfo.class.getClassLoader());
        this.popupInfo = in.readParcelable(PopupInfo.class.getClassLoader());
        this.namedPopupInfo = in.readParcelable(SwitchAccountButton.class.getClassLoader());
        this.beforeStartText = in.readString();
        this.beforeStartFormat = in.readString();
        this.beforeStart = in.readInt();
    }

    public int getBeforeStart() {
        return beforeStart;
    }

    public void setBeforeStart(int beforeStart) {
        this.beforeStart = beforeStart;
    }

    public void setBeforeStartFormat(String beforeStartFormat) {
        this.beforeStartFormat = beforeStartFormat;
    }


    public void parseActions(JSONArray btnInfo) {
        // The list is replaced before the null check, so a null array still leaves an empty,
        // non-null list.
        actionItems = new ArrayList<>();
        if (btnInfo == null) return;
        int length = btnInfo.length();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = btnInfo.optJSONObject(i);
            // optString returns "" for a missing name or func, so such buttons keep empty strings
            // rather than null.
            String name = jsonObject.optString("name");
            String func = jsonObject.optString("func");
            JSONObject link = jsonObject.optJSONObject("url_info");
            // With url_info the item carries its url and target; without it, the two-argument
            // ActionItem constructor is used.
            if (link != null) {
                String url = link.optString("url");
                String target = link.optString("target");
                actionItems.add(new ActionItem(name, func, url, target));
            } else {
                actionItems.add(new ActionItem(name, func));
            }

        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void parsePopupInfo(JSONObject info) {
        // A null object leaves popupInfo unchanged, so a value from an earlier parse survives. A
        // missing show reads as false, and a missing func as "".
        if (info == null) return;
        boolean show = info.optBoolean("show");
        String action = info.optString("func");
        popupInfo = new PopupInfo(show, action);
    }

    public ArrayList<ActionItem> getActionItems() {
        return actionItems;
    }


    public void setMoment(int moment) {
        this.moment = moment;
    }

    public void setBeforeStartText(String beforeStartText) {
        this.beforeStartText = beforeStartText;
    }

    public void parseTags(JSONArray array) {
        // Like actionItems, tags becomes an empty list on null input, never null.
        tags = new ArrayList<>();
        if (array == null) return;
        int length = array.length();
        for (int j = 0; j < length; j++) {
            String tag = array.optString(j);
            tags.add(tag);
        }
    }

    public void parseTimeInfo(JSONObject info) {
        if (info == null) return;
        // A missing time reads as 0.
        int time = info.optInt("time");
        String func = info.optString("func");
        JSONObject link = info.optJSONObject("url_info");
        if (link != null) {
            String url = link.optString("url");
            String target = link.optString("target");
            timeInfo = new TimedPopupInfo(time, func, url, target);
        } else {
            timeInfo = new TimedPopupInfo(time, func);
        }
    }


    public String getContent() {
        return content;
    }

    public void setOnlyFirst(int onlyFirst) {
        this.onlyFirst = onlyFirst;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void parseLink(JSONObject info) {
        if (info == null) return;
        String name = info.optString("name");
        JSONObject link = info.optJSONObject("url_info");
        if (link != null) {
            String url = link.optString("url");
            String target = link.optString("target");
            this.link = new ActionLink(name, url, target);
        } else {
            // Without url_info the link keeps its name but gets an empty url and target, which
            // AntiAddictManager's detail tap treats as nothing to open.
            this.link = new ActionLink(name, "", "");
        }
    }

    public ActionLink getLink() {
        return link;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void parseNamedPopupInfo(JSONObject info) {
        // A null object leaves namedPopupInfo unchanged. Missing fields read as false or "".
        if (info == null) return;
        boolean show = info.optBoolean("show");
        String action = info.optString("func");
        String name = info.optString("name");
        namedPopupInfo = new SwitchAccountButton(show, name, action);
    }

    public int getMoment() {
        return moment;
    }

    public SwitchAccountButton getNamedPopupInfo() {
        return namedPopupInfo;
    }

    public List<String> getTags() {
        return tags;
    }

    public int getType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order written here is the contract that the Parcel constructor reads back.
        dest.writeInt(this.type);
        dest.writeInt(this.onlyFirst);
        dest.writeInt(this.moment);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeStringList(this.tags);
        dest.writeParcelable(this.link, flags);
        dest.writeTypedList(this.actionItems);
        dest.writeParcelable(this.timeInfo, flags);
        dest.writeParcelable(this.popupInfo, flags);
        dest.writeParcelable(this.namedPopupInfo, flags);
        dest.writeString(this.beforeStartText);
        dest.writeString(this.beforeStartFormat);
        dest.writeInt(this.beforeStart);
    }
}
