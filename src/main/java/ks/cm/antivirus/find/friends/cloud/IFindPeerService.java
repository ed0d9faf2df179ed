package ks.cm.antivirus.find.friends.cloud;

/**
 * The find-family cloud calls about other devices. Each call returns at once; its callback runs
 * on the UI thread.
 */
public interface IFindPeerService {
    interface Callback {
        /** result: the call's value, if it has one (empty otherwise). */
        void onSuccess(String result);

        void onFailure(Exception e);
    }

    /** Accepts or refuses the invitation with this cloud id, sent to this device. */
    void respond(String peerId, boolean accept, Callback callback) throws Exception;
}
