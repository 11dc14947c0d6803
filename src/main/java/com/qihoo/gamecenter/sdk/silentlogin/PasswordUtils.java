/*
 * Generates a random 20-character password of lowercase letters and digits and retries until one
 * passes the length bounds and two external password checks. generateValidPassword runs the retry
 * loop, generatePassword builds each candidate through randomChars, and checkPassword accepts or
 * rejects it; the class keeps no state.
 */
package com.qihoo.gamecenter.sdk.silentlogin;

import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.util.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.util.PrefUtils;
import com.qihoo.gamecenter.sdk.login.plugin.util.RegisterUtils;

import java.security.SecureRandom;
import java.util.Random;

public class PasswordUtils {

	/**
	 * Checks at most 11 candidates: the first one, plus one new candidate for each count from 0 to
	 * 9. If the candidate checked at count 10 also fails, it returns null, so callers must handle
	 * null.
	 */
	public static String generateValidPassword() {
		String password = null;
		int count = 0;

		password = generatePassword();

		while (count <= 10) {
			if (checkPassword(password)) {
				break;
			}
			if (count == 10) {
				password = null;
				break;
			}
			password = generatePassword();
			count++;
			Logger.debug("RegisterSilentUtils", "getValidPwd()--> password: ***");
			Logger.debug("RegisterSilentUtils", "getValidPwd()--> count: " + count);
		}
		return password;
	}

	/**
	 * Picks each character independently from the 36 symbols using SecureRandom; a size of zero or
	 * less gives an empty string.
	 */
	public static String randomChars(int size){
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random rd = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < size; i++){
        	sb.append(chars.charAt(rd.nextInt(chars.length())));
        }
		return sb.toString();
	}

	private static boolean checkPassword(String password) {
		if (TextUtils.isEmpty(password)) {
			Logger.debug("RegisterSilentUtils", "checkPassword()--> false: ***");
			return false;
		}
		// Accepted lengths are 6 through 20. Candidates from generatePassword are always 20 long,
		// so in practice only the two checks below can reject them.
		if (password.length() < 6) {
			Logger.debug("RegisterSilentUtils", "checkPassword()--> false: ***");
			return false;
		}
		if (password.length() > 20) {
			Logger.debug("RegisterSilentUtils", "checkPassword()--> false: ***");
			return false;
		}
		if(RegisterUtils.isInvalidPassword(password)){
			Logger.debug("RegisterSilentUtils", "checkPassword()--> false: ***");
			return false;
		}
		if(PrefUtils.isWeakPassword(password)){
			Logger.debug("RegisterSilentUtils", "checkPassword()--> false: ***");
			return false;
		}
		Logger.debug("RegisterSilentUtils", "checkPassword()--> true: ***");
		return true;
	}

	private static String generatePassword() {
		String password = "";
		password = password + randomChars(20);
		Logger.debug("RegisterSilentUtils", "getPassword()--> ***");
		return password;
	}
}
