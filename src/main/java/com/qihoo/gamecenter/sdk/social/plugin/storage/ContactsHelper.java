package com.qihoo.gamecenter.sdk.social.plugin.storage;

/**
 * 通讯录中已是 360 用户的联系人
 */
public class ContactsHelper extends ServerAction {

	private static final ContactsHelper INSTANCE = new ContactsHelper();

	public static ContactsHelper getInstance() {
		return INSTANCE;
	}

	@Override
	protected String getPath() {
		return "friend/contacts";
	}
}
