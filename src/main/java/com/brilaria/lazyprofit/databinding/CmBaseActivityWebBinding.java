/*
 * Builds a holder of typed, final references into a layout whose root is a LinearLayout containing
 * a QMUIEmptyView, a QMUITopBar and a QMUIWebView. Both inflate overloads inflate the layout and
 * hand the root to bind. bind finds each child by id and either constructs the holder or throws,
 * naming the missing id.
 */
package com.brilaria.lazyprofit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.webview.QMUIWebView;

import strings.StringDecoder;

import syoo.ViewIds;
import syoo.LayoutResIds;

public final class CmBaseActivityWebBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final QMUIEmptyView emptyView;

  @NonNull
  public final QMUITopBar toolbar;

  @NonNull
  public final QMUIWebView webView;

  public CmBaseActivityWebBinding(@NonNull LinearLayout rootView,
      @NonNull QMUIEmptyView emptyView, @NonNull QMUITopBar toolbar, @NonNull QMUIWebView webView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmBaseActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmBaseActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, while the parent still supplies layout
    // params; attaching happens below instead, so parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(LayoutResIds.LAYOUT_BASE_ACTIVITY_WEB, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmBaseActivityWebBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // For example, if emptyView and toolbar resolve but webView does not, id is left at
    // ViewIds.webView when control reaches the throw.
    missingId: {
      id = ViewIds.emptyView;
      QMUIEmptyView emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      QMUITopBar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = ViewIds.webView;
      QMUIWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast only after all three children resolve, so a root that is not a
      // LinearLayout throws ClassCastException rather than the missing-view error.
      return new CmBaseActivityWebBinding((LinearLayout) rootView, emptyView, toolbar, webView);
    }
    // getResourceName gives the id in package:type/entry form, which is appended to the
    // StringDecoder result.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode(new byte[] {}, new byte[] {}).concat(missingId));
  }
}
