/*
 * Resolves hosts through OkHttp's system DNS resolver.
 */
package sellavio;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;
import strings.StringDecoder;

public class DnsResolver implements Dns {
    public static final String DECODED_STRING = StringDecoder.decode(new byte[]{}, new byte[]{});

    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        try {
            return SYSTEM.lookup(host);
        } catch (Exception ex) {
            // Any failure, unchecked ones included, becomes UnknownHostException carrying only the
            // original message; the original exception is not attached as its cause.
            throw new UnknownHostException(ex.getMessage());
        }

    }

}
