/*
 * The shorter constructors chain to the full one and fill a missing source and code with 0; all
 * three go to find_family_event. For example, FriendReportEvent(17, 12) gives
 * "action=17&source=12&code=0".
 */
package ks.cm.antivirus.find.friends.report;

/**
 * A find-family screen event: what was done (action), where (source) and an extra code, e.g.
 * (17, 12) for the first entry into the family screens.
 */
public class FriendReportEvent extends FindReportItem {
    private final int action;
    private final int source;
    private final int code;

    public FriendReportEvent(int action) {
        this(action, 0, 0);
    }

    public FriendReportEvent(int action, int source) {
        this(action, source, 0);
    }

    public FriendReportEvent(int action, int source, int code) {
        this.action = action;
        this.source = source;
        this.code = code;
    }

    @Override
    public String getTable() {
        return "find_family_event";
    }

    @Override
    public String getData() {
        return "action=" + action + "&source=" + source + "&code=" + code;
    }
}
