/*
 * Maps a card number and password to a code string by trying regex patterns in a fixed order. The
 * first branch that matches wins and builds a CardValueVo from the joined credentials and that
 * code. It returns null when nothing matches.
 */
package com.qualatec.sdk.util;

import com.qualatec.sdk.vo.CardValueVo;

public class SFTUtil {
	/**
	 * face is appended only in the last three all-digit branches; for example, a 15-digit card, a
	 * 19-digit password and face "50" give "card_password_50" with "76". A null cardNo or password
	 * throws NullPointerException.
	 */
	public static CardValueVo getSTFChannel(String cardNo,String password, String face) {
		CardValueVo cardValueVo = null;
		// "8013" plus 12 digits makes 16 characters; \w accepts letters, digits and underscore.
		if(cardNo.matches("8013\\d{12}") && password.matches("\\w{8}")){
			cardValueVo = new CardValueVo(cardNo+"_"+password, "42");
		}else if((cardNo.matches("YA\\w*") || cardNo.matches("YB\\w*")) && password.matches("\\w{8}")){
			cardValueVo = new CardValueVo(cardNo+"_"+password, "27");
		}else if((cardNo.matches("CS\\w{13}") || cardNo.matches("S\\w{14}") || cardNo.matches("CS\\w{13}") || cardNo.matches("YD\\w{13}")) && password.matches("\\w{8}")){
			cardValueVo = new CardValueVo(cardNo+"_"+password, "03");
		}else if((cardNo.matches("YC\\w*") || cardNo.matches("YD\\w*"))  && password.matches("\\w{8}") ){
			cardValueVo = new CardValueVo(cardNo+"_"+password, "31");
		}else if((cardNo.matches("\\d{17}") || cardNo.matches("\\d{16}") || cardNo.matches("\\d{18}"))  && password.matches("\\d{18}") ){
			cardValueVo = new CardValueVo(cardNo+"_"+password+"_"+face, "75");
		}else if(cardNo.matches("\\d{15}") && password.matches("\\d{19}") ){
			cardValueVo = new CardValueVo(cardNo+"_"+password+"_"+face, "76");
		}else if(cardNo.matches("\\d{19}") && password.matches("\\d{18}") ){
			cardValueVo = new CardValueVo(cardNo+"_"+password+"_"+face, "77");
		}
		return cardValueVo;
	}
}
