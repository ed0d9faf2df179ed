package ks.cm.antivirus.antitheft;

import android.text.TextUtils;

/**
 * Stand-in for the Google account confirmation (a sign-in service, not rebuilt). It answers "not
 * confirmed" unless setConfirmedAccount() named the account.
 */
public class AccountConfirmation {
	private static String confirmedAccount;

	public static void setConfirmedAccount(String account) {
		confirmedAccount = account;
	}

	public static boolean confirm(String account) {
		return !TextUtils.isEmpty(account) && account.equals(confirmedAccount);
	}
}
