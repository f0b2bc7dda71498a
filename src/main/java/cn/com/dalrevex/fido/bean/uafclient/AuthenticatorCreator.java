/*
 * Rebuilds Authenticator instances for Android's Parcelable framework, handing all field reading
 * to the Authenticator(Parcel) constructor and sizing arrays on request.
 */
package cn.com.dalrevex.fido.bean.uafclient;

import android.os.Parcel;
import android.os.Parcelable;

class AuthenticatorCreator implements Parcelable.Creator<Authenticator> {

    public Authenticator createFromParcel(Parcel in) {
        return new Authenticator(in);
    }

    public Authenticator[] newArray(int size) {
        return new Authenticator[size];
    }
}
