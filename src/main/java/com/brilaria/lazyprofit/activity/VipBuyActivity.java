/*
 * Hosts a purchase page by reading its settings from the launching intent, building a
 * TalroRaFragment once and placing it in the container. setupViews picks the theme and container
 * height from the intent, and bindViews applies that height, passes page and cache values on, and
 * shows the fragment. The fragment is given a FinishAction callback and receives back presses.
 * That callback and onResume post work to MainHandler, so closing and background colouring run on
 * the main thread. A shared-element transition name, read lazily from the intent, decides whether
 * closing plays a return transition or finishes at once.
 */
package com.brilaria.lazyprofit.activity;

import android.app.Instrumentation;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import app.navigation.BindingActivity;

import app.prefs3.WebViewCache;

import com.brilaria.lazyprofit.databinding.CmTalroRaActivityLayoutBinding;

import syoo.AttrResIds;
import syoo.SingletonHolder;
import syoo.StateCodes;
import syoo.AttrIds;
import syoo.ViewIds;

import java.io.Serializable;
import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import app.bundle.ParamUtilsKt;

import listener.ActivityListener;

import zalrinor.VipDataStore;

import strings.StringDecoder;

import app.vip.purchase.MainHandler;

import android.app.SharedElementCallback;
import android.transition.ChangeBounds;

import com.blankj.utilcode.util.BarUtils;

import talrora.TalroRaFragment;

public final class VipBuyActivity extends BindingActivity<CmTalroRaActivityLayoutBinding> {
   public TalroRaFragment fragment;
   /**
    * Set on the first close request so later FinishAction calls do nothing; it is never reset.
    */
   public boolean finishing;
   public FrameLayout baseContainer;
   /**
    * Read from the intent on first use and cached; null means the page was opened without a
    * shared-element name.
    */
   public final Lazy transitionNameLazy = LazyKt.lazy(new TransitionNameLoader());
   /**
    * Filled in setupViews; bindViews only resizes the fragment container when this is above zero,
    * so it must be set before bindViews runs.
    */
   public float containerHeight;
   /**
    * Theme from the intent; zero or less falls back to a built-in theme in setupViews.
    */
   public int themeRes;

   /**
    * Static accessors let the posted lambda in FinishAction read and set the flag.
    */
   public static final boolean isFinishingActivity(VipBuyActivity activity) {
      return activity.finishing;
   }

   public static final void setFinishing(VipBuyActivity activity, boolean finishing) {
      activity.finishing = finishing;
   }

   public final String getTransitionName() {
      return (String)this.transitionNameLazy.getValue();
   }

   /**
    * Runs 600 ms after onResume, and throws if bindViews has not yet assigned baseContainer.
    */
   public static final void applyBackgroundColor(VipBuyActivity activity) {
      FrameLayout container = activity.baseContainer;
      if (container == null) {
         Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
         container = null;
      }

      // Color.parseColor throws IllegalArgumentException if the decoded text is not a valid colour
      // string.
      container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));
   }

   /**
    * Applies intent values to the views, the web view cache and VipDataStore, then builds the
    * fragment and shows it in the container.
    */
   @Override
   public void bindViews(CmTalroRaActivityLayoutBinding binding, Bundle savedInstanceState) {
      // Light mode gives dark status and navigation bar icons for a light page.
      BarUtils.setStatusBarLightMode(this, true);
      BarUtils.setNavBarLightMode(this, true);
      // A positive height gives a fixed-height container, for example 900.0 becomes 900 pixels;
      // otherwise the layout's own height stays.
      if (this.containerHeight > 0.0F) {
         ViewGroup.LayoutParams layoutParams = binding.fragmentContainer.getLayoutParams();
         Intrinsics.checkNotNull(layoutParams, StringDecoder.decode(new byte[]{}, new byte[]{}));
         FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)layoutParams;
         params.height = (int)this.containerHeight;
         binding.fragmentContainer.setLayoutParams(params);
      }

      Bundle extras = this.getIntent().getExtras();
      // Bundle.getInt returns 0 for a missing key, so each code is null only when the intent has
      // no extras at all, and 0 when just that key is absent.
      Integer expiredCode = extras != null ? extras.getInt(StringDecoder.decode(new byte[]{}, new byte[]{})) : null;
      extras = this.getIntent().getExtras();
      Integer trialCode = extras != null ? extras.getInt(StringDecoder.decode(new byte[]{}, new byte[]{})) : null;
      extras = this.getIntent().getExtras();
      Integer activeCode = extras != null ? extras.getInt(StringDecoder.decode(new byte[]{}, new byte[]{})) : null;
      extras = this.getIntent().getExtras();
      String pageSource = (extras != null ? extras.getString(StringDecoder.decode(new byte[]{}, new byte[]{})) : null);
      if (pageSource == null) {
         pageSource = "";
      }

      extras = this.getIntent().getExtras();
      String pageExtra = (extras != null ? extras.getString(StringDecoder.decode(new byte[]{}, new byte[]{})) : null);
      if (pageExtra == null) {
         pageExtra = "";
      }

      extras = this.getIntent().getExtras();
      String sessionKey = (extras != null ? extras.getString(StringDecoder.decode(new byte[]{}, new byte[]{})) : null);
      if (sessionKey == null) {
         sessionKey = "";
      }

      binding.baseView.setTransitionName(this.getTransitionName());
      extras = this.getIntent().getExtras();
      // The extras are read again for every value, and each String that is missing falls back to
      // an empty string.
      int loadingBackground = extras != null ? extras.getInt(StringDecoder.decode(new byte[]{}, new byte[]{})) : 0;
      extras = this.getIntent().getExtras();
      Serializable extraParams = extras != null ? extras.getSerializable(StringDecoder.decode(new byte[]{}, new byte[]{})) : null;
      extras = this.getIntent().getExtras();
      // The -1 default applies only when there are no extras; with extras but no such key, getInt
      // gives 0.
      int rawResourceId = extras != null ? extras.getInt(StringDecoder.decode(new byte[]{}, new byte[]{})) : -1;
      extras = this.getIntent().getExtras();
      String localFilePath = (extras != null ? extras.getString(StringDecoder.decode(new byte[]{}, new byte[]{})) : null);
      if (localFilePath == null) {
         localFilePath = "";
      }

      // Logs the raw resource id and file path before they are stored in the shared WebViewCache.
      ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}) + rawResourceId + StringDecoder.decode(new byte[]{}, new byte[]{}) + localFilePath, StringDecoder.decode(new byte[]{}, new byte[]{}));
      // WebViewCache and VipDataStore are singletons, so these values outlive the activity until
      // another page overwrites them.
      WebViewCache cache = WebViewCache.INSTANCE;
      cache.setRawResourceId(rawResourceId);
      cache.setLocalFilePath(localFilePath);
      VipDataStore.INSTANCE.setSessionKey(sessionKey);
      // The fragment is built and configured only once; if it already exists, it is shown again
      // with its earlier arguments.
      if (this.fragment == null) {
         this.fragment = new TalroRaFragment();
         Bundle arguments = new Bundle();
         arguments.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), pageSource);
         arguments.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), pageExtra);
         // Only a HashMap is passed on as extra parameters; any other Serializable is dropped.
         if (extraParams != null && extraParams instanceof HashMap) {
            arguments.putSerializable(StringDecoder.decode(new byte[]{}, new byte[]{}), extraParams);
         }

         TalroRaFragment current = this.fragment;
         if (current != null) {
            current.setArguments(arguments);
         }

         current = this.fragment;
         if (current != null) {
            current.setCallback(new FinishAction());
         }

         // The page config is set only when all three codes are positive, for example 3, 5 and 7
         // become IntTriple(3, 5, 7); a single 0 or null skips it.
         if (expiredCode != null && trialCode != null && activeCode != null && expiredCode > 0 && trialCode > 0 && activeCode > 0) {
            TalroRaFragment target = this.fragment;
            Intrinsics.checkNotNull(target);
            target.setPageConfig(new IntTriple(expiredCode, trialCode, activeCode));
         }

         current = this.fragment;
         Intrinsics.checkNotNull(current);
         current.setLoadingBackground(loadingBackground);
      }

      TalroRaFragment shown = this.fragment;
      if (shown != null) {
         // The tag is the simple class name, and commitAllowingStateLoss does not throw if the
         // state has already been saved.
         this.getSupportFragmentManager().beginTransaction().replace(ViewIds.containerId, shown, Reflection.getOrCreateKotlinClass(VipBuyActivity.class).getSimpleName()).commitAllowingStateLoss();
      }

      // Assigned last, so applyBackgroundColor finds the container only after binding has
      // finished.
      this.baseContainer = binding.baseView;
   }

   /**
    * Chooses the theme from the intent: a positive height with no theme gives the panel theme and
    * custom enter and exit animations.
    */
   @Override
   public void setupViews(Bundle savedInstanceState) {
      Bundle extras = this.getIntent().getExtras();
      this.containerHeight = extras != null ? extras.getFloat(StringDecoder.decode(new byte[]{}, new byte[]{})) : 0.0F;
      extras = this.getIntent().getExtras();
      this.themeRes = extras != null ? extras.getInt(StringDecoder.decode(new byte[]{}, new byte[]{})) : 0;
      if (this.containerHeight > 0.0F && themeRes <= 0) {
         this.setTheme(AttrIds.panelTheme);
         this.overridePendingTransition(AttrResIds.enter, AttrResIds.exit);
      } else {
         // For example themeRes 0 gives the default theme, while a positive themeRes is used as
         // given.
         int id = themeRes <= 0 ? AttrIds.defaultTheme : themeRes;
         this.setTheme(id);
      }

   }

   @Override
   public CmTalroRaActivityLayoutBinding inflateBinding(LayoutInflater inflater) {
      return CmTalroRaActivityLayoutBinding.inflate(inflater);
   }

   /**
    * Window features and transitions are set before super.onCreate, because requestFeature must
    * come before the content view is set.
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      // 13 is Window.FEATURE_ACTIVITY_TRANSITIONS
      this.getWindow().requestFeature(13);
      // An empty callback keeps the default shared-element behaviour.
      this.setEnterSharedElementCallback(new SharedElementCallback() {
      });
      Window window = this.getWindow();
      Transition returnTransition = new ChangeBounds();
      // All three ChangeBounds transitions target only the view with ViewIds.transitionTarget.
      returnTransition.addTarget(ViewIds.transitionTarget);
      returnTransition.setDuration(500L);
      window.setSharedElementReturnTransition(returnTransition);
      window = this.getWindow();
      Transition enterTransition = new ChangeBounds();
      enterTransition.addTarget(ViewIds.transitionTarget);
      // Zero duration makes the shared element appear in place on entry, while return and exit
      // animate over 500 ms.
      enterTransition.setDuration(0L);
      window.setSharedElementEnterTransition(enterTransition);
      window = this.getWindow();
      Transition exitTransition = new ChangeBounds();
      exitTransition.addTarget(ViewIds.transitionTarget);
      exitTransition.setDuration(500L);
      window.setSharedElementExitTransition(exitTransition);
      super.onCreate(savedInstanceState);
   }

   // Back presses are handed to the fragment, which decides when to close the page.
   @Override
   public void onBackPressed() {
      TalroRaFragment current = this.fragment;
      if (current != null) {
         current.handleBack();
      }

   }

   @Override
   public void onResume() {
      super.onResume();
      // Delayed by 600 ms so the colour is set after the page has resumed; the delayed task keeps
      // a reference to the activity until it runs.
      MainHandler.INSTANCE.postDelayed(() -> {
         applyBackgroundColor(this);
      }, 600L);
   }

   @Override
   public void onStop() {
      // On API 29+ the instance state is saved by hand while the activity is not finishing.
      if (Build.VERSION.SDK_INT >= 29 && !this.isFinishing()) {
         (new Instrumentation()).callActivityOnSaveInstanceState(this, new Bundle());
      }

      super.onStop();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
   }

   /**
    * Static accessor for the lazy transition name, used from FinishAction.
    */
   public static final String getTransitionNameOf(VipBuyActivity activity) {
      return activity.getTransitionName();
   }

   /**
    * Supplies the lazy value: the transition name string from the intent extras, or null without
    * extras.
    */
   private final class TransitionNameLoader extends Lambda<String> implements Function0<String> {
      TransitionNameLoader() {
         super(0);
      }

      @Override
      public final String invoke() {
         Bundle extras = VipBuyActivity.this.getIntent().getExtras();
         return extras != null ? extras.getString(StringDecoder.decode(new byte[]{}, new byte[]{})) : null;
      }
   }

   /**
    * Holds the three page codes for the fragment; the getters unbox, so they need non-null values,
    * which bindViews checks before building one.
    */
   public static final class IntTriple implements StateCodes {
      public final Integer expiredCode;
      public final Integer trialCode;
      public final Integer activeCode;

      public IntTriple(Integer expiredCode, Integer trialCode, Integer activeCode) {
         this.expiredCode = expiredCode;
         this.trialCode = trialCode;
         this.activeCode = activeCode;
      }

      @Override
      public int getActiveCode() {
         return this.activeCode;
      }

      @Override
      public int getExpiredCode() {
         return this.expiredCode;
      }

      @Override
      public int getTrialCode() {
         return this.trialCode;
      }
   }

   // Closes the page once on the main thread, notifying the refresh listener first.
   final class FinishAction extends Lambda implements sat.tg28_2 {
      FinishAction() {
         super(0);
      }

      /**
       * Posting to the main thread runs the close on the UI thread even when the fragment calls
       * back from another thread.
       */
      public final void invokeBody() {
         MainHandler.INSTANCE.post(() -> {
            // The flag makes repeated calls close the page only once.
            if (!VipBuyActivity.isFinishingActivity(VipBuyActivity.this)) {
               VipBuyActivity.setFinishing(VipBuyActivity.this, true);
               // The listener from SingletonHolder is told to refresh before the page closes; it
               // may be null.
               ActivityListener listener = SingletonHolder.obtain().getStats().getService();
               if (listener != null) {
                  listener.onRefresh();
               }

               // With a transition name the shared-element return transition plays; without one
               // the activity finishes at once.
               if (getTransitionNameOf(VipBuyActivity.this) != null) {
                  VipBuyActivity.this.finishAfterTransition();
               } else {
                  VipBuyActivity.this.finish();
               }
            }

         });
      }

      /**
       * Returns Unit so the callback can be used as a Kotlin no-argument function.
       */
      @Override
      public Object invoke() {
         this.invokeBody();
         return Unit.INSTANCE;
      }
   }
}
