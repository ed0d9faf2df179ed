/*
 * Holds the three codes unchanged and writes them to the find_family_invite table. A contact with
 * a photo, picked by its check box, with three same-named contacts, is (2, 1, 3) and gives
 * "photo=2&from=1&same_name=3".
 */
package ks.cm.antivirus.find.friends.report;

/**
 * One contact invited from the list: whether it has a photo (2) or not (1), whether the check box
 * (1) or the row (2) was tapped, and how many contacts share its name.
 */
public class FriendInviteReportEvent extends FindReportItem {
    private final int photo;
    private final int from;
    private final int sameNameCount;

    public FriendInviteReportEvent(int photo, int from, int sameNameCount) {
        this.photo = photo;
        this.from = from;
        this.sameNameCount = sameNameCount;
    }

    @Override
    public String getTable() {
        return "find_family_invite";
    }

    @Override
    public String getData() {
        return "photo=" + photo + "&from=" + from + "&same_name=" + sameNameCount;
    }
}
