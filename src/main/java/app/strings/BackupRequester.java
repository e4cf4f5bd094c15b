/*
 * Holds one syittsoai_2 in channel, built by setupChannel from the given messenger and a
 * StringDecoder name. It is null until then.
 */
package app.strings;

import strings.StringDecoder;

import messaging.syittsoai_2;

public final class BackupRequester {
    public static final BackupRequester instance = new BackupRequester();

    public syittsoai_2 channel;

    public final void setupChannel(o7t2t2.y2ay_2 messenger) {
        channel = new syittsoai_2(messenger, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
