package hotfix;

import android.os.Handler;
import android.os.Looper;

import com.tencent.tinker.entry.ApplicationLike;

/** Process-wide patch host: the ApplicationLike Tinker was installed for, and the main-thread handler. */
public final class PatchManager implements PatchHost {
    public volatile ApplicationLike applicationLike;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static final class Holder {
        public static final PatchManager instance = new PatchManager();
    }
}
