/*
 * Keeps the signed-in user's fields in one static instance backed by the private preference file
 * "user_info". instance builds it on first call by reading that file and afterwards returns it
 * unchanged, keeping the first caller's context. Callers set fields on the shared instance and
 * call save to write them back; logout erases the file and drops the instance.
 */
package com.obbero.positiveenergy.bean;

import static com.obbero.positiveenergy.dao.Constant.ID;
import static com.obbero.positiveenergy.dao.Constant.LOGO;
import static com.obbero.positiveenergy.dao.Constant.MONERY;
import static com.obbero.positiveenergy.dao.Constant.NAME;
import static com.obbero.positiveenergy.dao.Constant.PHONE;
import static com.obbero.positiveenergy.dao.Constant.TOKEN;
import static com.obbero.positiveenergy.dao.Constant.VIP;

import android.content.Context;
import android.text.TextUtils;

import com.obbero.positiveenergy.util.SpUtil;

import java.io.Serializable;
import java.util.HashMap;

/**
 *@todo 用户登录信息实体类
 */
public class UserInfo
  implements Serializable
{
	public     String id;
	public     String token;
	public     String name;
	public     String monery;
	public     String vip;
	public     String logo;
	public     String phone;
	public     Context context;
	/**
	 * The one shared instance; null before the first instance call and after logout.
	 */
	public     static UserInfo bean;

	public String getPhone() {
		return phone;
	}
	
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public static UserInfo getBean() {
		return bean;
	}

	public static void setBean(UserInfo bean) {
		UserInfo.bean = bean;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getMonery() {
		return monery;
	}
	
	public void setMonery(String monery) {
		this.monery = monery;
	}
	
	public String getVip() {
		return vip;
	}
	
	public void setVip(String vip) {
		this.vip = vip;
	}
	
	public String getLogo() {
		return logo;
	}
	
	public void setLogo(String logo) {
		this.logo = logo;
	}
	
	
	
	/**
	 * @todo 验证登录是否失效 
	 */
	public boolean isLogin()
	{
		// Reads the static bean rather than this object, so a reference a caller kept reports
		// false once logout has nulled the bean, even if that reference still holds a token.
		return bean != null && !TextUtils.isEmpty(bean.token) && !TextUtils.isEmpty(bean.id);
	}
	/**
	 * @todo 初始化userinfo，得到实例
	 */
	public static UserInfo instance(Context context) {

		// Creates the bean only once; the context argument is ignored on later calls.
		if (bean == null) {
			bean = new UserInfo(context);
		}
		return bean;
	}
	/**
	 * @todo instance 底层方法 
	 */
	private UserInfo(Context context) {
		this.context = context;
		SpUtil sp = SpUtil.init(context, "user_info", Context.MODE_PRIVATE);
		// These literal keys must equal the Constant values used in save(), or saved data is not
		// read back.
		this.id = sp.getString("id");
        this.token = sp.getString("token");
        this.name = sp.getString("name");
        this.monery = sp.getString("monery");
        this.vip = sp.getString("vip");
        this.logo = sp.getString("logo");
        this.phone = sp.getString("phone");
	}
	
	public static void logout(Context context) {
		// The file is cleared first; nulling the bean afterwards makes the next instance call
		// rebuild it from the emptied file instead of returning the old values.
		UserInfo.clear(context);

		bean = null;
	}

	/**
	 * @todo 保存userinfo对象
	 */
	public static void save(Context context) {
		// With no bean loaded yet, the stored values are read first, so save then writes those
		// same values back.
		if (bean == null)
			instance(context);

		SpUtil sp = SpUtil.init(context, "user_info", Context.MODE_PRIVATE);

		HashMap<String, Object> userinfo = new HashMap<String, Object>();
		userinfo.put(ID, bean.id);
		userinfo.put(TOKEN, bean.token);
		userinfo.put(NAME, bean.name);
		userinfo.put(MONERY, bean.monery);
		userinfo.put(VIP, bean.vip);
		userinfo.put(PHONE, bean.phone);
		userinfo.put(LOGO, bean.logo);
		sp.put(userinfo);
	}

	/**
	 * @todo 清空userinfo底层存储数据的方法
	 */
	public static void clear(Context context) {
		// Only the stored file is cleared; the in-memory bean stays as it is, which is why logout
		// also nulls it.
		SpUtil sp = SpUtil.init(context, "user_info", Context.MODE_PRIVATE);
		sp.clear();
	}
}
