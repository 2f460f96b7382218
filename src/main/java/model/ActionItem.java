/*
 * A parcelable button description: text and action are always set, url and target only through the
 * four-argument constructor.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A popup button: its text, its action, and an optional link.
 */
public class ActionItem implements Parcelable {

    public String text;
    public String action;
    public String url;
    public String target;

    public ActionItem(String text, String action) {
        this.text = text;
        this.action = action;
    }

    public ActionItem(String text, String action, String url, String target) {
        this(text, action);
        this.url = url;
        this.target = target;
    }

    public String getAction() {
        return action;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order text, action, url, target must match the read order in createFromParcel.
        dest.writeString(text);
        dest.writeString(action);
        dest.writeString(url);
        dest.writeString(target);
    }

    public static final Creator<ActionItem> CREATOR = new Creator<ActionItem>() {
        @Override
        public ActionItem createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the four reads follow the write order; a
            // null url or target is read back as null.
            return new ActionItem(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public ActionItem[] newArray(int size) {
            return new ActionItem[size];
        }
    };
}
