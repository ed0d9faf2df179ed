/*
 * Stateless static helpers. getDisplayInfo builds the same text whose prefix and suffix are
 * matched against received SMS. sendSms delivers such a text with caller-supplied PendingIntents
 * for the sent and delivered results.
 */
package ks.cm.antivirus.find.friends;

import android.Manifest;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.text.TextUtils;

import java.util.ArrayList;

import com.alterel.locatefamily.R;

import ks.cm.antivirus.find.friends.cloud.CloudIdentity;
import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * Find-family helpers: the texts shown for keys, sending the invitation SMS, contact photos and
 * their scaling, and the permission check.
 */
public class FindFamilyUtils {

    /**
     * The text for a key comes from the app's string resources with the key filled in; an empty
     * key has nothing to show (type D). The code is the key's hash, so reports tell keys apart.
     */
    public static DisplayInfo getDisplayInfo(Context ctx, String key) {
        if (TextUtils.isEmpty(key)) {
            return new DisplayInfo("", FriendProfileType.D, 0);
        }
        return new DisplayInfo(ctx.getString(R.string.find_display_info_text, key), FriendProfileType.C, key.hashCode());
    }

    /**
     * Sends text to phone, in parts when it is longer than one SMS. The sent intent goes with the
     * last part; SmsManager's errors are thrown to the caller.
     */
    public static void sendSms(String phone, String text, PendingIntent sent, PendingIntent delivered) {
        SmsManager sms = SmsManager.getDefault();
        // Up to 70 characters fit one SMS in any alphabet.
        if (text.length() <= 70) {
            sms.sendTextMessage(phone, null, text, sent, delivered);
            return;
        }
        // divideMessage splits the text by the encoding it actually needs, so each part fits one
        // SMS.
        ArrayList<String> parts = sms.divideMessage(text);
        ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
        ArrayList<PendingIntent> deliveredIntents = new ArrayList<PendingIntent>();
        for (int i = 0; i < parts.size(); i++) {
            boolean last = i == parts.size() - 1;
            // For three parts the lists are [null, null, sent] and [null, null, delivered], so
            // only the last part reports back.
            sentIntents.add(last ? sent : null);
            deliveredIntents.add(last ? delivered : null);
        }
        sms.sendMultipartTextMessage(phone, null, parts, sentIntents, deliveredIntents);
    }

    /** Scales a photo to the given width, keeping its aspect ratio; null stays null. */
    public static Bitmap transform(Bitmap src, int width) {
        // A zero-width bitmap is returned unchanged, which keeps the division below from dividing
        // by zero.
        if (src == null || src.getWidth() == 0) {
            return src;
        }
        // Height uses integer arithmetic: a bitmap 200 wide and 300 high scaled to width 100 gives
        // 300 * 100 / 200 = 150. Filtering smooths the scaled pixels.
        return Bitmap.createScaledBitmap(src, width, src.getHeight() * width / src.getWidth(), true);
    }

    /** The contact photo with this id, or the Uri.EMPTY constant when there is none. */
    public static Uri getPhotoUri(long photoId) {
        // Ids of zero or below mean there is no photo, so callers test against Uri.EMPTY rather
        // than null.
        if (photoId <= 0) {
            return Uri.EMPTY;
        }
        // The photo row is addressed in the contacts Data table by its row id.
        return ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, photoId);
    }

    /** Whether this app may read the location that it shares with the family. */
    public static boolean hasPermission(Context context) {
        // checkCallingOrSelfPermission answers for an IPC caller when one is being served, and
        // otherwise for this app.
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** How this device names itself to friends: its phone number. */
    public static String getLocalIdentity() {
        return CloudIdentity.getIdentityName(MobileDubaApplication.getInstance());
    }
}
