/*
 * A dialog that inflates its view binding with the activity's layout inflater and cannot be
 * cancelled; callers reach its views through the binding.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.brilaria.lazyprofit.databinding.CmVipBuySuccessLoadingDialogLayoutBinding;

/** Shown while the equity is refreshed after a purchase. */
public class WaitDialog extends Dialog {
    public final CmVipBuySuccessLoadingDialogLayoutBinding binding;

    public WaitDialog(Activity activity) {
        super(activity);
        binding = CmVipBuySuccessLoadingDialogLayoutBinding.inflate(activity.getLayoutInflater());
        setContentView(binding.getRoot());
        setCancelable(false);
    }
}
