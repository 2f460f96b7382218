/*
 * Parcelable value for the switch-account button: an enabled flag, the button text and a
 * description.
 */
package zenvario;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 是否显示切换账号按钮
 */
public final class SwitchAccountButton implements Parcelable {
    /**
     * 是否显示切换账号, 默认为不显示
     */
    public boolean enabled;
    /**
     * 按钮文案
     */
    public String text;
    /**
     * 按钮描述
     */
    public String description;

    /**
     * Reads the fields in exactly the order writeToParcel writes them: enabled as one byte, where
     * any non-zero value means true, then text, then description.
     */
    public SwitchAccountButton(Parcel in) {
        enabled = in.readByte() != 0;
        text = in.readString();
        description = in.readString();
    }

    public SwitchAccountButton(boolean enabled, String text, String description) {
        this.enabled = enabled;
        this.text = text;
        this.description = description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is written as byte 1 or 0. Keep this order in step with the Parcel
        // constructor, or restored objects end up with their fields mixed up.
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeString(text);
        dest.writeString(description);
    }

    public static final Creator<SwitchAccountButton> CREATOR = new Creator<SwitchAccountButton>() {
        @Override
        public SwitchAccountButton createFromParcel(Parcel in) {
            return new SwitchAccountButton(in);
        }

        @Override
        public SwitchAccountButton[] newArray(int size) {
            return new SwitchAccountButton[size];
        }
    };
}
