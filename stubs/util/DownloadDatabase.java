// Stand-in for the older Bugly SDK's crash database hook (not served in this shape); no member is called.
package util;

public interface DownloadDatabase {
}
