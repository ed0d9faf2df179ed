/*
 * A row that FriendDatabase fills through its package fields; outside this package it can only be
 * read, and ownerId has no getter. The coordinates are kept as plain doubles, not as a LatLng.
 */
package ks.cm.antivirus.find.friends.db;

/**
 * A place the user marked, with its name and whether arrivals and departures there are reminded.
 */
public class MarkedPlaceRecord {
    long id;
    long ownerId;
    double latitude;
    double longitude;
    String description;
    boolean reminder;
    String address;

    public long getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getDescription() {
        return description;
    }

    public boolean isReminder() {
        return reminder;
    }

    public String getAddress() {
        return address;
    }
}
