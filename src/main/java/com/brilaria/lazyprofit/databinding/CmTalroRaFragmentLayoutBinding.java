/*
 * Holds typed, final references to thirteen views below a ConstraintLayout root: two ImageViews,
 * four TextViews, two AppCompatTextViews, a LottieAnimationView, a FrameLayout, a
 * ConstraintLayout, a LinearLayoutCompat and a RelativeLayout. Both inflate overloads inflate the
 * layout and pass the root to bind. bind looks the thirteen children up one after another, then
 * either constructs the holder from them or throws, naming the first id it could not find.
 */
package com.brilaria.lazyprofit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

import strings.StringDecoder;

import syoo.ViewIds;
import syoo.LayoutResIds;

public final class CmTalroRaFragmentLayoutBinding implements ViewBinding {
  /**
   * This is the view bind received, returned unchanged by getRoot; every other field is a
   * descendant found by id.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivCropFailedIcon;

  @NonNull
  public final FrameLayout loadFailLayout;

  /**
   * This is a separate ConstraintLayout found by id under the root; it is a different object from
   * rootView unless the root itself carries that id, since findViewById also checks the view it is
   * called on.
   */
  @NonNull
  public final ConstraintLayout loadingLayout;

  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final LinearLayoutCompat lytLoading;

  @NonNull
  public final TextView tvByHand;

  @NonNull
  public final TextView tvCropFailedDesc;

  @NonNull
  public final TextView tvCropFailedTitle;

  @NonNull
  public final TextView tvToIndicate;

  @NonNull
  public final AppCompatTextView txtLoading;

  @NonNull
  public final AppCompatTextView txtLoadingCancel;

  @NonNull
  public final RelativeLayout webContainer;

  /**
   * The constructor only stores what it is given, with no lookups or checks; the non-null
   * guarantee comes from bind, so a direct caller must supply every view itself.
   */
  public CmTalroRaFragmentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivClose, @NonNull ImageView ivCropFailedIcon,
      @NonNull FrameLayout loadFailLayout, @NonNull ConstraintLayout loadingLayout,
      @NonNull LottieAnimationView lottie, @NonNull LinearLayoutCompat lytLoading,
      @NonNull TextView tvByHand, @NonNull TextView tvCropFailedDesc,
      @NonNull TextView tvCropFailedTitle, @NonNull TextView tvToIndicate,
      @NonNull AppCompatTextView txtLoading, @NonNull AppCompatTextView txtLoadingCancel,
      @NonNull RelativeLayout webContainer) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivCropFailedIcon = ivCropFailedIcon;
    this.loadFailLayout = loadFailLayout;
    this.loadingLayout = loadingLayout;
    this.lottie = lottie;
    this.lytLoading = lytLoading;
    this.tvByHand = tvByHand;
    this.tvCropFailedDesc = tvCropFailedDesc;
    this.tvCropFailedTitle = tvCropFailedTitle;
    this.tvToIndicate = tvToIndicate;
    this.txtLoading = txtLoading;
    this.txtLoadingCancel = txtLoadingCancel;
    this.webContainer = webContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmTalroRaFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmTalroRaFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view, and the parent only supplies layout params; attaching
    // is done by hand, so a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(LayoutResIds.LAYOUT_VIP_BUG_FRAGMENT, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmTalroRaFragmentLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // The lookups run in field order. For example, when ivClose through lytLoading resolve but
    // tvByHand is missing, id stays at ViewIds.tvByHand and the remaining six views are never
    // searched.
    missingId: {
      id = ViewIds.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = ViewIds.ivCropFailedIcon;
      ImageView ivCropFailedIcon = rootView.findViewById(id);
      if (ivCropFailedIcon == null) {
        break missingId;
      }

      id = ViewIds.loadFailLayout;
      FrameLayout loadFailLayout = rootView.findViewById(id);
      if (loadFailLayout == null) {
        break missingId;
      }

      id = ViewIds.loadingLayout;
      // findViewById infers its return type from this variable, so a view with this id but of a
      // different class fails with ClassCastException here instead of reaching the null check.
      ConstraintLayout loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = ViewIds.lottie;
      LottieAnimationView lottie = rootView.findViewById(id);
      if (lottie == null) {
        break missingId;
      }

      id = ViewIds.lytLoading;
      LinearLayoutCompat lytLoading = rootView.findViewById(id);
      if (lytLoading == null) {
        break missingId;
      }

      id = ViewIds.tvByHand;
      TextView tvByHand = rootView.findViewById(id);
      if (tvByHand == null) {
        break missingId;
      }

      id = ViewIds.tvCropFailedDesc;
      TextView tvCropFailedDesc = rootView.findViewById(id);
      if (tvCropFailedDesc == null) {
        break missingId;
      }

      id = ViewIds.tvCropFailedTitle;
      TextView tvCropFailedTitle = rootView.findViewById(id);
      if (tvCropFailedTitle == null) {
        break missingId;
      }

      id = ViewIds.tvToIndicate;
      TextView tvToIndicate = rootView.findViewById(id);
      if (tvToIndicate == null) {
        break missingId;
      }

      id = ViewIds.txtLoading;
      AppCompatTextView txtLoading = rootView.findViewById(id);
      if (txtLoading == null) {
        break missingId;
      }

      id = ViewIds.txtLoadingCancel;
      AppCompatTextView txtLoadingCancel = rootView.findViewById(id);
      if (txtLoadingCancel == null) {
        break missingId;
      }

      id = ViewIds.webContainer;
      RelativeLayout webContainer = rootView.findViewById(id);
      if (webContainer == null) {
        break missingId;
      }

      // The root is cast only after every child resolves, so a root that is not a ConstraintLayout
      // throws ClassCastException rather than the missing-view error.
      return new CmTalroRaFragmentLayoutBinding((ConstraintLayout) rootView, ivClose,
          ivCropFailedIcon, loadFailLayout, loadingLayout, lottie, lytLoading, tvByHand,
          tvCropFailedDesc, tvCropFailedTitle, tvToIndicate, txtLoading, txtLoadingCancel,
          webContainer);
    }
    // The thrown NullPointerException carries the StringDecoder result followed by the id's
    // resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode(new byte[] {}, new byte[] {}).concat(missingId));
  }
}
