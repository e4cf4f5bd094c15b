// Stand-in for Tinker's ShareIntentUtil (Tinker is not served): the load result the loader puts in the result intent.
package com.tencent.tinker.loader.shareutil;

import android.content.Intent;

public final class ShareIntentUtil {
    public static final String INTENT_RETURN_CODE = "intent_return_code";
    public static final int ERROR_LOAD_GET_INTENT_FAIL = -10000;

    public static int getIntentReturnCode(Intent intent) {
        return intent == null ? ERROR_LOAD_GET_INTENT_FAIL : intent.getIntExtra(INTENT_RETURN_CODE, ERROR_LOAD_GET_INTENT_FAIL);
    }
}
