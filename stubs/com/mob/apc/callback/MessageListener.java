// Stand-in for the vendor SDK's inter-app message listener (com.mob.apc.callback.MessageListener).
package com.mob.apc.callback;

import com.mob.apc.ApiResult;

public interface MessageListener {
    ApiResult onMessage(String packageName, ApiResult request, long timeout);
}
