package listener;

import android.app.Activity;

import com.brilaria.lazyprofit.bean.VipGoods;

/** The host's listener for what happens on the VIP pages. */
public interface ActivityListener {
    void onDismiss(Activity activity);

    boolean onConfirm(Activity activity, boolean isMonthly, boolean isYearly);

    void onRefresh();

    void showGoods(Activity activity, VipGoods goods);
}
