/*
 * Typed holder for the refund H5 screen layout, whose root is a RelativeLayout. inflate builds the
 * tree, and bind resolves four children by id: a WhiteProgressBar, a title bar wrapped in its own
 * CmVipLayoutTitlebarStoreBinding, a loading TextView and a RelativeLayout web container. The
 * lookups run in that order and stop at the first missing child, which is reported by resource
 * name in a NullPointerException.
 */
package com.brilaria.lazyprofit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brilaria.lazyprofit.view.WhiteProgressBar;

import strings.StringDecoder;

import syoo.ViewIds;
import syoo.LayoutResIds;

public final class CmVipRefundH5ActivityBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final WhiteProgressBar circleProgressBar;

  /**
   * This is the nested binding for the included title bar, built from the view found under
   * title_bar_layout, not the raw view itself.
   */
  @NonNull
  public final CmVipLayoutTitlebarStoreBinding titleBarLayout;

  @NonNull
  public final TextView tvLoading;

  @NonNull
  public final RelativeLayout webContainer;

  public CmVipRefundH5ActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull WhiteProgressBar circleProgressBar,
      @NonNull CmVipLayoutTitlebarStoreBinding titleBarLayout, @NonNull TextView tvLoading,
      @NonNull RelativeLayout webContainer) {
    this.rootView = rootView;
    this.circleProgressBar = circleProgressBar;
    this.titleBarLayout = titleBarLayout;
    this.tvLoading = tvLoading;
    this.webContainer = webContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmVipRefundH5ActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmVipRefundH5ActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached; when attachToParent is true the root is added to parent
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(LayoutResIds.cm_vip_refund_h5_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmVipRefundH5ActivityBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so after a break it names the first child that was not
    // found. For example, if circle_progress_bar and title_bar_layout resolve but tv_loading does
    // not, the message ends with the tv_loading resource name.
    int id;
    missingId: {
      id = ViewIds.circle_progress_bar;
      WhiteProgressBar circleProgressBar = rootView.findViewById(id);
      if (circleProgressBar == null) {
        break missingId;
      }

      id = ViewIds.title_bar_layout;
      View titleBarLayout = rootView.findViewById(id);
      if (titleBarLayout == null) {
        break missingId;
      }
      CmVipLayoutTitlebarStoreBinding binding_titleBarLayout = CmVipLayoutTitlebarStoreBinding.bind(titleBarLayout);

      id = ViewIds.tv_loading;
      TextView tvLoading = rootView.findViewById(id);
      if (tvLoading == null) {
        break missingId;
      }

      id = ViewIds.web_container;
      RelativeLayout webContainer = rootView.findViewById(id);
      if (webContainer == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so any other root type throws ClassCastException here.
      return new CmVipRefundH5ActivityBinding((RelativeLayout) rootView, circleProgressBar,
          binding_titleBarLayout, tvLoading, webContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode(new byte[]{},
        new byte[]{}).concat(missingId));
  }
}
