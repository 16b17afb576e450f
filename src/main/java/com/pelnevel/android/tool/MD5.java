/*
 * getMD5 digests the UTF-8 bytes and writes each byte as two hex digits, 32 in all; any failure is
 * printed and gives "".
 */
package com.pelnevel.android.tool;

import java.security.MessageDigest;

/**
 * Lower-case hex MD5 of a string's UTF-8 bytes, used to sign member requests.
 */
public class MD5 {

	public String getMD5(String value) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				// & 0xff keeps a negative byte from sign-extending, so -1 prints as "ff".
				sb.append(String.format("%02x", digest[i] & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
