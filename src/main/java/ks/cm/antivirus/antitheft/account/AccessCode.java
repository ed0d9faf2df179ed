/*
 * A plain holder: only the code has a setter, and the account name and email can only be read.
 */
package ks.cm.antivirus.antitheft.account;

/**
 * The code that locks the phone, with the account it belongs to.
 */
public class AccessCode {
	private String code;
	private String accountName;
	private String accountEmail;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getAccountName() {
		return accountName;
	}

	public String getAccountEmail() {
		return accountEmail;
	}
}
