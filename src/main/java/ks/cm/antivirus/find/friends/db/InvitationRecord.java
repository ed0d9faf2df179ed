/*
 * A log row tied to one friend's row id, filled by FriendDatabase through its package fields and
 * written back by save(). FriendUser reads only its result, to tell a failed send from a waiting
 * one.
 */
package ks.cm.antivirus.find.friends.db;

/**
 * The log of one invitation sent to a friend: when, and with what result ("inviting", "IDidIt",
 * "netFailed", "sms..."). There is at most one per friend.
 */
public class InvitationRecord {
    long id;
    long friendId;
    /**
     * The only kind there is, so every record gets it.
     */
    InviteLogType logType = InviteLogType.INVITATION_INFO;
    long time;
    String result;
    long readTime;

    public void setFriendId(long friendId) {
        this.friendId = friendId;
    }

    public void setLogType(InviteLogType logType) {
        this.logType = logType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public void save() {
        FriendDatabase.getInstance().saveInvitation(this);
    }
}
