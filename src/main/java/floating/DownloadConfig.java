package floating;

/** Listener holder of the floating heads-up popup (ActionConstants). */
public final class DownloadConfig {
    public interface OnDismissListener {
        void onDismiss();
    }
}
