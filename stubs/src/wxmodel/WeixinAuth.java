package wxmodel;

/**
 * Stand-in for the WeChat Open SDK's login authorisation (com.tencent.mm.opensdk.modelmsg.SendAuth).
 */
public class WeixinAuth {

	/**
	 * Stand-in for SendAuth.Req: the scope asked for and a state echoed back with the code.
	 */
	public static class WeixinAuthRequest {

		public String scope;
		public String state;
	}
}
