/*
 * Collects string resource ids: ten fixed integer literals, then names bound to generated R.string
 * entries, several of which are aliases.
 */
package syoo;

import com.renrinia.destinycn.R;

/**
 * Resource ids.
 */
public final class StringIds {

	public static final int stringId01 = 2131820634;

	public static final int stringId02 = 2131820629;

	public static final int stringId03 = 2131820621;

	public static final int stringId04 = 2131820625;

	public static final int stringId05 = 2131820633;

	public static final int stringId06 = 2131820630;

	public static final int stringId07 = 2131820586;

	public static final int stringId08 = 2131820623;

	public static final int stringId09 = 2131820631;

	public static final int stringId10 = 2131820626;

	/**
	 * Both names hold the same id, so either shows the same text.
	 */
	public static final int pay_success = R.string.vip_pay_success, paymentSucceeded = R.string.vip_pay_success;

	/**
	 * Likewise, both failure names resolve to one string.
	 */
	public static final int pay_failed = R.string.vip_pay_failed, paymentFailed = R.string.vip_pay_failed;

	public static final int pay_cancelled = R.string.vip_pay_cancelled;

	public static final int pay_error_hint = R.string.vip_pay_error_hint;

	public static final int app_not_installed = R.string.vip_app_not_installed;

	public static final int network_unavailable = R.string.vip_network_unavailable;

	/**
	 * Three names share one id, so any of them shows the same text.
	 */
	public static final int request_error = R.string.vip_request_error, requestFailed = R.string.vip_request_error,
			loadFailed = R.string.vip_request_error;

	public static final int noDialogMessage = R.string.vip_no_login;

	public static final int LOADING_TEXT = R.string.vip_loading;

	public static final int copySuccess = R.string.vip_copy_success;

	public static final int noMoreData = R.string.vip_no_more_data;

	public static final int operationFailed = R.string.vip_operation_failed;

	/**
	 * The only field here bound to the page title string.
	 */
	public static final int pageText = R.string.vip_page_title;
}
