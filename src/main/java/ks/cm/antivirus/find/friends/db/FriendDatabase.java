/*
 * Keeps the find-family data in one SQLite file through SQLiteOpenHelper: friends, their
 * invitations, marked places and per-friend locations, with enums stored as ordinals. Readers copy
 * cursor rows into new record objects and close the cursor before returning. Writers insert when
 * the record's id is not positive and update otherwise, write the new id back, then signal a
 * change on CONTENT_URI. Callers share the one helper from getInstance, and all calls block on the
 * calling thread.
 */
package ks.cm.antivirus.find.friends.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;

import ks.cm.antivirus.main.MobileDubaApplication;
import java.util.List;

import com.google.android.gms.maps.model.LatLng;

/**
 * The find-family store: friends and their invitations, in SQLite. Every change is announced on
 * CONTENT_URI, which the user collection watches.
 */
public class FriendDatabase extends SQLiteOpenHelper {
    /**
     * Used here only as a key for change signals; no rows are read through it in this class.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://ks.cm.antivirus.find.friends/friends");

    private static final String DB_NAME = "find_family.db";
    private static final String FRIENDS = "friends";
    private static final String INVITATIONS = "invitations";
    private static final String PLACES = "marked_places";
    private static final String LOCATIONS = "locations";

    /**
     * One helper shared by all callers, so they all use the same opened database.
     */
    private static FriendDatabase sInstance;

    private final Context context;

    private FriendDatabase(Context context) {
        // Schema version 1 with the default cursor factory. The file is opened on the first
        // getReadableDatabase or getWritableDatabase call, not here.
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    public static synchronized FriendDatabase getInstance() {
        // The store belongs to the running application, so a new application opens its own.
        if (sInstance == null || sInstance.context != MobileDubaApplication.getInstance()) {
            sInstance = new FriendDatabase(MobileDubaApplication.getInstance());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file does not exist yet. direction and status hold enum ordinals, and
        // peer_id holds the invitation's cloud id.
        db.execSQL("CREATE TABLE friends (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                + " phone TEXT, name TEXT, detail TEXT, direction INTEGER, peer_id TEXT,"
                + " status INTEGER, photo_id INTEGER)");
        // friend_id refers to friends._id, but no foreign key enforces it, which is why
        // deleteFriend removes the linked rows itself.
        db.execSQL("CREATE TABLE invitations (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " friend_id INTEGER, log_type INTEGER, time INTEGER, result TEXT, read_time INTEGER)");
        db.execSQL("CREATE TABLE marked_places (_id INTEGER PRIMARY KEY AUTOINCREMENT, owner_id INTEGER,"
                + " latitude REAL, longitude REAL, description TEXT, reminder INTEGER, address TEXT)");
        db.execSQL("CREATE TABLE locations (_id INTEGER PRIMARY KEY AUTOINCREMENT, friend_id INTEGER,"
                + " latitude REAL, longitude REAL, time INTEGER, address TEXT)");
    }

    /**
     * With the version fixed at 1 there is no older schema to migrate, so this has nothing to do.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Friends of one direction (all when null), optionally only those with the given status. */
    public ArrayList<FriendRecord> queryFriends(FriendDirection direction, FriendStatus status) {
        // Starting from the always-true "1" lets each filter be appended as " AND ...". With
        // direction ordinal 1 and no status, the clause is "1 AND direction=?" with args ["1"];
        // with both null, every friend is returned.
        StringBuilder where = new StringBuilder("1");
        ArrayList<String> args = new ArrayList<String>();
        if (direction != null) {
            where.append(" AND direction=?");
            args.add(String.valueOf(direction.ordinal()));
        }
        if (status != null) {
            where.append(" AND status=?");
            args.add(String.valueOf(status.ordinal()));
        }
        return readFriends(where.toString(), args.toArray(new String[0]));
    }

    public int countFriends(FriendDirection direction) {
        // Counts by loading and building every matching record, then taking the size of the list.
        return queryFriends(direction, null).size();
    }

    /** The friend with this id, or null. */
    public FriendRecord getFriend(long id) {
        ArrayList<FriendRecord> list = readFriends("_id=?", new String[] { String.valueOf(id) });
        return list.isEmpty() ? null : list.get(0);
    }

    /** The friend whose invitation has this cloud id, or null. */
    public FriendRecord getFriendByPeerId(String peerId) {
        // Rows come back ordered by _id, so if several share a peer id, the earliest inserted one
        // is returned.
        ArrayList<FriendRecord> list = readFriends("peer_id=?", new String[] { peerId });
        return list.isEmpty() ? null : list.get(0);
    }

    private ArrayList<FriendRecord> readFriends(String where, String[] args) {
        ArrayList<FriendRecord> list = new ArrayList<FriendRecord>();
        // Null columns means all columns; ordering by _id gives rows in insertion order.
        Cursor c = getReadableDatabase().query(FRIENDS, null, where, args, null, null, "_id");
        try {
            while (c.moveToNext()) {
                FriendRecord f = new FriendRecord();
                f.id = c.getLong(c.getColumnIndexOrThrow("_id"));
                f.contactId = c.getLong(c.getColumnIndexOrThrow("contact_id"));
                f.phoneNumber = c.getString(c.getColumnIndexOrThrow("phone"));
                f.name = c.getString(c.getColumnIndexOrThrow("name"));
                f.detail = c.getString(c.getColumnIndexOrThrow("detail"));
                // values()[n] maps the stored ordinal back, so the enum's constant order must not
                // change; a number past its end throws ArrayIndexOutOfBoundsException.
                f.direction = FriendDirection.values()[c.getInt(c.getColumnIndexOrThrow("direction"))];
                f.peerId = c.getString(c.getColumnIndexOrThrow("peer_id"));
                f.status = FriendStatus.values()[c.getInt(c.getColumnIndexOrThrow("status"))];
                f.photoId = c.getLong(c.getColumnIndexOrThrow("photo_id"));
                list.add(f);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Inserts a new friend (and gives it its id) or updates a saved one. */
    public void saveFriend(FriendRecord f) {
        ContentValues v = new ContentValues();
        v.put("contact_id", f.contactId);
        v.put("phone", f.phoneNumber);
        v.put("name", f.name);
        v.put("detail", f.detail);
        v.put("direction", f.direction.ordinal());
        v.put("peer_id", f.peerId);
        v.put("status", f.status.ordinal());
        v.put("photo_id", f.photoId);
        // AUTOINCREMENT ids start at 1, so 0 marks a record that has never been saved.
        if (f.id > 0) {
            getWritableDatabase().update(FRIENDS, v, "_id=?", new String[] { String.valueOf(f.id) });
        } else {
            // insert returns -1 on failure, which leaves the id non-positive, so the next save
            // inserts again.
            f.id = getWritableDatabase().insert(FRIENDS, null, v);
        }
        // The change is signalled after every write, whether or not a row was actually changed.
        notifyChange();
    }

    /** The invitation sent to this friend, or null. */
    public InvitationRecord getInvitation(long friendId) {
        Cursor c = getReadableDatabase().query(INVITATIONS, null, "friend_id=?",
                new String[] { String.valueOf(friendId) }, null, null, "_id DESC");
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            InvitationRecord r = new InvitationRecord();
            r.id = c.getLong(c.getColumnIndexOrThrow("_id"));
            // Taken from the argument, since the query matched on it.
            r.friendId = friendId;
            r.logType = InviteLogType.values()[c.getInt(c.getColumnIndexOrThrow("log_type"))];
            r.time = c.getLong(c.getColumnIndexOrThrow("time"));
            r.result = c.getString(c.getColumnIndexOrThrow("result"));
            r.readTime = c.getLong(c.getColumnIndexOrThrow("read_time"));
            return r;
        } finally {
            c.close();
        }
    }

    public void saveInvitation(InvitationRecord r) {
        ContentValues v = new ContentValues();
        v.put("friend_id", r.friendId);
        v.put("log_type", r.logType.ordinal());
        v.put("time", r.time);
        v.put("result", r.result);
        v.put("read_time", r.readTime);
        // Follows the same insert-or-update rule as saveFriend, keyed on the record's id.
        if (r.id > 0) {
            getWritableDatabase().update(INVITATIONS, v, "_id=?", new String[] { String.valueOf(r.id) });
        } else {
            r.id = getWritableDatabase().insert(INVITATIONS, null, v);
        }
        notifyChange();
    }

    /** Removes the friend with its invitations and locations. */
    public void deleteFriend(long id) {
        // One argument array serves all three deletes, each matching the same id in its own
        // column.
        String[] args = new String[] { String.valueOf(id) };
        SQLiteDatabase db = getWritableDatabase();
        db.delete(FRIENDS, "_id=?", args);
        db.delete(INVITATIONS, "friend_id=?", args);
        db.delete(LOCATIONS, "friend_id=?", args);
        notifyChange();
    }

    public long addMarkedPlace(long ownerId, LatLng latLng, String description, boolean reminder, String address) {
        ContentValues v = new ContentValues();
        v.put("owner_id", ownerId);
        v.put("latitude", latLng.latitude);
        v.put("longitude", latLng.longitude);
        v.put("description", description);
        // Booleans are stored as 1 or 0 and read back as any non-zero value being true.
        v.put("reminder", reminder ? 1 : 0);
        v.put("address", address);
        // Returns SQLite's new row id, or -1 if the insert failed.
        long id = getWritableDatabase().insert(PLACES, null, v);
        notifyChange();
        return id;
    }

    public ArrayList<MarkedPlaceRecord> queryMarkedPlaces() {
        ArrayList<MarkedPlaceRecord> list = new ArrayList<MarkedPlaceRecord>();
        // Returns all places regardless of owner, oldest first by _id.
        Cursor c = getReadableDatabase().query(PLACES, null, null, null, null, null, "_id");
        try {
            while (c.moveToNext()) {
                MarkedPlaceRecord p = new MarkedPlaceRecord();
                p.id = c.getLong(c.getColumnIndexOrThrow("_id"));
                p.ownerId = c.getLong(c.getColumnIndexOrThrow("owner_id"));
                p.latitude = c.getDouble(c.getColumnIndexOrThrow("latitude"));
                p.longitude = c.getDouble(c.getColumnIndexOrThrow("longitude"));
                p.description = c.getString(c.getColumnIndexOrThrow("description"));
                p.reminder = c.getInt(c.getColumnIndexOrThrow("reminder")) != 0;
                p.address = c.getString(c.getColumnIndexOrThrow("address"));
                list.add(p);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public void deleteMarkedPlace(long id) {
        getWritableDatabase().delete(PLACES, "_id=?", new String[] { String.valueOf(id) });
        notifyChange();
    }

    public void setMarkedPlaceReminder(long id, boolean reminder) {
        ContentValues v = new ContentValues();
        v.put("reminder", reminder ? 1 : 0);
        // Changes only the reminder column; an id with no row changes nothing, but a change is
        // still signalled.
        getWritableDatabase().update(PLACES, v, "_id=?", new String[] { String.valueOf(id) });
        notifyChange();
    }

    /** Replaces the stored locations of a friend with the given ones. */
    public void replaceLocations(long friendId, List<LocationRecord> locations) {
        SQLiteDatabase db = getWritableDatabase();
        // The delete and the inserts commit together. An exception before setTransactionSuccessful
        // rolls all of them back and leaves the old locations in place. An empty list simply
        // clears the friend's locations.
        db.beginTransaction();
        try {
            db.delete(LOCATIONS, "friend_id=?", new String[] { String.valueOf(friendId) });
            for (LocationRecord l : locations) {
                ContentValues v = new ContentValues();
                v.put("friend_id", friendId);
                v.put("latitude", l.latitude);
                v.put("longitude", l.longitude);
                v.put("time", l.time);
                v.put("address", l.address);
                db.insert(LOCATIONS, null, v);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The friend's stored locations, newest first. */
    public ArrayList<LocationRecord> queryLocations(long friendId) {
        ArrayList<LocationRecord> list = new ArrayList<LocationRecord>();
        // Sorted only by the stored time, so rows with equal times come back in no fixed order.
        Cursor c = getReadableDatabase().query(LOCATIONS, null, "friend_id=?",
                new String[] { String.valueOf(friendId) }, null, null, "time DESC");
        try {
            while (c.moveToNext()) {
                list.add(new LocationRecord(friendId, c.getDouble(c.getColumnIndexOrThrow("latitude")),
                        c.getDouble(c.getColumnIndexOrThrow("longitude")), c.getLong(c.getColumnIndexOrThrow("time")),
                        c.getString(c.getColumnIndexOrThrow("address"))));
            }
        } finally {
            c.close();
        }
        return list;
    }

    private void notifyChange() {
        // Passing a null observer means no observer is skipped, so everyone watching CONTENT_URI
        // is told.
        context.getContentResolver().notifyChange(CONTENT_URI, null);
    }
}
