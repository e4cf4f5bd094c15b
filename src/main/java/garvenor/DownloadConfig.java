package garvenor;

/** The kind of a config entry; the first commit names no kind but None, so every name maps to None. */
public enum DownloadConfig {
    None;

    public static DownloadConfig fromName(String name) {
        return None;
    }
}
