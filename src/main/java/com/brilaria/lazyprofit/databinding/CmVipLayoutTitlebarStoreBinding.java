/*
 * Holds typed, final references into a layout whose root is a RelativeLayout containing an
 * ImageView and a TextView. Both inflate overloads inflate the layout and hand the root to bind.
 * bind looks up the two children in order and constructs the holder, or throws naming the first
 * one it cannot find.
 */
package com.brilaria.lazyprofit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import strings.StringDecoder;

import syoo.ViewIds;
import syoo.LayoutResIds;

public final class CmVipLayoutTitlebarStoreBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView titlebarLeft;

  @NonNull
  public final TextView titlebarText;

  public CmVipLayoutTitlebarStoreBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView titlebarLeft, @NonNull TextView titlebarText) {
    this.rootView = rootView;
    this.titlebarLeft = titlebarLeft;
    this.titlebarText = titlebarText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmVipLayoutTitlebarStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmVipLayoutTitlebarStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, and the parent only supplies layout params, so a null
    // parent together with attachToParent true fails at addView.
    View root = inflater.inflate(LayoutResIds.LAYOUT_VIP_TITLEBAR_STORE, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmVipLayoutTitlebarStoreBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // For example, when titlebarLeft is found but titlebarText is not, id holds
    // ViewIds.titlebarText on reaching the throw; when titlebarLeft is missing, titlebarText is
    // never searched.
    missingId: {
      id = ViewIds.titlebarLeft;
      ImageView titlebarLeft = rootView.findViewById(id);
      if (titlebarLeft == null) {
        break missingId;
      }

      id = ViewIds.titlebarText;
      TextView titlebarText = rootView.findViewById(id);
      if (titlebarText == null) {
        break missingId;
      }

      // The cast runs only after both children resolve, so a root that is not a RelativeLayout
      // throws ClassCastException instead of the missing-view error.
      return new CmVipLayoutTitlebarStoreBinding((RelativeLayout) rootView, titlebarLeft,
          titlebarText);
    }
    // getResourceName turns the failing id into package:type/entry form, which follows the
    // StringDecoder result in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode(new byte[] {}, new byte[] {}).concat(missingId));
  }
}
