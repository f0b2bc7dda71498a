/*
 * Parcelable creator for DiscoveryData: unmarshalling goes entirely to the DiscoveryData(Parcel)
 * constructor, and newArray returns a null-filled typed array.
 */
package cn.com.dalrevex.fido.bean.uafclient;

import android.os.Parcel;
import android.os.Parcelable;

class DiscoveryDataCreator implements Parcelable.Creator<DiscoveryData> {

	public DiscoveryData createFromParcel(Parcel in) {
		return new DiscoveryData(in);
	}

	public DiscoveryData[] newArray(int size) {
		return new DiscoveryData[size];
	}
}
