/*
 * Shows a web page in a WebView, opened with a URL and a title passed as intent extras, and links
 * that page to native features. onCreate sets up the view, copies signed-key cookies for the host
 * before loading, and after the first finished load pushes device and tracking objects into the
 * page as script. A file upload asked for by the page goes from onShowFileChooser to a two-item
 * dialog, then a permission request, then a camera capture or a document picker; most branches end
 * by passing a result or null to the stored filePathCallback and clearing it. An image save from
 * the page goes through a JavaScript interface: the base64 data is kept in imageData while the
 * write permission is asked for, then decoded on an IO coroutine. All five result launchers are
 * created as fields, so they are registered before the activity starts.
 */
package defPackage

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope

import com.renrinia.destinycn.R

import java.io.File
import java.io.IOException
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.device.DeviceInfoBuilder
import app.strings.AppSettingsLauncher
import app.strings.ShareHelper
import strings.StringDecoder
import g2asato.AccountHelper

class H5WebActivity :  ComponentActivity() {
    private lateinit var webView: WebView
    private var loadingBar: ProgressBar? = null
    /**
     * Keeps the last base64 payload from onImageSave so that onWritePermissionResult can retry the
     * save after the permission dialog returns.
     */
    private  var imageData: String? = null
    //图片上传
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Set just before the camera is launched, from the temp file's absolute path; onCaptureResult
     * reads its path for the media scan, so it must be set before captureLauncher runs.
     */
    private var cameraImageUri: Uri? = null

    /**
     * Gives the chosen document Uri, or null on cancel, to onDocumentPicked.
     */
    private var openDocumentLauncher =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            onDocumentPicked(uri)
        }

    /**
     * The result maps each requested permission name to whether it was granted.
     */
    private var cameraPermissionsLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { perms ->
            onCameraPermissionsResult(perms)
        }

    /**
     * Uses the generic contract because the capture intent is built by hand, with its own output
     * extra.
     */
    private val captureLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { res ->
            onCaptureResult(res)
        }

    private var storagePermissionsLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { perms ->
            onGalleryPermissionsResult(perms)
        }

    private val writePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            onWritePermissionResult(granted)
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.taoist_h5_activity)

        // The extra keys must match the ones written in start(); a null intent yields a null url.
        val url = intent?.getStringExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val title = intent?.getStringExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

        // A missing or empty url closes the activity before webView is assigned; finishing inside
        // onCreate skips onResume and onPause, so the lateinit field is never read.
        if (url.isNullOrEmpty()) {
            finish()
            return
        }

        webView = findViewById(R.id.h5WebView)!!
        loadingBar = findViewById(R.id.loadingAdBar)

        // JavaScript and DOM storage are on because the page scripts and the evaluateJavascript
        // calls below depend on them; mixed content is never allowed, so an https page will not
        // load http subresources.
        webView.settings.apply {
            javaScriptEnabled = true
            cacheMode = WebSettings.LOAD_DEFAULT
            blockNetworkImage = false
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = true
            blockNetworkImage = false
            loadsImagesAutomatically = true
            // safeBrowsingEnabled exists only from API 26 on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                safeBrowsingEnabled = true
            }
            javaScriptCanOpenWindowsAutomatically = true
            domStorageEnabled = true
            setSupportMultipleWindows(true)
            useWideViewPort = true
            loadWithOverviewMode = true
            allowFileAccess = true
            //设置允许定位
            setGeolocationEnabled(true)

        }
        webView.setLayerType(android.view.View.LAYER_TYPE_HARDWARE, null)

        // Cookies are set before loadUrl so that the first request already carries them.
        syncCookies(url)
        webView.loadUrl(url)
        webView.webViewClient = object : WebViewClient() {

            // Belongs to this one client instance, so the injection runs once for the activity's
            // life, even as the user moves to other pages.
            private var isFirstLoad = true
            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)

                // onPageFinished can fire before progress reaches 100; the flag is cleared before
                // injecting, so later pages do not send the objects again.
                if (view.progress >= 100 && isFirstLoad) {
                    isFirstLoad = false

                    // Each object is turned into text and placed between a fixed prefix and suffix
                    // to form one script; both scripts run with no result callback.
                    val deviceObj = DeviceInfoBuilder.buildDeviceInfo().toString()
                    val trackObj = DeviceInfoBuilder.buildTrackingInfo().toString()
                    // 调用 JS 方法

                    webView.evaluateJavascript(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                + deviceObj
                                + StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        null
                    )
                    webView.evaluateJavascript(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                + trackObj
                                + StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        null
                    )


                }

                // The bar changes only here, so it stays visible after any finish event that
                // reports less than 100.
                if (view.progress >= 100) {
                    loadingBar?.visibility = android.view.View.GONE

                } else {
                    loadingBar?.visibility = android.view.View.VISIBLE
                }
            }

            // URLs with the decoded prefix never load in the WebView: true is returned whether the
            // app is missing (toast), the launch works, or it throws. Every other URL goes to the
            // default handling, so the WebView loads it itself.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                val url = request?.url?.toString()
                if (url != null && url.startsWith(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
                    if (!ShareHelper.isPackageInstalled(this@H5WebActivity, StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
                        Toast.makeText(
                            this@H5WebActivity,
                            getString(R.string.app_not_installed),
                            Toast.LENGTH_SHORT
                        ).show()
                        return true
                    }

                    // A failed launch, for example when no activity handles the intent, is
                    // swallowed and still counts as handled.
                    return try {
                        startActivity(
                            Intent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), Uri.parse(request?.url?.toString()))
                        )
                        true
                    } catch (t: Throwable) {
                        true
                    }
                }
                return super.shouldOverrideUrlLoading(view, request)
            }
        }




        webView.webChromeClient = object : WebChromeClient() {

            // 支持 WebView运营上传图片files
            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // The callback is stored first, because every later step reports through the
                // field. Returning true tells the WebView that this activity will call
                // onReceiveValue, with null to cancel.
                this@H5WebActivity.setFilePathCallback(filePathCallback)
                // With null params or null accept types, no dialog opens and the callback stays
                // stored.
                if (fileChooserParams != null && fileChooserParams.acceptTypes != null) {
                    this@H5WebActivity.openFileChooser()
                }
                return true
            }
        }
        // 注册与 Web 通信的桥接接口
        webView.addJavascriptInterface(object {
            // Called from page script; the data is stored before the permission check so the
            // permission result path can save it later.
            @android.webkit.JavascriptInterface
            fun onImageSave(base64Image: String) {
                // 在这里处理保存图片逻辑，例如将base64图片保存到设备中
                setImageData(base64Image)
                if( hasWritePermission() ){
                    saveImage(this@H5WebActivity, base64Image)
                }else {
                    requestWritePermission()
                }
            }
            // Closes the whole activity rather than stepping back in the page history.
            @android.webkit.JavascriptInterface
            fun goBack() {
                finish()
            }
        }, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            // With no history left, the page is asked through a script; the activity closes unless
            // the returned value, which may be null, equals one specific decoded string, so the
            // page can block the close.
            webView.evaluateJavascript(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                object : ValueCallback<String?> {
                    override fun onReceiveValue(value: String?) {
                        if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) != value) {
                            finish()
                        }
                    }
                })
        }
    }

    override fun onPause() {
        super.onPause()
        // Passes the pause on so the WebView can pause its own processing while the activity is
        // hidden.
        webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    fun setImageData(data: String?) {
        this.imageData = data
    }
    /**
     * 保存图片
     */
    fun saveImage(source:Context,data: String) {
        // Does no permission check; callers such as onImageSave check first.
        downloadImage(source,data)
    }

    /**
     * 下载图片
     */
    fun downloadImage(source:Context?,data: String?) {
        // A null context or blank data returns with no toast, which covers a null imageData passed
        // from onWritePermissionResult.
        if (source == null) return
        if (data == null || data.isBlank()) return
        // The outer runCatching only catches a failure to start the coroutine; the inner one
        // covers decoding, writing and the gallery insert.
        runCatching {
            lifecycleScope.launch (Dispatchers.IO){
                runCatching {
                    // Expects "header,payload" text: splitting on commas puts the base64 at index
                    // 1. Input without a comma throws, and the inner onFailure shows the fail
                    // toast; with more than one comma, only the text up to the second comma is
                    // decoded.
                    val imageBytes = Base64.decode(data.split(',')[1], Base64.DEFAULT)
                    val file = ShareHelper.writeBytesToCacheFile(this@H5WebActivity, imageBytes)
                    // The gallery insert and the toasts run on the main thread.
                    withContext(Dispatchers.Main) {
                        if( ShareHelper.insertImageToGallery(this@H5WebActivity,file.absolutePath,StringDecoder.decode(byteArrayOf(), byteArrayOf()))){
                            Toast.makeText(source, source.getString(R.string.download_success), Toast.LENGTH_SHORT).show()
                        }else{
                            Toast.makeText(source, source.getString(R.string.download_fail), Toast.LENGTH_SHORT).show()
                        }
                    }
                }.onFailure {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(source, source.getString(R.string.download_fail), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }.onFailure {
            Toast.makeText(source, source.getString(R.string.download_fail), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 保存 H5 端文件选择的回调，选择结束后把结果回传给 JS
     */
    fun setFilePathCallback(callback: ValueCallback<Array<Uri>>?) {
        filePathCallback = callback
    }

    private fun openFileChooser() {
        // The accept types are ignored; the same two-item dialog always opens.
        showFileChooserDialog()
    }

    private fun showFileChooserDialog() {
        val items = arrayOf<String>()
        // Not cancelable, so back cannot close it while the upload callback is still waiting.
        AlertDialog.Builder(this)
            .setCancelable(false)
            .setItems(items) { dialog, which -> onChooserOptionClick(dialog, which) }
            .show()
    }

    /**
     * Index 0 starts the camera path and index 1 the gallery path; any other index cancels the
     * upload with null and clears the field, so the WebView can open a chooser again.
     */
    private fun onChooserOptionClick(dialog: DialogInterface, which: Int) {
        when (which) {
            0 -> requestCameraPermission()
            1 -> requestStoragePermissions()
            else -> {
                filePathCallback?.onReceiveValue(null)
                filePathCallback = null
                dialog.dismiss()
            }
        }
    }


    private fun syncCookies(url: String) {
        // Any failure, including a URL with no authority hitting the !!, is swallowed and the page
        // loads without these cookies.
        kotlin.runCatching {
            CookieSyncManager.createInstance(this)
            val cookieManager = CookieManager.getInstance()
            val domain = Uri.parse(url).authority!!
            val hostParts = domain.split(*arrayOf<String>())
            // If the host has more than two parts, the cookie domain is a dot followed by the last
            // two parts joined by a dot; otherwise the whole url is used.
            val baseDomain = if (hostParts.size > 2) ".${hostParts[hostParts.size - 2]}.${hostParts[hostParts.size - 1]}" else url
            val mSignedKey = AccountHelper.getSignedKey(this@H5WebActivity, "")
            // A null key becomes an empty string; the text is split into single cookie strings,
            // and each is set on baseDomain.
            val cookiesString = mSignedKey ?: ""
            val cookies = cookiesString.split(*arrayOf<String>())

            cookies.forEach { cookie ->
                cookieManager.setCookie(baseDomain, cookie)
            }
        }
    }

    private fun onCameraPermissionsResult(result: Map<String, Boolean>) {
        val denied = result.filterValues { !it }
        // Needs a non-empty result with no denials; an empty map, as from a cancelled request,
        // goes to the else branch.
        if (result.isNotEmpty() && denied.isEmpty()) {
            val takePictureIntent = Intent(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            createImageFile()?.let { file ->
                val imageUri = FileProvider.getUriForFile(
                    this,
                    applicationContext.packageName + StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    file
                )
                // The camera app gets the FileProvider content Uri, while this file-path Uri is
                // kept for the media scan after capture.
                cameraImageUri = Uri.parse(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + file.absolutePath)
                takePictureIntent.putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), imageUri)
                // The camera app needs read and write access to the content Uri to store the photo
                // there.
                grantUriToActivities(takePictureIntent, imageUri)
                captureLauncher.launch(takePictureIntent)
            }
        } else {
            // Settings open when no denied permission asks for a rationale; this includes an empty
            // result, since shouldShowRationale returns false when given no permissions. Then the
            // upload is cancelled.
            if (!shouldShowRationale(this, *denied.keys.toTypedArray())) {
                AppSettingsLauncher().openAppSettings(this, FilePermissionCallback())
            }
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
        }
    }

    private fun onCaptureResult(res: ActivityResult) {
        // A cancelled capture cancels the upload at once; a good one first scans the file, and
        // onMediaScanned reports to the page.
        if (res.resultCode == Activity.RESULT_OK) {
            // 1) 用 MediaScanner 扫描拍照文件
            MediaScannerConnection.scanFile(
                this,
                arrayOf(cameraImageUri?.path),
                null
            ) { path, uri ->
                onMediaScanned(
                    path,
                    uri
                )
            }
        } else {
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
        }
    }

    private fun onMediaScanned(path: String?, uri: Uri?) {
        // 扫描完成后把结果返回给 WebView
        if (path != null && path.isNotEmpty()) {
            // Builds a file Uri from the scanned path rather than using the Uri given by the
            // scanner.
            val imgUri: Uri = Uri.fromFile(File(path))
            filePathCallback?.onReceiveValue(arrayOf(imgUri))
        } else {
            filePathCallback?.onReceiveValue(null)
        }
        filePathCallback = null
    }

    /**
     * Ignores the settings result; the upload was already cancelled before the user returns.
     */
    private class FilePermissionCallback : AppSettingsLauncher.OpenResultListener {
        override fun onResult(granted: Boolean) {
        }
    }

    /**
     * Never returns null: createCacheFile throws a RuntimeException instead, so the ?.let in the
     * camera path always runs.
     */
    private fun createImageFile(): File {
        return createCacheFile(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    // 在缓存目录创建随机命名的临时文件
    private fun createCacheFile(suffix: String): File {
        // createTempFile adds its own random characters after the UUID prefix; mkdirs covers a
        // missing cache directory.
        val prefix = UUID.randomUUID().toString()
        val dir = cacheDir
        try {
            dir.mkdirs()
            return File.createTempFile(prefix, suffix, dir)
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }


    /**
     * Without the camera feature only a toast is shown, and the stored callback stays pending.
     */
    private fun requestCameraPermission() {
        // 相机权限
        if (!packageManager.hasSystemFeature(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
            Toast.makeText(
                this,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            cameraPermissionsLauncher.launch(arrayOf())
        }
    }

    private fun onGalleryPermissionsResult(result: Map<String, Boolean>) {
        val denied = result.filterValues { !it }

        // Unlike the camera path, an empty result map counts as no denials and opens the picker.
        if (denied.isEmpty()) {
            openDocumentLauncher.launch(arrayOf())
        } else {
            if (!shouldShowRationale(this, *denied.keys.toTypedArray())) {
                AppSettingsLauncher().openAppSettings(this, EmptyPermissionCallback())
            }
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
        }
    }

    class EmptyPermissionCallback : AppSettingsLauncher.OpenResultListener {
        override fun onResult(granted: Boolean) {
        }
    }

    /**
     * If the callback was already cleared, the chosen Uri is dropped.
     */
    private fun onDocumentPicked(uri: Uri?) {
        filePathCallback?.let { cb ->
            if (uri != null) {
                cb.onReceiveValue(arrayOf(uri))
            } else {
                cb.onReceiveValue(null)
            }
            filePathCallback = null
        }
    }


    private fun grantUriToActivities(intent: Intent, uri: Uri) {
        // Grants access to every activity that could handle the capture intent, since which camera
        // app will run is not known in advance.
        val resInfoList: List<ResolveInfo> = packageManager.queryIntentActivities(
            intent,
            PackageManager.MATCH_DEFAULT_ONLY
        )
        for (resolveInfo in resInfoList) {
            val packageName: String = resolveInfo.activityInfo.packageName
            grantUriPermission(
                packageName,
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
        }
    }

    private fun requestStoragePermissions() {
        checkCallingOrSelfPermission(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // Permissions already held come back as granted without a dialog.
        storagePermissionsLauncher.launch(arrayOf())
    }


// 保存图片权限
    private fun hasWritePermission(): Boolean {

        return ContextCompat.checkSelfPermission(
            this,
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        ) == PackageManager.PERMISSION_GRANTED
    }
    private fun requestWritePermission() {
        launchWritePermissionRequest()
    }

    private fun onWritePermissionResult(granted: Boolean) {
        // On grant, the save is retried with the stored imageData; on denial only a toast is
        // shown.
        if (granted) {

            downloadImage(this,this.imageData)

        } else {

            Toast.makeText(this, StringDecoder.decode(byteArrayOf(), byteArrayOf()), Toast.LENGTH_SHORT).show()
        }
    }
    private fun launchWritePermissionRequest() {
        writePermissionLauncher.launch(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

// 保存图片权限  end

    /**
     * Checks whether a rationale should be shown for any of the given permissions.
     *
     * @param activity the current activity
     * @param permissions permissions to check
     * @return `true` if a rationale should be shown for at least one permission.
     */
    private fun shouldShowRationale(activity: Activity, vararg permissions: String): Boolean {
        // Stops at the first permission that needs a rationale; an empty list gives false.
        var shouldShowRationale = false
        for (permission in permissions) {
            val shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
            if (shouldShow) {
                shouldShowRationale = true
                break
            }
        }
        return shouldShowRationale
    }

    companion object {
        /**
         * A null or empty url makes onCreate finish at once; a non-activity context needs
         * FLAG_ACTIVITY_NEW_TASK because it has no task to join.
         */
        fun start(context: Context, url: String?, title: String?) {
            val intent = Intent(context, H5WebActivity::class.java)
            intent.putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), url)
            intent.putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), title)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

}
