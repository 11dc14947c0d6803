/* Stand-in for TalkingData's account: kept in memory (see TalkingDataGA). */
package com.tendcloud.tenddata;

public class TDGAAccount {

	public enum AccountType {
		ANONYMOUS, REGISTERED
	}

	private static TDGAAccount current;

	public final String accountId;
	public String accountName;
	public AccountType accountType;
	public int level;

	private TDGAAccount(String accountId) {
		this.accountId = accountId;
	}

	/** the account of this id, kept as the current one */
	public static TDGAAccount setAccount(String accountId) {
		if (current == null || !current.accountId.equals(accountId)) {
			current = new TDGAAccount(accountId);
		}
		return current;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public void setAccountType(AccountType accountType) {
		this.accountType = accountType;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
