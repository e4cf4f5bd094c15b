/*
 * Holds typed, final references to a layout whose root is a LinearLayoutCompat containing one
 * LottieAnimationView. The inflate overloads inflate the layout and defer to bind. bind finds the
 * animation view by id and builds the holder, or throws with that id's resource name.
 */
package com.brilaria.lazyprofit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

import strings.StringDecoder;

import syoo.ViewIds;
import syoo.LayoutResIds;

public final class CmVipLoadingDialogLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final LottieAnimationView lottie;

  public CmVipLoadingDialogLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LottieAnimationView lottie) {
    this.rootView = rootView;
    this.lottie = lottie;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CmVipLoadingDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmVipLoadingDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; the view is attached below, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(LayoutResIds.LAYOUT_VIP_LOADING, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmVipLoadingDialogLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = ViewIds.lottie;
      LottieAnimationView lottie = rootView.findViewById(id);
      if (lottie == null) {
        break missingId;
      }

      // The root is cast only after the animation view is found; a root that is not a
      // LinearLayoutCompat throws ClassCastException here.
      return new CmVipLoadingDialogLayoutBinding((LinearLayoutCompat) rootView, lottie);
    }
    // Only the animation view lookup can fail, so the message always ends with the resource name
    // for ViewIds.lottie.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode(new byte[] {}, new byte[] {}).concat(missingId));
  }
}
