/*
 * Holds one member's account as plain fields with getters and setters and no checks; the parsed
 * answer fills it, with userid, status and expire as ints and every other value kept as text.
 */
package com.pelnevel.android.data;

/**
 * A member's account as the member login answers it; expire counts days left.
 */
public class UserInfo {
	/**
	 * result keeps the raw text of the answer; nothing here turns it into a success flag.
	 */
	private String result;
	private int userid;
	private String username;
	/**
	 * status is an int whose meaning is fixed by the answer, not by this class.
	 */
	private int status;
	/**
	 * balance stays unparsed text, so its format is whatever the answer sent.
	 */
	private String balance;
	private int expire;
	private String password;
	private String priceName;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public int getExpire() {
		return expire;
	}

	public void setExpire(int expire) {
		this.expire = expire;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPriceName() {
		return priceName;
	}

	public void setPriceName(String priceName) {
		this.priceName = priceName;
	}
}
