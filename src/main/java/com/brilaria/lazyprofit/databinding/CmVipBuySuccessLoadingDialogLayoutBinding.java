/*
 * Holds typed, final references to a layout whose root is a RelativeLayout containing one
 * LottieAnimationView. The inflate overloads inflate the layout and hand the root to bind. bind
 * finds the animation view by id and constructs the holder, or throws naming that id.
 */
package com.brilaria.lazyprofit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

import strings.StringDecoder;

import syoo.ViewIds;
import syoo.LayoutResIds;

public final class CmVipBuySuccessLoadingDialogLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LottieAnimationView lottie;

  public CmVipBuySuccessLoadingDialogLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView lottie) {
    this.rootView = rootView;
    this.lottie = lottie;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmVipBuySuccessLoadingDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmVipBuySuccessLoadingDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the code below, while the parent still supplies layout params, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(LayoutResIds.LAYOUT_BUY_SUCCESS_LOADING, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmVipBuySuccessLoadingDialogLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = ViewIds.lottie;
      LottieAnimationView lottie = rootView.findViewById(id);
      if (lottie == null) {
        break missingId;
      }

      // The root cast runs only after the animation view is found; a root that is not a
      // RelativeLayout throws ClassCastException here.
      return new CmVipBuySuccessLoadingDialogLayoutBinding((RelativeLayout) rootView, lottie);
    }
    // Only one lookup can fail, so this always reports ViewIds.lottie in package:type/entry form
    // after the StringDecoder result.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode(new byte[] {}, new byte[] {}).concat(missingId));
  }
}
