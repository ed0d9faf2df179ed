/*
 * A holder built only inside its package; description and type are open fields, while the report
 * code is fixed at construction.
 */
package ks.cm.antivirus.find.friends;

/**
 * A text shown for a key (a peer id, an iid or a fixed key), with its type and a code for reports.
 */
public class DisplayInfo {
    public String description;
    public FriendProfileType profileType;
    private final int code;

    DisplayInfo(String description, FriendProfileType profileType, int code) {
        this.description = description;
        this.profileType = profileType;
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
