/*
 * Five public string fields for one WeChat Pay prepay request.
 */
package com.renvivo.primarybaby.data;

/**
 * 微信支付的预支付信息
 */
public class PayInfoModel {
	public String partnerid;
	public String prepayid;
	public String noncestr;
	public String timestamp;
	public String sign;
}
