// Stand-in for the vendor SDK's product-server communicator (com.mob.MobCommunicator): the same JSON exchange as
// NetCommunicator.
package com.mob;

import com.mob.tools.network.NetCommunicator;

public class MobCommunicator extends NetCommunicator {
    public MobCommunicator(int keySize, String modulus, String exponent) {
        super(keySize, modulus, exponent);
    }
}
