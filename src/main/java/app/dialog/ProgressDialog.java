/*
 * A loading dialog that inflates its view binding through the activity's inflater and cannot be
 * cancelled; the public binding gives callers its views.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.brilaria.lazyprofit.databinding.CmVipLoadingDialogLayoutBinding;

/** The loading dialog of the VIP pages. */
public class ProgressDialog extends Dialog {
    public final CmVipLoadingDialogLayoutBinding binding;

    public ProgressDialog(Activity activity) {
        super(activity);
        binding = CmVipLoadingDialogLayoutBinding.inflate(activity.getLayoutInflater());
        setContentView(binding.getRoot());
        setCancelable(false);
    }
}
