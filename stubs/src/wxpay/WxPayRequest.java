package wxpay;

/**
 * Stand-in for the WeChat Open SDK's pay request (com.tencent.mm.opensdk.modelpay.PayReq): the
 * fields of one WeChat payment.
 */
public class WxPayRequest {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
	public String extData;
}
