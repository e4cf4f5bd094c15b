// Stand-in for the vendor SDK's business message listener (com.mob.mcl.BusinessMessageListener).
package com.mob.mcl;

public interface BusinessMessageListener {
    void messageReceived(int type, String id, String data);
}
