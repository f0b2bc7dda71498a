/*
 * Carries one authenticator's description across an Android Parcel: writeToParcel writes the seven
 * fields, and the package-private Parcel constructor reads them back.
 */
package cn.com.dalrevex.fido.bean.uafclient;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One authenticator the client found through GetInfo (UAF client API). Read back in the order
 * writeToParcel writes.
 */
public class Authenticator implements Parcelable {
    public static final Parcelable.Creator<Authenticator> CREATOR = new AuthenticatorCreator();

    public String aaid;
    public String title;
    public String description;
    public String icon;
    public int authenticatorIndex;
    public long userVerification;
    public String assertionScheme;

    public Authenticator() {
    }

    /**
     * Reads must keep writeToParcel's order and types exactly: four strings, then an int, a long
     * and a string. Moving or adding a field on one side only shifts every later read.
     */
    Authenticator(Parcel in) {
        aaid = in.readString();
        title = in.readString();
        description = in.readString();
        icon = in.readString();
        authenticatorIndex = in.readInt();
        userVerification = in.readLong();
        assertionScheme = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(aaid);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(icon);
        dest.writeInt(authenticatorIndex);
        dest.writeLong(userVerification);
        dest.writeString(assertionScheme);
    }

    @Override
    public int describeContents() {
        // Zero: the parcel holds no file descriptors.
        return 0;
    }
}
