// Stand-in for the older Bugly SDK's crash listener type (not in the copied module); no member is called.
package app.crashreport2;

public interface CrashListener {
}
