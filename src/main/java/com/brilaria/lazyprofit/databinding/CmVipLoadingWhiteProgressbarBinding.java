/*
 * Binds the layout cm_vip_loading_white_progressbar, whose root is a ProgressBar, to a typed
 * holder: inflate builds the view tree and passes it to bind, which casts the root and wraps it.
 */
package com.brilaria.lazyprofit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import strings.StringDecoder;

import syoo.LayoutResIds;

public final class CmVipLoadingWhiteProgressbarBinding implements ViewBinding {
  @NonNull
  public final ProgressBar rootView;

  public CmVipLoadingWhiteProgressbarBinding(@NonNull ProgressBar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static CmVipLoadingWhiteProgressbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmVipLoadingWhiteProgressbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToParent false so that bind always receives the layout's own
    // root; attaching is done by hand below, so passing attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(LayoutResIds.cm_vip_loading_white_progressbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmVipLoadingWhiteProgressbarBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException(StringDecoder.decode(new byte[]{},
          new byte[]{}));
    }

    // The cast throws ClassCastException if the view passed in is not a ProgressBar.
    return new CmVipLoadingWhiteProgressbarBinding((ProgressBar) rootView);
  }
}
