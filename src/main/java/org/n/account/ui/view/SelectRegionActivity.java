/*
 * Shows a region list loaded on a background thread and lets the user pick one, returning it to
 * the caller only when it differs from the region passed in. readIntent takes the starting region,
 * remembers its code and applies an optional theme, while initViews, loadData and bindListeners
 * set up the views, fill the list and wire the buttons. selectedRegion is the shared state: item
 * clicks update it, and returnSelectedRegion reads it when the user leaves through back, the back
 * button or confirm.
 */
package org.n.account.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import utils.AppUtils;

import java.util.List;

import region.RegionItem;

import app.ids.LayoutIds;
import app.ids.ResourceIds;
import resources.StringIds;
import app.ids.StyleableAttrs;

import ui.adapter.ItemAdapter;

import strings.StringDecoder;

import tasks.TaskExecutors;

import account.AccountSdk;

import base.PickerBaseActivity;

public class SelectRegionActivity extends PickerBaseActivity {
    public RegionItem selectedRegion;
    /**
     * Code of the region passed in, kept so a result is set only when the choice changes.
     */
    public String selectedRegionCode;
    public int themeResId;

    public RecyclerView regionRecyclerView;
    public ImageView backButton;
    public TextView titleView;
    public TextView confirmButton;
    public TextView selectedRegionNameView;
    public ItemAdapter regionAdapter;

    @Override
    public void initViews() {
        this.regionRecyclerView = (RecyclerView) AppUtils.findView(this, ResourceIds.regionRecyclerView);
        this.backButton = (ImageView) AppUtils.findView(this, ResourceIds.backButton);
        this.titleView = (TextView) AppUtils.findView(this, ResourceIds.titleView);
        this.confirmButton = (TextView) AppUtils.findView(this, ResourceIds.confirmButton);
        this.selectedRegionNameView = (TextView) AppUtils.findView(this, ResourceIds.selectedRegionNameView);
        this.regionRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        AppUtils.findView(this, ResourceIds.loadingView).setVisibility(View.GONE);
        this.titleView.setText(StringIds.selectRegionTitle);
        if (this.getTheme() != null) {
            // The back icon is tinted from a theme attribute; wrapping the drawable lets the tint
            // be applied without assuming the platform supports tinting directly.
            TypedArray typedArray = this.getTheme().obtainStyledAttributes(StyleableAttrs.themeAttrs);
            Drawable drawable = DrawableCompat.wrap(this.backButton.getDrawable());
            DrawableCompat.setTintList(drawable, typedArray.getColorStateList(StyleableAttrs.themeAttrsIconTint));
            this.backButton.setImageDrawable(drawable);
            typedArray.recycle();
        }
        // The top padding is replaced by the status bar height, while the other three sides keep
        // their padding.
        if (this.shouldPadStatusBar()) {
            View view = AppUtils.findView(this, ResourceIds.contentView);
            int statusBarHeight = AppUtils.getStatusBarHeight(this);
            view.setPadding(view.getPaddingLeft(), statusBarHeight, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    public final void returnSelectedRegion() {
        // Example: opened with code "A" and closed after picking "A" again, no result is set, so
        // the caller receives the default cancelled result; picking "B" sets RESULT_OK with the
        // item.
        if (this.selectedRegion == null || TextUtils.equals(this.selectedRegionCode, this.selectedRegion.code)) return;
        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode(
                new byte[]{}
                , new byte[]{}
        ), this.selectedRegion);
        this.setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void readIntent(Intent intent) {
        this.selectedRegion = (RegionItem) intent.getParcelableExtra(StringDecoder.decode(
                new byte[]{}
                , new byte[]{}
        ));
        if (this.selectedRegion != null) {
            this.selectedRegionCode = this.selectedRegion.code;
        }
        this.themeResId = intent.getIntExtra(StringDecoder.decode(
                new byte[]{}
                , new byte[]{}
        ), 0);
        // Only positive resource ids are applied; 0, the default when the extra is absent, keeps
        // the current theme.
        if (this.themeResId > 0) {
            this.setTheme(this.themeResId);
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super finishes the activity, so the caller receives it.
        this.returnSelectedRegion();
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(LayoutIds.selectRegion);
    }

    public final void updateSelectedRegionView(RegionItem regionItem) {
        if (regionItem == null) {
            // With no selection the confirm button is hidden, so confirm can only be pressed after
            // some region is set.
            this.confirmButton.setVisibility(View.GONE);
            this.selectedRegionNameView.setText(StringIds.noRegionsMsg);
        } else {
            this.selectedRegionNameView.setText(regionItem.code);
            this.confirmButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadData() {
        this.showProgress("", true);
        TaskExecutors.BACKGROUND.submit(new Runnable() {

            @Override
            public void run() {
                // The list is read off the UI thread; adapter and view changes are posted back
                // with runOnUiThread because views must be touched on the UI thread.
                final List<RegionItem> list = RegionItem.listRegions(SelectRegionActivity.this);
                // When the list is null, nothing is posted back.
                if (list != null) {
                    SelectRegionActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            SelectRegionActivity.this.dismissProgress();
                            SelectRegionActivity.this.regionAdapter = new ItemAdapter(SelectRegionActivity.this, list);
                            SelectRegionActivity.this.regionRecyclerView.setAdapter(SelectRegionActivity.this.regionAdapter);
                            SelectRegionActivity.this.regionAdapter.setListener(new ItemAdapter.ItemClickListener() {

                                @Override
                                public void onItemClick(int position, RegionItem regionItem) {
                                    SelectRegionActivity.this.selectedRegion = regionItem;
                                    SelectRegionActivity.this.updateSelectedRegionView(regionItem);
                                    if (AccountSdk.getDataStore() != null) {
                                        // Each click reports event -4116 with a formatted label to
                                        // the SDK's data store, if one is set.
                                        AccountSdk.getDataStore().onDataReady(SelectRegionActivity.this.getApplicationContext(), -4116,
                                                SelectRegionActivity.this.getString(StringIds.regionSelectedFormat, new Object[]{SelectRegionActivity.this.getString(StringIds.regionLabel)}));
                                    }
                                }

                            });
                            // Shows the region passed in, or the no-regions message if none was
                            // passed.
                            SelectRegionActivity.this.updateSelectedRegionView(SelectRegionActivity.this.selectedRegion);
                        }

                    });
                }
            }

        });
    }

    @Override
    public void bindListeners() {
        this.backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                SelectRegionActivity.this.returnSelectedRegion();
                SelectRegionActivity.this.finish();
            }

        });
        this.confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Confirm behaves exactly like the back button: it sets a result only for a
                // changed region and then finishes.
                SelectRegionActivity.this.returnSelectedRegion();
                SelectRegionActivity.this.finish();
            }

        });
    }

}
