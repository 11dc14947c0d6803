/*
 * Carries a single user nickname, with JSON and encryption support from BaseVO.
 */
package com.qualatec.sdk.vo;

public class UserNick extends BaseVO{

	private String userNick;

	public UserNick(){
		
	}
	public void setUserNick( String userNick )
	{
		this.userNick = userNick;
	}

	public String getUserNick()
	{
		return userNick;
	}
	
}
