/*
 * Shows a crop view over an image given as the intent's data URI and returns the cropped image to
 * the caller. parseIntent reads the source URI and a shape flag, and initViews binds the crop view
 * and both buttons. initData configures the crop view from those values, so it needs the other two
 * to have run first. Confirm saves the crop to the cache directory on a background executor, then
 * returns that file's URI with RESULT_OK on the UI thread.
 */
package org.n.account.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import utils.AppUtils;

import java.io.File;

import image.ImageUtils;

import app.ids.LayoutIds;
import app.ids.ResourceIds;

import org.n.account.ui.component.cropview.CropView;

import strings.StringDecoder;

import tasks.TaskExecutors;

import base.BaseActivity;

import device.DeviceUtils;

public class CropPhotoActivity extends BaseActivity implements View.OnClickListener {

    public CropView cropView;
    public TextView cancelButton;
    public TextView confirmButton;

    public Uri sourceUri;
    /**
     * Zero selects a square crop of 120 dp; any other value selects a crop width of 250 dp.
     */
    public int cropShape = 0;

    @Override
    public void initViews() {
        cropView = (CropView) AppUtils.findView(this, ResourceIds.crop_view);
        cancelButton = (TextView) AppUtils.findView(this, ResourceIds.cancel_button);
        confirmButton = (TextView) AppUtils.findView(this, ResourceIds.confirm_button);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void parseIntent(Intent intent) {
        sourceUri = intent.getData();
        // A missing extra falls back to 0, the 120 dp square crop.
        cropShape = intent.getIntExtra(
                StringDecoder.decode(new byte[]{},
                        new byte[]{}), 0
        );
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.confirm_button) {
            // The loading indicator covers the background save and is hidden just before the
            // activity finishes.
            showLoading("");
            TaskExecutors.BACKGROUND.submit(new Runnable() {
                @Override
                public void run() {
                    // The file name comes from constant bytes, so every confirm writes to the same
                    // cache path.
                    final Uri outputUri = Uri.fromFile(
                            new File(DeviceUtils.getCacheDir(CropPhotoActivity.this),
                                    StringDecoder.decode(new byte[]{},
                                            new byte[]{}))
                    );
                    // Reading the crop output and writing the file run off the UI thread.
                    ImageUtils.saveBitmap(CropPhotoActivity.this,
                            outputUri, cropView.getOutput(), 90);
                    // The result is set and the activity finished only after the save returns, so
                    // the caller receives a URI to a file already written.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();

                            Intent i = new Intent();
                            i.setData(outputUri);

                            setResult(Activity.RESULT_OK, i);
                            finish();
                        }
                    });
                }
            });
        } else if (v.getId() == ResourceIds.cancel_button) {
            // Finishing without setResult leaves the caller with the default RESULT_CANCELED.
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view must be set here, because initViews looks up views from this layout.
        setContentView(LayoutIds.activity_crop_photo);
    }

    @Override
    public void initData() {
        if (cropShape == 0) {
            cropView.of(sourceUri).withCropSize(
                    DeviceUtils.dpToPx(this, 120.0F)).initialize(this);
        } else {
            cropView.of(sourceUri).withCropWidth(
                    DeviceUtils.dpToPx(this, 250.0F)).initialize(this);
        }
    }

}
