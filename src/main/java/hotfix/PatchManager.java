package hotfix;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.tinker.entry.ApplicationLike;

/**
 * Process-wide patch host: the ApplicationLike Tinker was installed for, and the main-thread handler. Message 1, sent
 * once Tinker is installed, hands a patch whose install was cut off to Tinker again.
 */
public final class PatchManager implements PatchHost {
    public volatile ApplicationLike applicationLike;
    public final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what != 1) {
                return false;
            }
            ay.i2s_2.i2s(applicationLike.getApplication()).onPatchRetryLoad();
            return true;
        }
    });

    public static final class Holder {
        public static final PatchManager instance = new PatchManager();
    }
}
