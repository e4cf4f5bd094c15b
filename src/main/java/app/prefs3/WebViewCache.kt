/*
 * Sets up a WebView and answers its resource requests, either from an override source or from an
 * on-disk cache. The override source is a raw resource id or a local file path, set through the
 * setters; the cache is keyed by a hex digest of each URL. configureWebView stores the WebSettings
 * in the shared settings field and creates the app cache directory from getCachePath.
 * shouldInterceptRequest chooses a branch from the override fields and the MIME type resolved from
 * the URL. It downloads missing cache files synchronously and returns null when it has no response
 * to give.
 */
package app.prefs3

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import app.media.CacheDirs
import app.media.MimeResolver
import strings.StringDecoder
import headers.HeaderMapper
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import kotlinx.coroutines.runBlocking
import app.bundle.ParamUtilsKt
import app.crypto.HexDigest
import melretro.ApiClient
import pairs.KeyValueFactory

object WebViewCache {
    @JvmField
    val logTag = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    /**
     * -1 means no raw resource is set; when both this and localFilePath are set, the raw resource
     * is opened first.
     */
    @JvmField
    var rawResourceId: Int = -1
    /**
     * Null until configureWebView runs; each later call replaces it with the settings of the
     * newest WebView.
     */
    @JvmField
    var settings: WebSettings? = null
    /**
     * An empty string means no local file override.
     */
    @JvmField
    var localFilePath = ""
    fun setLocalFilePath(localFilePath: String) {
        this.localFilePath = localFilePath
    }

    fun setRawResourceId(rawResourceId: Int) {
        this.rawResourceId = rawResourceId
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun configureWebView(context: Context, webView: WebView) {
        webView.setBackgroundColor(Color.TRANSPARENT)
        settings = webView.getSettings()
        settings!!.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW)
        settings!!.setLoadWithOverviewMode(true)
        settings!!.setUseWideViewPort(true)
        settings!!.setJavaScriptEnabled(true)
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER)
        webView.setNestedScrollingEnabled(false)
        settings!!.setUseWideViewPort(true)
        settings!!.setLoadWithOverviewMode(true)
        settings!!.setSupportZoom(false)
        settings!!.setBuiltInZoomControls(false)
        settings!!.setDisplayZoomControls(false)
        settings!!.setTextZoom(100)
        settings!!.setSavePassword(false)
        // The WebView itself may load files, but the two file-URL flags below stop pages loaded
        // from file URLs from reading other files or other origins.
        settings!!.setAllowFileAccess(true)
        settings!!.setGeolocationEnabled(false)
        settings!!.setJavaScriptCanOpenWindowsAutomatically(true)
        settings!!.setAllowFileAccessFromFileURLs(false)
        settings!!.setAllowUniversalAccessFromFileURLs(false)
        // With multiple windows supported and automatic window opening allowed, script-opened
        // windows go through the client's window-creation callback rather than replacing the
        // current page.
        settings!!.setSupportMultipleWindows(true)
        settings!!.setLoadsImagesAutomatically(true)
        settings!!.setDefaultTextEncodingName(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        settings!!.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL)
        settings!!.setDomStorageEnabled(true)
        settings!!.setDatabaseEnabled(true)
        settings!!.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW)
        settings!!.setCacheMode(WebSettings.LOAD_DEFAULT)
        settings!!.setAppCacheEnabled(true)
        val appCachePath: String = getCachePath(context)
        val cacheDir = File(appCachePath)
        // When the path is absent, isDirectory is also false, so this amounts to creating the
        // directory and any parents only when nothing exists at that path.
        if (!cacheDir.exists() && !cacheDir.isDirectory()) cacheDir.mkdirs()
        settings!!.setAppCachePath(appCachePath)
    }

    // True when the URL's file extension equals one of the listed ones
    fun isBlocked(request: WebResourceRequest): Boolean {
        val urlStr = request.getUrl().toString()
        val extension = MimeResolver.INSTANCE.getFileExtension(urlStr)
        // Every candidate is decoded again on each call, and the chain of 18 comparisons stops at
        // the first match.
        return extension == StringDecoder.decode(byteArrayOf(), byteArrayOf())
                || extension == StringDecoder.decode(byteArrayOf(), byteArrayOf())
                || extension == StringDecoder.decode(byteArrayOf(), byteArrayOf())
                || extension == StringDecoder.decode(byteArrayOf(), byteArrayOf())
                || extension == StringDecoder.decode(byteArrayOf(), byteArrayOf())
                || extension == StringDecoder.decode(byteArrayOf(), byteArrayOf())
                || extension == StringDecoder.decode(byteArrayOf(), byteArrayOf())
                || extension == StringDecoder.decode(byteArrayOf(), byteArrayOf())
                || extension == StringDecoder.decode(byteArrayOf(), byteArrayOf())
                || extension == StringDecoder.decode(byteArrayOf(), byteArrayOf())
                || extension == StringDecoder.decode(byteArrayOf(), byteArrayOf())
                || extension == StringDecoder.decode(byteArrayOf(), byteArrayOf())
                || extension == StringDecoder.decode(byteArrayOf(), byteArrayOf())
                || extension == StringDecoder.decode(byteArrayOf(), byteArrayOf())
                || extension == StringDecoder.decode(byteArrayOf(), byteArrayOf())
                || extension == StringDecoder.decode(byteArrayOf(), byteArrayOf())
                || extension == StringDecoder.decode(byteArrayOf(), byteArrayOf())
                || extension == StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    fun shouldInterceptRequest(
        context: Context,
        request: WebResourceRequest
    ): WebResourceResponse? {
        val urlStr = request.getUrl().toString()
        val mimeType = MimeResolver.INSTANCE.getMimeType(urlStr)
        // The cache branch is taken when no override is configured, or when the MIME type differs
        // from both decoded types. For example, with rawResourceId 5 and a MIME type equal to one
        // of them, the raw resource is served; with the same id and any other type, the cache is
        // used.
        if ((rawResourceId == -1 && localFilePath.isEmpty()) ||
            (mimeType != StringDecoder.decode(byteArrayOf(), byteArrayOf()) &&
                    mimeType != StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        ) {
            // Serve from a cache file named after the URL's hash, downloading it first when missing
            val cachePath: String =
                CacheDirs.INSTANCE.getSubCacheDir(context, StringDecoder.decode(byteArrayOf(), byteArrayOf()))

            // Kotlin's toByteArray uses UTF-8, so the same URL always maps to the same file name;
            // any change in the query string gives a different file.
            val hashedFileName: String =
                cachePath + File.separator + StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                        HexDigest.digestHex(urlStr.toByteArray())

            val file = File(hashedFileName)

            if (!file.exists() || !file.isFile()) {
                // runBlocking holds the calling thread until the download finishes or fails, and
                // the response below is built only after that.
                runBlocking {
                    try {
                        ApiClient.downloadFile(urlStr, request.getRequestHeaders(), file)
                    } catch (e: Exception) {
                        ParamUtilsKt.sendEvent(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        )
                        // deleteOnExit only schedules removal for when the VM exits, so a partly
                        // written file can still be present for the checks below.
                        file.deleteOnExit()
                        e.printStackTrace()
                    }
                }
            }

            // For this one MIME type the file is still downloaded into the cache, but null is
            // returned instead of a response.
            if (mimeType != StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
                // A missing, non-regular or zero-length file gives null rather than an empty
                // response.
                if (!file.exists() || !file.isFile() || file.length() <= 0) {
                    return null
                } else {
                    ParamUtilsKt.sendEvent(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + mimeType +
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()), logTag
                    )
                    val fis = FileInputStream(file)
                    val bis = BufferedInputStream(fis)
                    val response = WebResourceResponse(
                        mimeType, StringDecoder.decode(byteArrayOf(), byteArrayOf()), bis
                    )
                    // A single header pair is turned into the map attached to the response.
                    val responseHeaders = HeaderMapper.toHeaderMap(
                        KeyValueFactory.create(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        )
                    )
                    response.setResponseHeaders(responseHeaders)
                    return response
                }
            } else {
                return null
            }
        } else {
            // Serve the configured raw resource or local file instead
            ParamUtilsKt.sendEvent(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + localFilePath +
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + rawResourceId, logTag
            )
            try {
                var inputStream: InputStream? = null
                if (rawResourceId != -1) {
                    // openRawResource throws when the id does not exist; the catch below turns
                    // that into a null result.
                    inputStream = context.getResources().openRawResource(rawResourceId)
                } else if (localFilePath.length > 0) {
                    // A missing or unreadable file throws FileNotFoundException, which the catch
                    // below handles the same way.
                    inputStream = FileInputStream(File(localFilePath))
                }
                if (inputStream != null) {
                    ParamUtilsKt.sendEvent(
                        mimeType +
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + mimeType +
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()), logTag
                    )
                    // The type given is the one resolved from the request URL, not from the raw
                    // resource or file being served.
                    val response = WebResourceResponse(
                        mimeType, StringDecoder.decode(byteArrayOf(), byteArrayOf()), inputStream
                    )
                    val responseHeaders = HeaderMapper.toHeaderMap(
                        KeyValueFactory.create(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        )
                    )
                    response.setResponseHeaders(responseHeaders)
                    return response
                }
                return null
            } catch (e: Exception) {
                e.printStackTrace()
                ParamUtilsKt.sendEvent(
                    (StringDecoder.decode(byteArrayOf(), byteArrayOf()) + e.message),
                    logTag
                )
                return null
            }
        }
    }

    /**
     * Used by configureWebView as the app cache path; it goes through the same CacheDirs helper as
     * the request cache, with its own decoded subdirectory name.
     */
    fun getCachePath(context: Context): String =
        CacheDirs.INSTANCE.getSubCacheDir(context, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
}
