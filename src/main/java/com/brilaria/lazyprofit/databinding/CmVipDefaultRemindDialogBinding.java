/*
 * Holds typed, final references into a layout whose root is a FrameLayout containing a CardView,
 * two ImageViews, a ConstraintLayout and two TextViews. The inflate overloads inflate the layout
 * and pass the root to bind. bind resolves the six children in field order, then either constructs
 * the holder or throws with the resource name of the first id it misses.
 */
package com.brilaria.lazyprofit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import strings.StringDecoder;

import syoo.ViewIds;
import syoo.LayoutResIds;

public final class CmVipDefaultRemindDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CardView cd;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ConstraintLayout etName;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView wxIcon;

  /**
   * The constructor stores the views as given, with no lookups or null checks; bind is the path
   * that ensures every view is present.
   */
  public CmVipDefaultRemindDialogBinding(@NonNull FrameLayout rootView, @NonNull CardView cd,
      @NonNull ImageView close, @NonNull ConstraintLayout etName, @NonNull TextView tvContent,
      @NonNull TextView tvTitle, @NonNull ImageView wxIcon) {
    this.rootView = rootView;
    this.cd = cd;
    this.close = close;
    this.etName = etName;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
    this.wxIcon = wxIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmVipDefaultRemindDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmVipDefaultRemindDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the parent only shapes layout params; the addView
    // below does the attaching, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutResIds.LAYOUT_VIP_DEFAULT_REMIND_DIALOG, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmVipDefaultRemindDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // For example, if cd, close and etName resolve but tvContent is missing, id stays at
    // ViewIds.tvContent and tvTitle and wxIcon are never searched.
    missingId: {
      id = ViewIds.cd;
      CardView cd = rootView.findViewById(id);
      if (cd == null) {
        break missingId;
      }

      id = ViewIds.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = ViewIds.etName;
      // findViewById infers its type from this variable, so a view with this id but of a different
      // class throws ClassCastException here instead of reaching the null check.
      ConstraintLayout etName = rootView.findViewById(id);
      if (etName == null) {
        break missingId;
      }

      id = ViewIds.tvContent;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = ViewIds.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = ViewIds.wxIcon;
      ImageView wxIcon = rootView.findViewById(id);
      if (wxIcon == null) {
        break missingId;
      }

      // The root is cast only after all six children resolve; a root that is not a FrameLayout
      // throws ClassCastException rather than the missing-view error.
      return new CmVipDefaultRemindDialogBinding((FrameLayout) rootView, cd, close, etName,
          tvContent, tvTitle, wxIcon);
    }
    // The resource name, in package:type/entry form, is appended to the StringDecoder result and
    // thrown as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode(new byte[] {}, new byte[] {}).concat(missingId));
  }
}
