/*
 * Built whole by its constructor and read through ILocation as a LatLng plus an address.
 */
package ks.cm.antivirus.find.friends.db;

import com.google.android.gms.maps.model.LatLng;

import ks.cm.antivirus.find.friends.interfaces.ILocation;

/**
 * One location that a friend reported, as kept in FriendDatabase.
 */
public class LocationRecord implements ILocation {
    long friendId;
    double latitude;
    double longitude;
    long time;
    String address;

    public LocationRecord(long friendId, double latitude, double longitude, long time, String address) {
        this.friendId = friendId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
        this.address = address;
    }

    public long getTime() {
        return time;
    }

    @Override
    public LatLng getLatLng() {
        // A new LatLng on each call, so callers can't change the stored coordinates through it.
        return new LatLng(latitude, longitude);
    }

    @Override
    public AddressInfo getAddressInfo() {
        // Wraps the stored address as it is; it may be null, since the constructor accepts any
        // value.
        return new AddressInfo(address);
    }
}
