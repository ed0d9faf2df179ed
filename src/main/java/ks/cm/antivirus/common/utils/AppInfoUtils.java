/*
 * Static helpers that read the installed package's version, start a mail app with feedback, show
 * toasts and set a field's input type; none of them keep state.
 */
package ks.cm.antivirus.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Facts about the installed app, and the feedback mail.
 */
public class AppInfoUtils {

	/**
	 * The installed package's version name, or "" when the package manager does not know it.
	 */
	public static String getVersionName(Context context) {
		try {
			// Flag 0 asks for no extra package details, only the basic PackageInfo, which holds
			// versionName.
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			// Callers always get a string, never null.
			return "";
		}
	}

	/**
	 * Hands a feedback text to the user's mail app. Returns false when no app takes it.
	 */
	public static boolean sendFeedback(Context context, String content, String subject) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type limits the handlers to apps that take mail messages.
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		// Whether an app was started is the result of CommonUtils.startActivitySafely.
		return CommonUtils.startActivitySafely(context, intent);
	}

	/**
	 * Shows a message briefly, or for longer when longDuration is true.
	 */
	public static void showMessage(Context context, String message, boolean longDuration) {
		Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/**
	 * Makes the field take a hidden numeric code.
	 */
	public static void setupEditText(Context context, EditText editText) {
		// The password variation shows the digits as dots while the keypad stays numeric.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
	}
}
