/*
 * Holds the pay app id, API key and prepay id in static fields, so every reference to the
 * singleton reads and writes the same values.
 */
package app.wxpay;

/**
 * 微信支付配置管理
 */
public final class PayConfig {
	public static final PayConfig instance = new PayConfig();

	public static String prepayId = "";
	public static String appId = "";
	public static String apiKey = "";

	public final void setPrepayId(String id) {
		prepayId = id;
	}

	public final void setAppId(String id) {
		appId = id;
	}

	public final void setApiKey(String key) {
		apiKey = key;
	}

	public final String getApiKey() {
		return apiKey;
	}


}
