/*
 * A Parcelable pair of a show flag and an action string, filled from JSON by
 * AntiItem.parsePopupInfo. The Parcel constructor reads the two fields in the same order
 * writeToParcel writes them.
 */
package zenvario;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 显示开关与动作配置
 */
public final class PopupInfo implements Parcelable {
    public static final Creator<PopupInfo> CREATOR = new Creator<PopupInfo>() {
        @Override
        public PopupInfo createFromParcel(Parcel source) {
            return new PopupInfo(source);
        }

        @Override
        public PopupInfo[] newArray(int size) {
            return new PopupInfo[size];
        }
    };

    public PopupInfo(Parcel in) {
        this.show = in.readByte() != 0;
        this.action = in.readString();
    }

    public PopupInfo(boolean show, String action) {
        this.show = show;
        this.action = action;
    }

    public boolean show;
    public String action;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is written as one byte, 1 or 0, and read back as true for any non-zero byte.
        dest.writeByte(this.show ? (byte) 1 : (byte) 0);
        dest.writeString(this.action);
    }
}
