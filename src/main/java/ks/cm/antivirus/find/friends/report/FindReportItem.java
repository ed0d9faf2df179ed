/*
 * Each subclass fixes its table name and builds its data string from its final fields.
 */
package ks.cm.antivirus.find.friends.report;

/**
 * One find-family statistics event, as FindReporter hands it to the report backend: a table name
 * and the event's fields.
 */
public abstract class FindReportItem {
    public abstract String getTable();

    /** The fields as name=value pairs joined by '&'. */
    public abstract String getData();
}
