/*
 * Serves WebView file chooser requests by launching camera, content-picker or other intents and
 * handing the chosen Uri back to the page's callback. onShowFileChooser stores the multi-file
 * callback, builds intents from the first accept type and starts them with request code 4375.
 * handleActivityResult then builds a Uri array, falling back to captureUri when the result carries
 * no data. handleSingleResult serves the single-Uri callback, falling back to the file at
 * cameraFilePath. Each stored callback is nulled after it receives a value, so it gets at most
 * one.
 */
package app.melmetor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.core.content.FileProvider;

import talderia.StringIds;
import app.cache.UiUtils;

import java.io.File;
import java.io.IOException;

import strings.StringDecoder;

public class FileChooserHandler {

    private static final boolean assertionsOff = true;

    /**
     * When true, exceptions swallowed in onShowFileChooser are written to the log; off by default.
     */
    public static boolean debugLogging = false;

    public Activity activity;

    /**
     * filePathCallback receives Uri arrays and fileCallback receives single Uris; each is cleared
     * after delivery.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public ValueCallback<Uri> fileCallback;

    /**
     * Absolute path that handleSingleResult checks when a successful result has no data.
     */
    public String cameraFilePath;

    public boolean awaitingCapture;

    /**
     * Set by createCaptureIntent and used by getResultUris; it is not cleared after use, so a
     * later successful result without data falls back to the same Uri.
     */
    public Uri captureUri;

    public FileChooserHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * The authority must match a FileProvider declared by the app, otherwise
     * FileProvider.getUriForFile throws IllegalArgumentException.
     */
    public static String getFileProviderAuthority(Context context) {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + context.getPackageName() + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public void handleActivityResult(int resultCode, Intent intent) {
        // A null array goes to the callback on cancel or when no Uri was found, so the WebView
        // still gets an answer.
        Uri[] results = getResultUris(resultCode, intent);
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        }
    }

    public final Intent createGetContentIntent() {
        return new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public final Uri createTempImageUri(String extension) {
        // Without an activity there is no files directory, so null is returned and the caller must
        // handle it.
        if (activity == null) {
            return null;
        }
        try {
            File cacheDirectory = new File(activity.getFilesDir(), StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (!cacheDirectory.exists()) {
                // mkdir creates one level only; it can fail here because the parent is the app's
                // files directory, and createTempFile would fail without the directory.
                if (!cacheDirectory.mkdir()) {
                    throw new RuntimeException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
            // The millisecond timestamp, about 13 digits, meets createTempFile's minimum prefix
            // length of three characters.
            File imageFile = File.createTempFile("" + System.currentTimeMillis(), extension, cacheDirectory);
            return FileProvider.getUriForFile(activity, getFileProviderAuthority(activity), imageFile);
        } catch (IOException ex) {
            // IOException is rethrown unchecked, which onShowFileChooser's catch block absorbs.
            throw new RuntimeException(ex);
        }
    }

    public final Uri[] getResultUris(int resultCode, Intent intent) {
        // Cancel yields null even when a capture Uri was prepared.
        if (resultCode == Activity.RESULT_CANCELED) {
            return null;
        }

        Uri result = null;
        if (intent != null && resultCode == Activity.RESULT_OK) {
            result = intent.getData();
        }

        // Camera apps that write to the supplied output Uri often return no data, so the prepared
        // capture Uri stands in.
        if (result == null && resultCode == Activity.RESULT_OK) {
            if (captureUri != null) {
                result = captureUri;
            }
        }

        // Result codes other than cancel and OK also end here with null.
        return result != null ? new Uri[]{result} : null;
    }

    public void handleSingleResult(int resultCode, Intent intent) {
        // A cancel while a capture is awaited clears the flag and returns without touching
        // fileCallback.
        if (resultCode == Activity.RESULT_CANCELED && awaitingCapture) {
            awaitingCapture = false;
            return;
        }

        Uri result = null;
        if (intent != null && resultCode == Activity.RESULT_OK) {
            result = intent.getData();
        }

        if (result == null && resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(cameraFilePath)) {
            File cameraFile = new File(cameraFilePath);
            // The file is used only if it exists, so a capture that wrote nothing delivers null.
            if (cameraFile.exists()) {
                result = Uri.fromFile(cameraFile);
                // The broadcast is skipped once the activity is finishing.
                if (activity != null && !activity.isFinishing()) {
                    activity.sendBroadcast(new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}), result));
                }
            }
        }

        if (fileCallback != null) {
            fileCallback.onReceiveValue(result);
            fileCallback = null;
        }
        awaitingCapture = false;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams config) {
        // Stored before intents are built so the later result can reach it; if building throws,
        // the callback stays stored and the error is only logged.
        this.filePathCallback = filePathCallback;
        try {
            Intent[] intents = createChooserIntents(config);
            if (assertionsOff || intents != null && intents.length > 0) {
                Intent chooser = null;
                // With capture enabled and one intent, that intent is launched directly; otherwise
                // a wrapper carries the intent array and config.createIntent() as extras.
                if (config.isCaptureEnabled() && intents.length == 1) {
                    chooser = intents[0];
                } else {
                    chooser = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    chooser.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), intents);
                    chooser.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), config.createIntent());
                }
                launchChooser(chooser);
                return;
            } else {
                throw new AssertionError();
            }
        } catch (Exception e) {
            if (debugLogging) {
                Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), "", e);
            }
        }
    }

    public final Intent createSecondaryIntent() {
        return new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @SuppressLint("NewApi")
    public final Intent createCaptureIntent(Uri outputFileUri) {
        // createTempImageUri returns null without an activity, so this throws, and
        // onShowFileChooser catches it.
        if (outputFileUri == null) {
            throw new IllegalArgumentException();
        }
        captureUri = outputFileUri;
        Intent captureIntent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The grant flags cover the intent's clip data, so setting the Uri as ClipData below lets
        // the camera app write to the content Uri.
        captureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        captureIntent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), captureUri);
        captureIntent.setClipData(ClipData.newUri(activity.getContentResolver(), getFileProviderAuthority(activity), captureUri));
        return captureIntent;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final Intent[] createChooserIntents(WebChromeClient.FileChooserParams config) {
        String mimeType = StringDecoder.decode(new byte[]{}, new byte[]{});
        // Only the first accept type is used; for example, ["a", "b"] is treated as "a", and no
        // accept types keep the default.
        String[] acceptTypes = config.getAcceptTypes();
        if (acceptTypes != null && acceptTypes.length > 0) {
            mimeType = acceptTypes[0];
        }
        // Three exact type matches give one intent each; any other type gives all three, capture
        // first. Every capture branch creates a new temp file and replaces captureUri.
        return mimeType.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                ? new Intent[]{createCaptureIntent(createTempImageUri(StringDecoder.decode(new byte[]{}, new byte[]{})))}
                : mimeType.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                ? new Intent[]{createGetContentIntent()}
                : mimeType.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                ? new Intent[]{createSecondaryIntent()}
                : new Intent[]{createCaptureIntent(createTempImageUri(StringDecoder.decode(new byte[]{}, new byte[]{}))), createGetContentIntent(), createSecondaryIntent()};
    }

    public final void launchChooser(Intent chooser) {
        try {
            // The result comes back to the activity with request code 4375.
            activity.startActivityForResult(chooser, 4375);
        } catch (ActivityNotFoundException e) {
            // When no app can handle the chooser intent, a toast shows the msgSuccess string
            // instead.
            UiUtils.showToast(activity, activity.getText(StringIds.msgSuccess));
        }
    }

}
