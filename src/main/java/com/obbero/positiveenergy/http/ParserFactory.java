/*
 * Turns JSON reply strings from the server into Android Bundles that callers read by key. Each
 * parser creates a Bundle and passes it, together with the parsed object, to isResultSuccess. That
 * call copies the integer "state" and "message" into the Bundle. Only when state equals 1 does the
 * parser go on to copy its own fields, or a Serializable row list under "list". Twenty parsers
 * declare JSONException and let a bad body or a missing required key escape. parseBase,
 * parserGuidePage, fristpageAccountcenter and updateVersion instead catch it, print the stack
 * trace and return whatever the Bundle already held.
 */
package com.obbero.positiveenergy.http;

import android.os.Bundle;

import com.obbero.positiveenergy.bean.CityBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members and no shared state, since each call builds and returns a Bundle of
 * its own.
 */
public class ParserFactory {

	/**
	 * Each constant is both the JSON field name that is read and the key written into the Bundle
	 * or row map, so changing one value changes both sides at once.
	 */
	public static final String LOGO = "logo";
	public static final String NEWS_ID = "news_id";
	public static final String LOGO_ID = "logo_id";
	public static final String TITLE = "title";
	public static final String NAME = "name";
	public static final String REPLY_ID = "reply_id";
	public static final String COMMENT_ID = "comment_id";
	public static final String CONTENT = "content";
	public static final String NUM = "num";
	public static final String STATE = "state";
	public static final String LIST = "list";
	public static final String ADD_TIME = "add_time";
	public static final String TO_NAME = "to_name";
	public static final String TYPENAME = "typename";
	public static final String COMMENT = "comment";
	public static final String FTP = "ftp";
	public static final String REPLYLIST = "replylist";
	public static final String TNAME = "tname";
	public static final String TO_CONTENT = "to_content";
	public static final String TO_ADD_TIME = "to_add_time";
	public static final String REWARD = "reward";
	public static final String TYPE_ID = "type_id";

	/**
	 * Fills state and message into the caller's Bundle as a side effect, so callers pass the
	 * Bundle in first. If "state" is absent, nothing is written and false is returned. optInt
	 * turns a missing or non-numeric state into 0 and coerces a numeric string, so {"state":"1"}
	 * counts as success and {"state":"ok"} does not.
	 */
	private static boolean isResultSuccess(Bundle bundle, JSONObject jsonObject) throws JSONException {
		boolean isSuc = false;
		if (jsonObject.has(STATE)) {
			int state = jsonObject.optInt(STATE);
			bundle.putInt(STATE, state);
			isSuc = state == 1;
			// optString stores an absent message as an empty string rather than null, and it is
			// written whether or not state was 1.
			bundle.putString("message", jsonObject.optString("message"));
		}
		return isSuc;
	}

	/**
	 * For replies where only the status matters. Invalid JSON is caught and gives an empty Bundle,
	 * so a caller reading getInt(STATE) gets Bundle's default of 0 for both bad JSON and a reply
	 * without state.
	 */
	public static Bundle parseBase(String responseInfo) {
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);
			// The boolean is ignored because the call is made only to fill state and message.
			isResultSuccess(bundle, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * On success, getJSONArray throws if "list" is missing or not an array. Every per-row field
	 * uses optString, so an absent field becomes an empty string instead of failing the parse. Row
	 * order follows the server array.
	 */
	public static Bundle newsList(String responseInfo) throws JSONException{
		JSONObject jsonObject = new JSONObject(responseInfo);
		Bundle bundle = new Bundle();
		if (isResultSuccess(bundle, jsonObject)) {
			JSONArray array = jsonObject.getJSONArray(LIST);
			// ArrayList of HashMap is Serializable, as putSerializable needs, and readers have to
			// cast getSerializable(LIST) back to this type.
			ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String,String>>();
			for (int i = 0; i < array.length(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				JSONObject obj = array.getJSONObject(i);
				map.put(NEWS_ID, obj.optString(NEWS_ID));
				map.put(TITLE, obj.optString(TITLE));
				map.put(LOGO, obj.optString(LOGO));
				map.put(NAME, obj.optString(NAME));
				map.put(ADD_TIME, obj.optString(ADD_TIME));
				map.put(COMMENT, obj.optString(COMMENT));
				map.put(REWARD, obj.optString(REWARD));
				map.put("users_id", obj.optString("users_id"));
				map.put(TYPENAME, obj.optString(TYPENAME));
				map.put("examine", obj.optString("examine"));
				list.add(map);
			}
			bundle.putSerializable(LIST, list);
		}
		return bundle;
	}
	
	/**
	 * Adds the top-level vip and count values as strings next to the row list. Each row keeps the
	 * reward keys exactly as spelled, including "monerys" and "monery".
	 */
	public static Bundle myreward(String responseInfo) throws JSONException{
		JSONObject jsonObject = new JSONObject(responseInfo);
		Bundle bundle = new Bundle();
		if (isResultSuccess(bundle, jsonObject)) {
			String vip = jsonObject.optString("vip");
			bundle.putString("vip", vip);
			String count = jsonObject.optString("count");
			bundle.putString("count", count);
			JSONArray array = jsonObject.getJSONArray(LIST);
			ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String,String>>();
			for (int i = 0; i < array.length(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				JSONObject obj = array.getJSONObject(i);
				map.put(NEWS_ID, obj.optString(NEWS_ID));
				map.put("reward_id", obj.optString("reward_id"));
				map.put(ADD_TIME, obj.optString(ADD_TIME));
				map.put("monerys", obj.optString("monerys"));
				map.put("way", obj.optString("way"));
				map.put("monery", obj.optString("monery"));
				list.add(map);
			}
			bundle.putSerializable(LIST, list);
		}
		return bundle;
	}
	/**
	 * Only the "code" field is copied on success, and it becomes an empty string when absent.
	 */
	public static Bundle logoGetCode(String responseInfo) throws JSONException {
		JSONObject jsonObject = new JSONObject(responseInfo);
		Bundle bundle = new Bundle();
		if (isResultSuccess(bundle, jsonObject)) {
			String code = jsonObject.optString("code");
			bundle.putString("code", code);
		}
		return bundle;
	}

	/**
	 * Unlike the map-based parsers, this one reads names and tid with getString. A row lacking
	 * either key throws, and the whole response fails instead of yielding a blank entry.
	 */
	public static Bundle logoProvince(String responseInfo) throws JSONException {
		JSONObject jsonObject = new JSONObject(responseInfo);
		Bundle bundle = new Bundle();
		if (isResultSuccess(bundle, jsonObject)) {
			JSONArray array = jsonObject.getJSONArray(LIST);
			ArrayList<CityBean> list = new ArrayList<CityBean>();
			for (int i = 0; i < array.length(); i++) {
				CityBean cbBean = new CityBean();
				JSONObject obj = array.getJSONObject(i);
				cbBean.setCity(obj.getString("names"));
				cbBean.setId(obj.getString("tid"));
				list.add(cbBean);
			}
			bundle.putSerializable(LIST, list);
		}
		return bundle;
	}

	/**
	 * Same shape as logoProvince but sourced from cityname and cid, so both levels return CityBean
	 * lists under the same key.
	 */
	public static Bundle logoCitys(String responseInfo) throws JSONException {
		JSONObject jsonObject = new JSONObject(responseInfo);
		Bundle bundle = new Bundle();
		if (isResultSuccess(bundle, jsonObject)) {
			JSONArray array = jsonObject.getJSONArray(LIST);
			ArrayList<CityBean> list = new ArrayList<CityBean>();
			for (int i = 0; i < array.length(); i++) {
				CityBean cbBean = new CityBean();
				JSONObject obj = array.getJSONObject(i);
				cbBean.setCity(obj.getString("cityname"));
				cbBean.setId(obj.getString("cid"));
				list.add(cbBean);
			}
			bundle.putSerializable(LIST, list);
		}
		return bundle;
	}
	/**
	 * Each row keeps only the image field and the news id, two keys per map.
	 */
	public static Bundle carouselfigureParser(String responseInfo) throws JSONException {
		JSONObject jsonObject = new JSONObject(responseInfo);
		Bundle bundle = new Bundle();
		if (isResultSuccess(bundle, jsonObject)) {
			JSONArray array = jsonObject.getJSONArray(LIST);
			ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String,String>>();
			for (int i = 0; i < array.length(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				JSONObject obj = array.getJSONObject(i);
				map.put(LOGO, obj.optString(LOGO));
				map.put(NEWS_ID, obj.optString(NEWS_ID));
				list.add(map);
			}
			bundle.putSerializable(LIST, list);
		}
		return bundle;
	}
	
	/**
	 * Rows carry type_id and typename as strings, both empty when absent.
	 */
	public static Bundle getTypes(String responseInfo) throws JSONException {
		JSONObject jsonObject = new JSONObject(responseInfo);
		Bundle bundle = new Bundle();
		if (isResultSuccess(bundle, jsonObject)) {
			JSONArray array = jsonObject.getJSONArray(LIST);
			ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String,String>>();
			for (int i = 0; i < array.length(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				JSONObject obj = array.getJSONObject(i);
				map.put(TYPE_ID, obj.optString(TYPE_ID));
				map.put(TYPENAME, obj.optString(TYPENAME));
				list.add(map);
			}
			bundle.putSerializable(LIST, list);
		}
		return bundle;
	}
	
	/**
	 * Builds two levels: each comment row is a HashMap<String, Object> whose replylist entry is an
	 * ArrayList of reply maps. The top-level comment fields are optional, but replylist is
	 * required. The five reply fields use getString, so one reply missing any of them fails the
	 * whole response.
	 */
	public static Bundle commentList(String responseInfo) throws JSONException {
		JSONObject jsonObject = new JSONObject(responseInfo);
		Bundle bundle = new Bundle();
		if (isResultSuccess(bundle, jsonObject)) {
			JSONArray array = jsonObject.getJSONArray(LIST);
			// Values are Object because replylist holds a list while every other entry holds a
			// String.
			ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String,Object>>();
			for (int i = 0; i < array.length(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				JSONObject obj = array.getJSONObject(i);
				map.put(COMMENT_ID, obj.optString(COMMENT_ID));
				map.put(NAME, obj.optString(NAME));
				map.put(LOGO, obj.optString(LOGO));
				map.put(CONTENT, obj.optString(CONTENT));
				map.put(NUM, obj.optString(NUM));
				map.put(ADD_TIME, obj.optString(ADD_TIME));
				map.put(FTP, obj.optString(FTP));
				// A comment with "replylist": [] gets an empty ArrayList, so the key is present
				// for every parsed row.
				JSONArray commentArray = obj.getJSONArray(REPLYLIST);
				ArrayList<Map<String, Object>> commentList = new ArrayList<Map<String,Object>>();
				for (int j = 0; j < commentArray.length(); j++) {
					HashMap<String, Object> commentMap = new HashMap<String, Object>();
					JSONObject commentObj = commentArray.getJSONObject(j);
					commentMap.put(REPLY_ID,commentObj.getString(REPLY_ID));
					commentMap.put(TO_NAME,commentObj.getString(TO_NAME));
					commentMap.put(TNAME,commentObj.getString(TNAME));
					commentMap.put(TO_ADD_TIME,commentObj.getString(TO_ADD_TIME));
					commentMap.put(TO_CONTENT,commentObj.getString(TO_CONTENT));
					commentList.add(commentMap);
				}
				map.put(REPLYLIST, commentList);
				list.add(map);
			}
			bundle.putSerializable(LIST, list);
		}
		return bundle;
	}
	
	/**
	 * Same reply nesting and getString rules as commentList, but rows carry title and news_id
	 * instead of ftp, and the top-level count is copied as a string.
	 */
	public static Bundle mycomments(String responseInfo) throws JSONException {
		JSONObject jsonObject = new JSONObject(responseInfo);
		Bundle bundle = new Bundle();
		if (isResultSuccess(bundle, jsonObject)) {
			String count = jsonObject.optString("count");
			bundle.putString("count", count);
			JSONArray array = jsonObject.getJSONArray(LIST);
			ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String,Object>>();
			for (int i = 0; i < array.length(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				JSONObject obj = array.getJSONObject(i);
				map.put(COMMENT_ID, obj.optString(COMMENT_ID));
				map.put(NAME, obj.optString(NAME));
				map.put(LOGO, obj.optString(LOGO));
				map.put(CONTENT, obj.optString(CONTENT));
				map.put(NUM, obj.optString(NUM));
				map.put(ADD_TIME, obj.optString(ADD_TIME));
				map.put(TITLE, obj.optString(TITLE));
				map.put(NEWS_ID, obj.optString(NEWS_ID));
				// As in commentList, a row without a replylist array throws and discards the whole
				// parse.
				JSONArray commentArray = obj.getJSONArray(REPLYLIST);
				ArrayList<Map<String, Object>> commentList = new ArrayList<Map<String,Object>>();
				for (int j = 0; j < commentArray.length(); j++) {
					HashMap<String, Object> commentMap = new HashMap<String, Object>();
					JSONObject commentObj = commentArray.getJSONObject(j);
					commentMap.put(REPLY_ID,commentObj.getString(REPLY_ID));
					commentMap.put(TO_NAME,commentObj.getString(TO_NAME));
					commentMap.put(TNAME,commentObj.getString(TNAME));
					commentMap.put(TO_ADD_TIME,commentObj.getString(TO_ADD_TIME));
					commentMap.put(TO_CONTENT,commentObj.getString(TO_CONTENT));
					commentList.add(commentMap);
				}
				map.put(REPLYLIST, commentList);
				list.add(map);
			}
			bundle.putSerializable(LIST, list);
		}
		return bundle;
	}

	/**
	 * The id and the image path from the reply are stored under LOGO_ID and LOGO only when state
	 * is 1.
	 */
	public static Bundle parserUploadImage(String responseInfo) throws JSONException {
		JSONObject jsonObject = new JSONObject(responseInfo);
		Bundle bundle = new Bundle();
		if (isResultSuccess(bundle, jsonObject)) {
			bundle.putString(LOGO_ID, jsonObject.optString(LOGO_ID));
			bundle.putString(LOGO, jsonObject.optString(LOGO));
		}
		return bundle;
	}

	/**
	 * Only the token is copied, and only when state is 1.
	 */
	public static Bundle logoNewpwd(String responseInfo) throws JSONException {
		JSONObject jsonObject = new JSONObject(responseInfo);
		Bundle bundle = new Bundle();
		if (isResultSuccess(bundle, jsonObject)) {
			bundle.putString("token", jsonObject.optString("token"));
		}
		return bundle;
	}

	/**
	 * Copies six user fields as strings. logoRegistered reads the same six keys, so both return
	 * Bundles of identical shape.
	 */
	public static Bundle logoLand(String responseInfo) throws JSONException {
		JSONObject jsonObject = new JSONObject(responseInfo);
		Bundle bundle = new Bundle();
		if (isResultSuccess(bundle, jsonObject)) {
			bundle.putString("id", jsonObject.optString("id"));
			bundle.putString("token", jsonObject.optString("token"));
			bundle.putString("name", jsonObject.optString("name"));
			bundle.putString("logo", jsonObject.optString("logo"));
			bundle.putString("vip", jsonObject.optString("vip"));
			bundle.putString("monery", jsonObject.optString("monery"));
		}
		return bundle;
	}

	/**
	 * Mirrors logoLand field for field, with every value read through optString.
	 */
	public static Bundle logoRegistered(String responseInfo) throws JSONException {
		JSONObject jsonObject = new JSONObject(responseInfo);
		Bundle bundle = new Bundle();
		if (isResultSuccess(bundle, jsonObject)) {
			bundle.putString("id", jsonObject.optString("id"));
			bundle.putString("token", jsonObject.optString("token"));
			bundle.putString("name", jsonObject.optString("name"));
			bundle.putString("logo", jsonObject.optString("logo"));
			bundle.putString("vip", jsonObject.optString("vip"));
			bundle.putString("monery", jsonObject.optString("monery"));
		}
		return bundle;
	}
	
	/**
	 * The five *_type flags are read with optInt, so a missing or non-numeric value becomes 0. The
	 * counters and users_id stay strings, so "12" is stored as text.
	 */
	public static Bundle fristpageVarious(String responseInfo) throws JSONException {
		JSONObject jsonObject = new JSONObject(responseInfo);
		Bundle bundle = new Bundle();
		if (isResultSuccess(bundle, jsonObject)) {
			bundle.putInt("shouc_type", jsonObject.optInt("shouc_type"));
			bundle.putInt("comment_type", jsonObject.optInt("comment_type"));
			bundle.putInt("praisest_type", jsonObject.optInt("praisest_type"));
			bundle.putInt("rewards_type", jsonObject.optInt("rewards_type"));
			bundle.putInt("report_type", jsonObject.optInt("report_type"));
			bundle.putString("number", jsonObject.optString("number"));
			bundle.putString("comments", jsonObject.optString("comments"));
			bundle.putString("praises", jsonObject.optString("praises"));
			bundle.putString("shoucs", jsonObject.optString("shoucs"));
			bundle.putString("reports", jsonObject.optString("reports"));
			bundle.putString("users_id", jsonObject.optString("users_id"));
		}
		return bundle;
	}
	/**
	 * All six fields go into the Bundle as strings, including the count-like ones, so callers that
	 * need numbers must convert them.
	 */
	public static Bundle judge(String responseInfo) throws JSONException {
		JSONObject jsonObject = new JSONObject(responseInfo);
		Bundle bundle = new Bundle();
		if (isResultSuccess(bundle, jsonObject)) {
			bundle.putString("bid", jsonObject.optString("bid"));
			bundle.putString("name", jsonObject.optString("name"));
			bundle.putString("logo", jsonObject.optString("logo"));
			bundle.putString("vip", jsonObject.optString("vip"));
			bundle.putString("counts", jsonObject.optString("counts"));
			bundle.putString("information_count", jsonObject.optString("information_count"));
		}
		return bundle;
	}

	/**
	 * Each row keeps content and add_time. "content" is written as a literal here but equals the
	 * CONTENT constant.
	 */
	public static Bundle fristpageInformation(String responseInfo) throws JSONException {
		JSONObject jsonObject = new JSONObject(responseInfo);
		Bundle bundle = new Bundle();
		if (isResultSuccess(bundle, jsonObject)) {
			JSONArray array = jsonObject.getJSONArray(LIST);
			ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String,String>>();
			for (int i = 0; i < array.length(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				JSONObject obj = array.getJSONObject(i);
				map.put("content", obj.optString("content"));
				map.put(ADD_TIME, obj.optString(ADD_TIME));
				list.add(map);
			}
			bundle.putSerializable(LIST, list);
		}
		return bundle;
	}

	/**
	 * Rows hold add_time, tip, type and monery as strings in server order.
	 */
	public static Bundle fristpageWithdrawalsList(String responseInfo) throws JSONException {
		JSONObject jsonObject = new JSONObject(responseInfo);
		Bundle bundle = new Bundle();
		if (isResultSuccess(bundle, jsonObject)) {
			JSONArray array = jsonObject.getJSONArray(LIST);
			ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String,String>>();
			for (int i = 0; i < array.length(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				JSONObject obj = array.getJSONObject(i);
				map.put(ADD_TIME, obj.optString(ADD_TIME));
				map.put("tip", obj.optString("tip"));
				map.put("type", obj.optString("type"));
				map.put("monery", obj.optString("monery"));
				list.add(map);
			}
			bundle.putSerializable(LIST, list);
		}
		return bundle;
	}
	/**
	 * Each row is reduced to add_time and monery.
	 */
	public static Bundle fristpageRecordlist(String responseInfo) throws JSONException {
		JSONObject jsonObject = new JSONObject(responseInfo);
		Bundle bundle = new Bundle();
		if (isResultSuccess(bundle, jsonObject)) {
			JSONArray array = jsonObject.getJSONArray(LIST);
			ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String,String>>();
			for (int i = 0; i < array.length(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				JSONObject obj = array.getJSONObject(i);
				map.put(ADD_TIME, obj.optString(ADD_TIME));
				map.put("monery", obj.optString("monery"));
				list.add(map);
			}
			bundle.putSerializable(LIST, list);
		}
		return bundle;
	}
	/**
	 * Rows carry add_time, monery and fip, each defaulting to an empty string.
	 */
	public static Bundle fristpagePayments(String responseInfo) throws JSONException {
		JSONObject jsonObject = new JSONObject(responseInfo);
		Bundle bundle = new Bundle();
		if (isResultSuccess(bundle, jsonObject)) {
			JSONArray array = jsonObject.getJSONArray(LIST);
			ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String,String>>();
			for (int i = 0; i < array.length(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				JSONObject obj = array.getJSONObject(i);
				map.put(ADD_TIME, obj.optString(ADD_TIME));
				map.put("monery", obj.optString("monery"));
				map.put("fip", obj.optString("fip"));
				list.add(map);
			}
			bundle.putSerializable(LIST, list);
		}
		return bundle;
	}
	
	/**
	 *  账户中心-绑定账户信息
	 */
	public static Bundle fristpageBinding(String responseInfo) throws JSONException {
		// On success only account_name and account are added. Otherwise the Bundle holds just
		// state and message, or nothing if state was absent.
		JSONObject jsonObject = new JSONObject(responseInfo);
		Bundle bundle = new Bundle();
		if (isResultSuccess(bundle, jsonObject)) {
			bundle.putString("account_name", jsonObject.optString("account_name"));
			bundle.putString("account", jsonObject.optString("account"));
		}
		return bundle;
	}

	/**
	 * Unlike the other list parsers, this one uses optJSONArray, so a missing "list" is not an
	 * error. The key is written only for a non-empty array, so getSerializable(LIST) returns null
	 * both when the array is absent and when it is [].
	 */
	public static Bundle parserGuidePage(String responseInfo) {
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);
			if (isResultSuccess(bundle, jsonObject)) {
				ArrayList<String > list = new ArrayList<String>();
				JSONArray arrList = jsonObject.optJSONArray(LIST);
				if (arrList != null && arrList.length() > 0) {
					for (int i = 0; i < arrList.length(); i++) {
						// optString turns non-string items into text, so an item 3 is stored as
						// "3".
						String obj = arrList.optString(i);
						list.add(obj);
					}
					bundle.putSerializable(LIST, list);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 账户中心--可提现金额
	 */
	public static Bundle fristpageAccountcenter(String responseInfo) {
		// Catches JSONException like parseBase. A malformed reply therefore returns an empty
		// Bundle, and every missing field becomes an empty string.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);
			if (isResultSuccess(bundle, jsonObject)) {
				bundle.putString("monery", jsonObject.optString("monery"));
				// Three groups of id, name, account and phone follow for wechat, alipay and
				// unionpay, with a bank field only in the unionpay group.
				bundle.putString("wechat_id", jsonObject.optString("wechat_id"));
				bundle.putString("wechat_name", jsonObject.optString("wechat_name"));
				bundle.putString("wechat_account", jsonObject.optString("wechat_account"));
				bundle.putString("wechat_phone", jsonObject.optString("wechat_phone"));
				bundle.putString("alipay_id", jsonObject.optString("alipay_id"));
				bundle.putString("alipay_name", jsonObject.optString("alipay_name"));
				bundle.putString("alipay_account", jsonObject.optString("alipay_account"));
				bundle.putString("alipay_phone", jsonObject.optString("alipay_phone"));
				bundle.putString("unionpay_id", jsonObject.optString("unionpay_id"));
				bundle.putString("unionpay_name", jsonObject.optString("unionpay_name"));
				bundle.putString("unionpay_account", jsonObject.optString("unionpay_account"));
				bundle.putString("unionpay_phone", jsonObject.optString("unionpay_phone"));
				bundle.putString("unionpay_bank", jsonObject.optString("unionpay_bank"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * On success, copies title and apk. On a parse failure it prints the trace and returns the
	 * Bundle unchanged.
	 */
	public static Bundle updateVersion(String responseInfo) {
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);
			if (isResultSuccess(bundle, jsonObject)) {
				bundle.putString("title", jsonObject.optString("title"));
				bundle.putString("apk", jsonObject.optString("apk"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}
}
