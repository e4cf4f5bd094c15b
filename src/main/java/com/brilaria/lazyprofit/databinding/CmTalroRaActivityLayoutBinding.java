/*
 * Holds typed, final references into a layout whose root is a FrameLayout containing a
 * FragmentContainerView. It exposes the root under two fields, and the inflate overloads end in
 * bind. bind resolves the container by id or throws with that id's resource name.
 */
package com.brilaria.lazyprofit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import strings.StringDecoder;

import syoo.ViewIds;
import syoo.LayoutResIds;

public final class CmTalroRaActivityLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout baseView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  public CmTalroRaActivityLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout baseView, @NonNull FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.baseView = baseView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmTalroRaActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmTalroRaActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and the parent is used only for layout params; with
    // attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(LayoutResIds.LAYOUT_VIP_BUG_ACTIVITY, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmTalroRaActivityLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // baseView is the root itself, cast rather than looked up, so baseView and rootView are the
      // same object and need no id check; a root of another type throws ClassCastException here.
      FrameLayout baseView = (FrameLayout) rootView;

      id = ViewIds.fragmentContainer;
      FragmentContainerView fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      return new CmTalroRaActivityLayoutBinding((FrameLayout) rootView, baseView, fragmentContainer);
    }
    // The container lookup is the only one that can break out, so id here is always
    // ViewIds.fragmentContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode(new byte[] {}, new byte[] {}).concat(missingId));
  }
}
