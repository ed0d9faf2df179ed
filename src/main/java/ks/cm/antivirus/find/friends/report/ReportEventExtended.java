/*
 * Writes the three codes unchanged to find_family_event_ext, so (5, 15, 16) gives
 * "action=5&source=15&detail=16". Unlike FriendReportEvent, every code must be given.
 */
package ks.cm.antivirus.find.friends.report;

/**
 * A find-family event of the result screens: what happened (action), where (source) and how
 * (detail), e.g. (5, 15, 16) when no contact photo exists for a friend whose SMS failed.
 */
public class ReportEventExtended extends FindReportItem {
    private final int action;
    private final int source;
    private final int detail;

    public ReportEventExtended(int action, int source, int detail) {
        this.action = action;
        this.source = source;
        this.detail = detail;
    }

    @Override
    public String getTable() {
        return "find_family_event_ext";
    }

    @Override
    public String getData() {
        return "action=" + action + "&source=" + source + "&detail=" + detail;
    }
}
