/*
 * A mutable friend row whose package-private fields FriendDatabase fills directly, so outside this
 * package id, detail and photoId have no setter. A new record starts as an INIT invitation sent by
 * this device (SOURCE). save() hands it to the FriendDatabase singleton, which gives it its id.
 */
package ks.cm.antivirus.find.friends.db;

/**
 * One friend row of FriendDatabase. The id is 0 until the first save.
 */
public class FriendRecord {
    long id;
    long contactId;
    String phoneNumber;
    String name;
    String detail;
    FriendDirection direction = FriendDirection.SOURCE;
    String peerId;
    FriendStatus status = FriendStatus.INIT;
    long photoId;

    public long getId() {
        return id;
    }

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /** The friend's name, or the phone number when no name is known. */
    public String getName() {
        // Null and empty names both fall back to the phone number. For example, name "" with phone
        // "555" gives "555"; if the phone is null too, the result is null.
        return name != null && name.length() > 0 ? name : phoneNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public FriendDirection getDirection() {
        return direction;
    }

    public void setDirection(FriendDirection direction) {
        this.direction = direction;
    }

    /** The id the cloud gave the invitation between this device and the friend. */
    public String getPeerId() {
        return peerId;
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
    }

    public FriendStatus getStatus() {
        return status;
    }

    public void setStatus(FriendStatus status) {
        this.status = status;
    }

    public long getPhotoId() {
        return photoId;
    }

    /**
     * merge relies on getId() staying 0 until this call to tell stored friends from new ones.
     */
    public void save() {
        FriendDatabase.getInstance().saveFriend(this);
    }
}
