/*
 * Maps field names to view ids from the generated R.id class; several names are aliases of one id,
 * so a lookup by either finds the same view.
 */
package syoo;

import com.renrinia.destinycn.R;

/**
 * View ids.
 */
public final class ViewIds {

	/**
	 * The numbered resId fields expose ids under positional names; the R.id name on the right is
	 * the real view id.
	 */
	public static final int resId01 = R.id.here_radio;

	public static final int resId02 = R.id.transaction;

	public static final int resId03 = R.id.display_name;

	public static final int resId04 = R.id.hello;

	public static final int resId05 = R.id.card_input_group;

	public static final int resId06 = R.id.item_checkout;

	public static final int resId07 = R.id.transactions;

	public static final int resId08 = R.id.network_error_msg;

	public static final int resId09 = R.id.processing_spinner;

	public static final int resId10 = R.id.hello_world;

	public static final int resId11 = R.id.summary_text;

	public static final int resId12 = R.id.card_counter;

	public static final int resId13 = R.id.offline_reason;

	public static final int resId14 = R.id.loyalty_card_fullscreen;

	public static final int resId15 = R.id.total_amount;

	public static final int resId16 = R.id.selection_pane;

	public static final int resId17 = R.id.linear_card_barcode;

	public static final int resId18 = R.id.last_card_in_bank;

	public static final int resId19 = R.id.flash_button;

	public static final int resId20 = R.id.there_radio;

	public static final int resId21 = R.id.current_card_number;

	public static final int resId22 = R.id.total_amount_input;

	public static final int resId23 = R.id.colon;

	public static final int resId24 = R.id.status_progress;

	public static final int resId25 = R.id.webview;

	public static final int resId26 = R.id.warning_text_view;

	public static final int resId27 = R.id.card_debug_group;

	public static final int resId28 = R.id.action_bar_container;

	public static final int resId29 = R.id.action_bar;

	/**
	 * backArrow and titlebarLeft below name the same id.
	 */
	public static final int backArrow = R.id.titlebarLeft;

	public static final int cd = R.id.cd;

	public static final int circle_progress_bar = R.id.circle_progress_bar;

	public static final int close = R.id.close;

	/**
	 * containerId and fragmentContainer name the same view.
	 */
	public static final int containerId = R.id.fragmentContainer;

	/**
	 * contentLayout is an alias of title_bar_layout, not a separate layout.
	 */
	public static final int contentLayout = R.id.title_bar_layout;

	public static final int emptyView = R.id.emptyView;

	public static final int etName = R.id.etName;

	public static final int fragmentContainer = R.id.fragmentContainer;

	public static final int ivClose = R.id.ivClose;

	public static final int ivCropFailedIcon = R.id.ivCropFailedIcon;

	public static final int loadFailLayout = R.id.loadFailLayout;

	public static final int loadingLayout = R.id.loadingLayout;

	public static final int lottie = R.id.lottie;

	public static final int lytLoading = R.id.lytLoading;

	/**
	 * progressBar shares its id with circle_progress_bar above.
	 */
	public static final int progressBar = R.id.circle_progress_bar;

	/**
	 * titleView and titlebarText resolve to the same id.
	 */
	public static final int titleView = R.id.titlebarText;

	public static final int title_bar_layout = R.id.title_bar_layout;

	public static final int titlebarLeft = R.id.titlebarLeft;

	public static final int titlebarText = R.id.titlebarText;

	public static final int toolbar = R.id.toolbar;

	/**
	 * The only field here bound to baseView.
	 */
	public static final int transitionTarget = R.id.baseView;

	public static final int tvByHand = R.id.tvByHand;

	public static final int tvContent = R.id.tvContent;

	public static final int tvCropFailedDesc = R.id.tvCropFailedDesc;

	public static final int tvCropFailedTitle = R.id.tvCropFailedTitle;

	public static final int tvTitle = R.id.tvTitle;

	public static final int tvToIndicate = R.id.tvToIndicate;

	public static final int tv_loading = R.id.tv_loading;

	public static final int txtLoading = R.id.txtLoading;

	public static final int txtLoadingCancel = R.id.txtLoadingCancel;

	/**
	 * webContainer and web_container are distinct R ids, so they are not interchangeable.
	 */
	public static final int webContainer = R.id.webContainer;

	/**
	 * webView is a different id from the webview behind resId25; the case of the name matters.
	 */
	public static final int webView = R.id.webView;

	public static final int web_container = R.id.web_container;

	/**
	 * No other field here shares this id.
	 */
	public static final int wxIcon = R.id.wxIcon;

}
