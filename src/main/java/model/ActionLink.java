/*
 * A parcelable link holding a display name, a URL and an open target.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A popup's link: its text, its URL and where it opens.
 */
public class ActionLink implements Parcelable {

    public String name;
    public String url;
    public String target;

    public ActionLink(String name, String url, String target) {
        this.name = name;
        this.url = url;
        this.target = target;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the same name field as getName.
     */
    public String getText() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order name, url, target must match the constructor's argument order used in
        // createFromParcel.
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(target);
    }

    public static final Creator<ActionLink> CREATOR = new Creator<ActionLink>() {
        @Override
        public ActionLink createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so each read lands in the field written at
            // that position.
            return new ActionLink(in.readString(), in.readString(), in.readString());
        }

        @Override
        public ActionLink[] newArray(int size) {
            return new ActionLink[size];
        }
    };
}
