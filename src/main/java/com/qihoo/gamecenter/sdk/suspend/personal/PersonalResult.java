package com.qihoo.gamecenter.sdk.suspend.personal;

import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.config.UserConfig;
import com.qihoo.gamecenter.sdk.login.plugin.manager.PluginLoginManager;
import com.qihoo.gamecenter.sdk.suspend.log.SuspendLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalResult {
	
	private String packageName;
	private int status;
	private String scheme;
	private ArrayList modules;
	private UserInfo user;
	private ArrayList benefits;
	private boolean hasRank;	
	private String skinVertical;
	private String skinHorizontal;
		
    public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setModules(ArrayList modules) {
		this.modules = modules;
	}

	public ArrayList getModules() {
    	return modules;
    }
    
    public String getPackageName() {
		return packageName;
	}

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

	public UserInfo getUser() {
		return user;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
	public void setUser(UserInfo user) {
		this.user = user;
	}

	public void setBenefits(ArrayList benefits) {
		this.benefits = benefits;
	}
	
	public ArrayList getBenefits() {
		return benefits;
	}
	
	public void setHasRank(boolean hasRank) {
		this.hasRank = hasRank;
	}

	public String getSkinVertical() {
		return skinVertical;
	}

	public void setSkinVertical(String skinVertical) {
		this.skinVertical = skinVertical;
	}

	public String getSkinHorizontal() {
		return skinHorizontal;
	}

	public void setSkinHorizontal(String skinHorizontal) {
		this.skinHorizontal = skinHorizontal;
	}
		
	/**
	 * With empty json, result is returned untouched and may be null. Otherwise the given or a new
	 * instance is filled. Only keys present in the JSON overwrite fields, so a reused result keeps
	 * earlier values for absent keys. A JSONException stops parsing partway: fields set before the
	 * failure remain and the result is still returned.
	 */
	public static PersonalResult parse(String json, PersonalResult result, String packageName) {
		if (!TextUtils.isEmpty(json)) {
			if (result == null) {
				result = new PersonalResult();
			}
			result.setPackageName(packageName);
			try {
				JSONObject parent = new JSONObject(json);
				if (parent.has("hasrank")) {
					// True only when hasrank is 1. A missing or non-numeric value gives false.
					result.setHasRank(1 == parent.optInt("hasrank"));
				}
				if (parent.has("user")) {
					JSONObject obj = parent.getJSONObject("user");
					UserInfo userInfo = new UserInfo();
					userInfo.setQid(obj.optString("qid"));
					userInfo.setNick(obj.optString("nick"));
					userInfo.setAvatar(obj.optString("avatar"));
					userInfo.setAvatarLarge(obj.optString("avatar_large"));
					userInfo.setWordScore(obj.optString("word_score"));
					userInfo.setWordInvite(obj.optString("word_invite"));
					userInfo.setMobile(obj.optString("mobile"));
					userInfo.setVipLevel(obj.optInt("vip_level", 0));
					userInfo.setVipUrl(obj.optString("vip_url", ""));
					userInfo.setMemberIcon(obj.optString("member_icon", ""));
                    userInfo.setMemberUrl(obj.optString("member_url", ""));
                    userInfo.setPaidMemberIcon(obj.optString("paid_member_icon", ""));
                    userInfo.setPaidMemberUrl(obj.optString("paid_member_url", ""));
					// Under plugin login, locally stored avatar and nick replace the server
					// values. The one avatar fills both sizes. Empty local values leave the server
					// values in place.
					if (PluginLoginManager.getInstance().isPluginLogin()) {
						String avatar = UserConfig.getAvatar();
						String nick = UserConfig.getNick();
						if (!TextUtils.isEmpty(avatar)) {
							userInfo.setAvatar(avatar);
							userInfo.setAvatarLarge(avatar);
						}
						if (!TextUtils.isEmpty(nick)) {
							userInfo.setNick(nick);
						}
					}
					result.setUser(userInfo);
				}
				if (parent.has("module")) {
					JSONArray arr = parent.getJSONArray("module");
					ArrayList list = new ArrayList();
					// Entries with unsupported keys are skipped, so the list can be shorter than
					// the array. Order follows the array.
					for (int i=0; i<arr.length(); i++) {
						JSONObject obj = arr.getJSONObject(i);
						ModuleItem item = new ModuleItem();
						String key = obj.optString("key");
						if (!isSupportedKey(key)) {
							SuspendLog.log("PersonalResult", "[unsupport]key=="+key);
							continue;
						}
						SuspendLog.log("PersonalResult", "[support]key=="+key);
						item.setKey(key);
						item.setValue(obj.optString("value"));
						// Absent fields fall back to the packageName argument, the container
						// activity and function code 2049.
						if (obj.has("packname")) {
							item.setPackageName(obj.optString("packname"));
						} else {
							item.setPackageName(packageName);
						}
						if (obj.has("activityname")) {
							item.setActivityName(obj.optString("activityname"));
						} else {
							item.setActivityName("com.qihoo.gamecenter.sdk.activity.ContainerActivity");
						}
						if (obj.has("function_code")) {
							item.setFunctionCode(obj.optInt("function_code"));
						} else {
							item.setFunctionCode(2049);
						}
						if (obj.has("app_name")) {
							item.setAppName(obj.optString("app_name"));
						}
						if (obj.has("sms")) {
							item.setSms(obj.optString("sms"));
						}
						if (obj.has("name")) {
							item.setName(obj.optString("name"));
						}
						if (obj.has("icon")) {
							item.setIcon(obj.optString("icon"));
						}
						list.add(item);
					}
					result.setModules(list);
				}
				if (parent.has("benefit")) {
					JSONArray arr = parent.getJSONArray("benefit");
					ArrayList list = new ArrayList();
					// A non-object entry throws, which ends the parse. Modules stay set, but
					// benefits and skins are not.
					for (int i=0; i<arr.length(); i++) {
						JSONObject obj = arr.getJSONObject(i);
						BenefitItem item = new BenefitItem();
						item.setId(obj.optString("id"));
						item.setIcon(obj.optString("icon"));
						item.setTitle(obj.optString("title"));
						item.setContent(obj.optString("content"));
						item.setUrl(obj.optString("url"));
						item.setType(obj.optString("type"));
						String value = obj.optString("super");
						// super is true only for the string "1". An absent field yields "" and so
						// false.
						item.setSuper(!TextUtils.isEmpty(value) && value.compareToIgnoreCase("1") == 0);
						item.setFlag(obj.optString("flag"));
						list.add(item);
					}
					result.setBenefits(list);
				}
				if (parent.has("skin_vertical")) {
					result.setSkinVertical(parent.optString("skin_vertical"));
				}
				if (parent.has("skin_horizontal")) {
					result.setSkinHorizontal(parent.optString("skin_horizontal"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * A key is supported only if keyToFunctionCode maps it. A new key needs an entry there, and in
	 * keyToLabel for its label.
	 */
	public static boolean isSupportedKey(String key) {
		return !TextUtils.isEmpty(key) && 0 != keyToFunctionCode(key);
	}
	
	/**
	 * Matching ignores case. An empty or unknown key returns 0, which isSupportedKey treats as
	 * unsupported.
	 */
	public static int keyToFunctionCode(String key) {
		int functionCode = 0;
		if (!TextUtils.isEmpty(key)) {
			if (("wallet").compareToIgnoreCase(key) == 0) {
				functionCode = 67108996;
			} else if (("gift").compareToIgnoreCase(key) == 0) {
				functionCode = 67108973;
			} else if (("service").compareToIgnoreCase(key) == 0) {
				functionCode = 67109012;
			} else if (("activity").compareToIgnoreCase(key) == 0) {
				functionCode = 67108935;
			} else if (("officialsite").compareToIgnoreCase(key) == 0) {
				functionCode = 67109035;
			} else if (("strategy").compareToIgnoreCase(key) == 0) {
				functionCode = 67109030;
			} else if (("bbs").compareToIgnoreCase(key) == 0) {
				functionCode = 67108937;
			} else if (("friend").compareToIgnoreCase(key) == 0) {
				functionCode = 67108967;
			} else if (("gold").compareToIgnoreCase(key) == 0) {
				functionCode = 67108976;
			} else if (("vmall").compareToIgnoreCase(key) == 0) {
				functionCode = 67109032;
			} else if (("webview").compareToIgnoreCase(key) == 0) {
				functionCode = 67109037;
			}
		}
		return functionCode;
	}

	/**
	 * Uses the same key set as keyToFunctionCode. Unknown keys give an empty label.
	 */
	public static String keyToLabel(String key) {
		String label = "";
		if (TextUtils.isEmpty(key)) {
			return "";
		}
		if (("wallet").compareToIgnoreCase(key) == 0) {
			label = "代金券";
		} else if (("gift").compareToIgnoreCase(key) == 0) {
			label = "我的礼包";
		} else if (("service").compareToIgnoreCase(key) == 0) {
			label = "贴心客服";
		} else if (("activity").compareToIgnoreCase(key) == 0) {
			label = "活动专区";
		} else if (("officialsite").compareToIgnoreCase(key) == 0) {
			label = "官网";
		} else if (("strategy").compareToIgnoreCase(key) == 0) {
			label = "攻略";
		} else if (("bbs").compareToIgnoreCase(key) == 0) {
			label = "游戏论坛";
		} else if (("friend").compareToIgnoreCase(key) == 0) {
			label = "我的好友";
		} else if (("gold").compareToIgnoreCase(key) == 0) {
			label = "金币商城";
		} else if (("vmall").compareToIgnoreCase(key) == 0) {
			label = "Vip特权";
		} else if (("webview").compareToIgnoreCase(key) == 0) {
			label = "推广";
		}
		return label;
	}
}
