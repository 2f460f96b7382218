/*
 * Holds a time, an action and an optional url and target as a Parcelable, so the values can be put
 * into an Intent or Bundle.
 */
package zenvario;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An action due at a given time, with an optional link.
 */
public final class TimedPopupInfo implements Parcelable {

    public int time;
    public String action;
    public String url;
    public String target;

    public TimedPopupInfo(int time, String action) {
        this.time = time;
        this.action = action;
    }

    public TimedPopupInfo(int time, String action, String url, String target) {
        this(time, action);
        this.url = url;
        this.target = target;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order time, action, url, target, and createFromParcel reads
        // them back in that order, so the two must change together. Null strings come back as
        // null.
        dest.writeInt(time);
        dest.writeString(action);
        dest.writeString(url);
        dest.writeString(target);
    }

    public static final Creator<TimedPopupInfo> CREATOR = new Creator<TimedPopupInfo>() {
        @Override
        public TimedPopupInfo createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three readString calls match the
            // write order of action, url and target.
            return new TimedPopupInfo(in.readInt(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public TimedPopupInfo[] newArray(int size) {
            return new TimedPopupInfo[size];
        }
    };
}
