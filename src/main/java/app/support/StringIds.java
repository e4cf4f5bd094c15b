package app.support;

import com.renrinia.destinycn.R;

public final class StringIds {
    public static final int stringEight = R.string.download_storage_denied;
}
