/*
 * Adapts a FriendRecord to IUser. Id, name and photo come straight from the record, and the status
 * is worked out on each call. The record is held, not copied, so later changes to it show through.
 */
package ks.cm.antivirus.find.friends.impl;

import android.net.Uri;

import ks.cm.antivirus.find.friends.FindFamilyUtils;
import ks.cm.antivirus.find.friends.db.FriendDatabase;
import ks.cm.antivirus.find.friends.db.FriendRecord;
import ks.cm.antivirus.find.friends.db.FriendStatus;
import ks.cm.antivirus.find.friends.db.InvitationRecord;
import ks.cm.antivirus.find.friends.interfaces.IUser;
import ks.cm.antivirus.find.friends.interfaces.UserStatus;

/**
 * A saved friend as a family member.
 */
class FriendUser implements IUser {
    private final FriendRecord friend;

    FriendUser(FriendRecord friend) {
        this.friend = friend;
    }

    @Override
    public long getId() {
        return friend.getId();
    }

    @Override
    public String getName() {
        return friend.getName();
    }

    @Override
    public Uri getPhotoUri() {
        return FindFamilyUtils.getPhotoUri(friend.getPhotoId());
    }

    /** Unanswered invitations are Inviting, or InviteFail when sending failed ("netFailed", "sms..."). */
    @Override
    public UserStatus getStatus() {
        if (friend.getStatus() == FriendStatus.ACCEPTED) {
            return UserStatus.Normal;
        }
        if (friend.getStatus() == FriendStatus.REJECTED) {
            return UserStatus.Reject;
        }
        // INIT and PENDING both reach this point. The invitation is read from the database on
        // every call; a friend with no invitation, or with a result such as "inviting" or
        // "IDidIt", counts as Inviting.
        InvitationRecord invitation = FriendDatabase.getInstance().getInvitation(friend.getId());
        String result = invitation == null ? null : invitation.getResult();
        if (result != null && (result.equals("netFailed") || result.startsWith("sms"))) {
            return UserStatus.InviteFail;
        }
        return UserStatus.Inviting;
    }

    @Override
    public boolean isActive() {
        // Every saved friend counts as active and available, whatever its status.
        return true;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
