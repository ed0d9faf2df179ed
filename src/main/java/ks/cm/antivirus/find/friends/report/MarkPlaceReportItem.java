/*
 * Writes the place name as given, and the reminder as 1 or 0, to find_family_mark_place. Home with
 * its reminder on is ("1", true) and gives "place=1&reminder=1".
 */
package ks.cm.antivirus.find.friends.report;

/**
 * A place was marked: its name ("1", "2", "3" for the Home, Work and School presets) and whether
 * its reminder is on.
 */
public class MarkPlaceReportItem extends FindReportItem {
    private final String place;
    private final boolean reminder;

    public MarkPlaceReportItem(String place, boolean reminder) {
        this.place = place;
        this.reminder = reminder;
    }

    @Override
    public String getTable() {
        return "find_family_mark_place";
    }

    @Override
    public String getData() {
        return "place=" + place + "&reminder=" + (reminder ? 1 : 0);
    }
}
