/*
 * Fills a crash report with app, device, build, signing and timing fields through the
 * ReportContext builder, keying each value by a decoded string. onCrash writes its own fields
 * first, then calls addDeviceInfo, addAppVersion and addTimeInfo in turn, and ends by logging a
 * short summary built in a separate StringBuilder. Most lookups sit in their own try blocks that
 * swallow any Throwable, so a failing source drops only its own fields. The Config given to the
 * constructor supplies the start time, the user id and the values read through PluginSupport.
 */
package app.crash;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.TimeZone;

import app.util2.DeviceInfo;

import strings.StringDecoder;

import app.crash3.PluginSupport;
import app.crash3.ReportContext;
import app.crashstate.CrashState;

public class CrashReport extends app.crash3.CrashHandler {

    public Config config;
    /**
     * Key for the stack trace entry, decoded once at class load and shared by the normal and
     * fallback paths in onCrash.
     */
    public static final String stackTraceKey;

    static {
        stackTraceKey = StringDecoder.decode(new byte[] {}, new byte[] {});
    }

    public Context context;

    public CrashReport(Context context, Config config) {
        this.context = context;
        this.config = config;
    }

    /**
     * Records the start time, session wall and uptime seconds, an upload flag, a stored timestamp
     * converted from milliseconds to seconds, and a derived difference; any Throwable silently
     * drops the fields not yet written.
     */
    public final void addTimeInfo(ReportContext reportContext) {
        long uptime;
        try {
            ReportContext.ReportBuilder builder = reportContext.getBuilder();
            String startTime = this.config.getStartTime();
            builder.put(StringDecoder.decode(new byte[] {}, new byte[] {}), startTime);
            long sessionStart = app.crash2.CrashHandler.startWallSeconds;
            builder.put(StringDecoder.decode(new byte[] {}, new byte[] {}), String.valueOf(sessionStart));
            long startUptime = app.crash2.CrashHandler.startUptimeSeconds;
            builder.put(StringDecoder.decode(new byte[] {}, new byte[] {}), String.valueOf(startUptime));
            String str = app.crash2.CrashHandler.shouldUpload ? StringDecoder.decode(new byte[] {}, new byte[] {}) : StringDecoder.decode(new byte[] {}, new byte[] {});
            builder.put(StringDecoder.decode(new byte[] {}, new byte[] {}), String.valueOf(str));
            builder.put(StringDecoder.decode(new byte[] {}, new byte[] {}), String.valueOf(app.crash2.CrashPrefs.getTimestamp(this.context) / 1000L));

            // -2: start time not a number, -1: one of the times is not set
            try {
                // The difference is startTime minus startWallSeconds, only when both exceed 1: for
                // example, start time "5000" and startWallSeconds 4200 give 800, while
                // startWallSeconds 0 gives -1.
                long parseLong = Long.parseLong(startTime);
                uptime = parseLong > 1 ? app.crash2.CrashHandler.startWallSeconds > 1 ? parseLong - app.crash2.CrashHandler.startWallSeconds : -1L : -1L;
            } catch (NumberFormatException e) {
                // Long.parseLong throws NumberFormatException for both null and non-numeric text,
                // so either case records -2.
                uptime = -2;
            }

            builder.put(StringDecoder.decode(new byte[] {}, new byte[] {}), String.valueOf(uptime));
        } catch (Throwable th) {
        }
    }

    /**
     * Parses each signature as an X.509 certificate with a factory of the decoded type and joins
     * the issuer names with a decoded separator, trimming the ends; returns null if any step
     * throws, including on a null array or a certificate that is not X.509.
     */
    public final String getSignatureIssuers(Signature[] signatures) {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance(StringDecoder.decode(new byte[] {}, new byte[] {}));
            StringBuilder sb = new StringBuilder();
            for (Signature signature : signatures) {
                sb.append(((X509Certificate) certificateFactory.generateCertificate(new ByteArrayInputStream(signature.toByteArray()))).getIssuerDN().toString());
                sb.append(StringDecoder.decode(new byte[] {}, new byte[] {}));
            }
            return sb.toString().trim();
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Adds SDK level, model, manufacturer and primary ABI; a failure skips the fields after it.
     */
    public final void addDeviceInfo(ReportContext reportContext) {
        try {
            ReportContext.ReportBuilder builder = reportContext.getBuilder();
            builder.put(StringDecoder.decode(new byte[] {}, new byte[] {}), String.valueOf(Build.VERSION.SDK_INT));
            builder.put(StringDecoder.decode(new byte[] {}, new byte[] {}), Build.MODEL);
            builder.put(StringDecoder.decode(new byte[] {}, new byte[] {}), String.valueOf(Build.MANUFACTURER));
            builder.put(StringDecoder.decode(new byte[] {}, new byte[] {}), Build.CPU_ABI);
        } catch (Throwable th) {
        }
    }

    @Override
    public void onCrash(ReportContext reportContext, Thread thread, Throwable th) {
        ReportContext.ReportBuilder builder = reportContext.getBuilder();
        // sb gathers only the summary for the final log line, apart from the report fields; 400 is
        // just its starting capacity.
        StringBuilder sb = new StringBuilder(400);
        String name = this.context.getPackageName();
        builder.put(StringDecoder.decode(new byte[] {}, new byte[] {}), name);
        builder.put(StringDecoder.decode(new byte[] {}, new byte[] {}), PluginSupport.getChannelName(this.config));
        builder.put(StringDecoder.decode(new byte[] {}, new byte[] {}), this.context.getApplicationInfo().dataDir);
        builder.put(StringDecoder.decode(new byte[] {}, new byte[] {}), TimeZone.getDefault().getDisplayName());
        builder.put(StringDecoder.decode(new byte[] {}, new byte[] {}), CrashState.getMemoryInfo());
        builder.put(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}));
        // Joins a stored string pref and an int pref, read with -1 as the default argument, with a
        // decoded separator into one field.
        builder.put(StringDecoder.decode(new byte[] {}, new byte[] {}), app.crash2.CrashPrefs.getStringPref(this.context, StringDecoder.decode(new byte[] {}, new byte[] {})) + StringDecoder.decode(new byte[] {}, new byte[] {}) + app.crash2.CrashPrefs.getIntPref(this.context, StringDecoder.decode(new byte[] {}, new byte[] {}), -1));
        builder.put(StringDecoder.decode(new byte[] {}, new byte[] {}), CrashState.getMemoryInfo());
        sb.append(StringDecoder.decode(new byte[] {}, new byte[] {}) + CrashState.getMemoryInfo());
        builder.put(StringDecoder.decode(new byte[] {}, new byte[] {}), String.valueOf(app.crash2.CrashPrefs.getCounter(this.context)));

        try {
            // The device id lookup has its own catch so a failure there still lets the stack trace
            // be recorded.
            String deviceId = DeviceInfo.getDeviceId(this.context);
            builder.put(StringDecoder.decode(new byte[] {}, new byte[] {}), deviceId);
        } catch (Throwable th2) {
        }

        try {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            th.printStackTrace(printWriter);
            Throwable cause = th.getCause();
            // Each cause is printed as its own trace after the top-level one, stopping when
            // getCause returns null.
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            String stackTrace = stringWriter.toString();
            printWriter.close();
            builder.put(stackTraceKey, stackTrace);
        } catch (Throwable th4) {
            // If building the trace throws, that secondary failure's trace is stored under the
            // same key behind a decoded prefix, so the key still gets a value.
            StringWriter stringWriter3 = new StringWriter();
            PrintWriter printWriter2 = new PrintWriter(stringWriter3);
            th4.printStackTrace(printWriter2);
            builder.put(stackTraceKey, StringDecoder.decode(new byte[] {}, new byte[] {}) + stringWriter3.toString());
            printWriter2.close();
        }

        builder.put(StringDecoder.decode(new byte[] {}, new byte[] {}), String.valueOf(CrashState.getStateFlag(this.context)));
        String metaValue = PluginSupport.getMetaValue(this.config);

        // The meta value becomes a field only when non-empty, but the summary below appends it
        // either way.
        if (!TextUtils.isEmpty(metaValue)) {
            builder.put(StringDecoder.decode(new byte[] {}, new byte[] {}), metaValue);
        }

        builder.put(StringDecoder.decode(new byte[] {}, new byte[] {}), this.config.getUserId());
        sb.append(StringDecoder.decode(new byte[] {}, new byte[] {}) + metaValue);
        sb.append(StringDecoder.decode(new byte[] {}, new byte[] {}) + this.config.getUserId());

        try {
            PackageManager packageManager = this.context.getPackageManager();
            // GET_SIGNATURES fills packageInfo.signatures for the hash and issuer fields; a lookup
            // failure skips this whole block, including installer and version.
            PackageInfo packageInfo = packageManager.getPackageInfo(name, PackageManager.GET_SIGNATURES);
            builder.put(StringDecoder.decode(new byte[] {}, new byte[] {}), packageManager.getInstallerPackageName(name));
            if (packageInfo != null) {
                builder.put(StringDecoder.decode(new byte[] {}, new byte[] {}), String.valueOf(packageInfo.versionCode));
                sb.append(StringDecoder.decode(new byte[] {}, new byte[] {}) + packageInfo.versionCode);
                // Bit test on FLAG_SYSTEM, true for apps installed as part of the system image.
                boolean isSystemApp = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM;
                builder.put(StringDecoder.decode(new byte[] {}, new byte[] {}), String.valueOf(isSystemApp));

                try {
                    // Hash failures are caught on their own so the issuer and APK fields are still
                    // written.
                    String signatureHash = CrashState.toSignatureHash(CrashState.getSignatureBytes(packageInfo.signatures));
                    builder.put(StringDecoder.decode(new byte[] {}, new byte[] {}), signatureHash);
                    sb.append(StringDecoder.decode(new byte[] {}, new byte[] {}) + signatureHash);
                } catch (Throwable th6) {
                }

                try {
                    // String.valueOf turns a null issuer result into the text "null" before
                    // URL-encoding with the decoded charset name.
                    builder.put(StringDecoder.decode(new byte[] {}, new byte[] {}), URLEncoder.encode(String.valueOf(getSignatureIssuers(packageInfo.signatures)), StringDecoder.decode(new byte[] {}, new byte[] {})));
                } catch (Throwable th7) {
                }

                // Three outcomes: no source path, a readable file whose hash is stored, or a path
                // that is not a readable file; the first and last store a decoded placeholder.
                if (TextUtils.isEmpty(packageInfo.applicationInfo.publicSourceDir)) {
                    builder.put(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}));
                } else {
                    File file = new File(packageInfo.applicationInfo.publicSourceDir);
                    if (file.isFile() && file.canRead()) {
                        builder.put(StringDecoder.decode(new byte[] {}, new byte[] {}), String.valueOf(CrashState.computeFileHash(file)));
                    } else {
                        builder.put(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}));
                    }
                }
            }
        } catch (Throwable th8) {
        }

        // Each helper catches its own errors, so one failing does not stop the next or the log
        // call.
        addDeviceInfo(reportContext);
        addAppVersion(reportContext.getBuilder());
        addTimeInfo(reportContext);
        Log.e(StringDecoder.decode(new byte[] {}, new byte[] {}), sb.toString());
    }

    /**
     * Stores versionName and versionCode, joined by a decoded separator, for two packages looked
     * up by decoded name; the first lookup has its own catch so its failure still lets the second
     * run.
     */
    public final void addAppVersion(ReportContext.ReportBuilder builder) {
        try {
            PackageManager packageManager = this.context.getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(StringDecoder.decode(new byte[] {}, new byte[] {}), 0);
                builder.put(StringDecoder.decode(new byte[] {}, new byte[] {}), packageInfo.versionName + StringDecoder.decode(new byte[] {}, new byte[] {}) + packageInfo.versionCode);
            } catch (Throwable th) {
            }

            PackageInfo packageInfo2 = packageManager.getPackageInfo(StringDecoder.decode(new byte[] {}, new byte[] {}), 0);
            builder.put(StringDecoder.decode(new byte[] {}, new byte[] {}), packageInfo2.versionName + StringDecoder.decode(new byte[] {}, new byte[] {}) + packageInfo2.versionCode);
        } catch (Throwable th2) {
        }
    }

    /**
     * getStartTime is parsed as a long by addTimeInfo; getUserId is written to both the report and
     * the summary.
     */
    public static abstract interface Config {

        public abstract String getChannelId();

        public abstract String getSessionId();

        public abstract String getStartTime();

        public abstract String getUserId();
    }
}
