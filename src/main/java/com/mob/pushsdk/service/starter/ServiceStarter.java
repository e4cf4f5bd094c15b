/*
 * Contract with one start call whose argument is typed only as Object.
 */
package com.mob.pushsdk.service.starter;

public interface ServiceStarter {
    void start(Object enabled);
}
