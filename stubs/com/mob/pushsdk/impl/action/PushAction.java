// Stand-in for the push SDK's action callback (com.mob.pushsdk.impl.action.PushAction).
package com.mob.pushsdk.impl.action;

public interface PushAction {
    void execute();

    void execute(int value);
}
