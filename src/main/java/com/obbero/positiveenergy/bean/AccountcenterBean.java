/*
 * Serializable data holder with public fields for a logo, title, content, message, state and
 * amount, plus name, account, phone and id for each of three payout channels, the third also with
 * a bank.
 */
package com.obbero.positiveenergy.bean;

import java.io.Serializable;

public class AccountcenterBean implements Serializable{

	public String logo;
	public String title;
	public String content;
	public String message;
	public int state;
	public String monery;
	//支付宝
	public String alipay_name;
	public String alipay_account;
	public String alipay_phone;
	public String alipay_id;
	//微信
	public String wechat_name;
	public String wechat_account;
	public String wechat_phone;
	public String wechat_id;
	//银联	
	public String unionpay_name;
	public String unionpay_account;
	public String unionpay_bank;
	public String unionpay_phone;
	public String unionpay_id;
	
}
