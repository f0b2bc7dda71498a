/*
 * Carries the client vendor and its authenticator list across a Parcel, with each Authenticator
 * written and read through its own CREATOR.
 */
package cn.com.dalrevex.fido.bean.uafclient;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * What the client offers (UAF client API discovery): the client vendor and its authenticators.
 */
public class DiscoveryData implements Parcelable {
    public static final Parcelable.Creator<DiscoveryData> CREATOR = new DiscoveryDataCreator();

    public String clientVendor;
    /**
     * Initialised here so the Parcel constructor has a list for readTypedList to fill, and so a
     * new instance starts with an empty, non-null list.
     */
    public List<Authenticator> availableAuthenticators = new ArrayList<Authenticator>();

    public DiscoveryData() {
    }

    DiscoveryData(Parcel in) {
        clientVendor = in.readString();
        in.readTypedList(availableAuthenticators, Authenticator.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clientVendor);
        dest.writeTypedList(availableAuthenticators);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
