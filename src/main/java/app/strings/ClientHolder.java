/*
 * Keeps one syittsoai_2, built by setClient from a messenger and a StringDecoder name, and
 * forwards method calls to it.
 */
package app.strings;

import strings.StringDecoder;

import java.util.Map;

import messaging.syittsoai_2;

public final class ClientHolder {
    public static final ClientHolder instance = new ClientHolder();

    public syittsoai_2 client;

    public final void setClient(o7t2t2.y2ay_2 messenger) {
        client = new syittsoai_2(messenger, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public final void send(String method, Map<String, ?> args) {
        syittsoai_2 ch = client;
        // Before setClient has run, send drops the call without any sign. A null reply callback is
        // passed, so no result comes back.
        if (ch != null) {
            ch.myy2iaysa(method, args, null);
        }
    }
}
