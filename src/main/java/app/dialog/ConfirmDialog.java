/*
 * A payment dialog that inflates its view binding with the activity's inflater and cannot be
 * cancelled; callers reach its views through the public binding.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.brilaria.lazyprofit.databinding.CmVipPayLoadingDialogLayoutBinding;

/** Shown while a payment is under way. */
public class ConfirmDialog extends Dialog {
    public final CmVipPayLoadingDialogLayoutBinding binding;

    public ConfirmDialog(Activity activity) {
        super(activity);
        binding = CmVipPayLoadingDialogLayoutBinding.inflate(activity.getLayoutInflater());
        setContentView(binding.getRoot());
        setCancelable(false);
    }
}
