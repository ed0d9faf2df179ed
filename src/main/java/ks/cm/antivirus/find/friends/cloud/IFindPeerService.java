/*
 * Declares the cloud operations that concern other devices, each identified by the invitation's
 * cloud id (peerId). Five of them take a Callback and report through it. The two without one
 * block, and return or throw directly.
 */
package ks.cm.antivirus.find.friends.cloud;

/**
 * The find-family cloud calls about other devices. Each call returns at once; its callback runs
 * on the UI thread.
 */
public interface IFindPeerService {
    interface Callback {
        /** result: the call's value, if it has one (empty otherwise). */
        void onSuccess(String result);

        /**
         * In CloudPeerService this gets the exception from CloudClient, including the IOException
         * raised for a reply whose "ok" is not true.
         */
        void onFailure(Exception e);
    }

    /** Accepts or refuses the invitation with this cloud id, sent to this device. */
    void respond(String peerId, boolean accept, Callback callback) throws Exception;

    /** Invites a phone number on behalf of this device; the result is the invitation's cloud id. */
    void inviteByIds(String channelId, String userId, String partnerId, String phone, Callback callback)
            throws Exception;

    /** As inviteByIds, for a device signed in with a cloud account. */
    void inviteByAccount(String accountJson, String phone, Callback callback) throws Exception;

    /** Sets the name that the other side of this invitation sees for this device. */
    void updateDisplayName(String peerId, String displayName, Callback callback) throws Exception;

    /** Ends the invitation or friendship with this cloud id, on both sides. */
    void deleteFriend(String peerId, Callback callback) throws Exception;

    /** Stores this device's marked places (a JSON array) in the cloud. Blocks: call it off the UI thread. */
    void syncPlaces(String placesJson) throws Exception;

    /** The locations that the friend of this invitation reported, as a JSON array. Blocks. */
    String loadLocations(String peerId) throws Exception;
}
