/*
 * Looks up which network interface holds a given address and returns that interface's name, or
 * null when no interface has the address.
 */
package t78amsgi;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;

public final class SystemInfoUtils {

    private SystemInfoUtils() {
    }

    public static String findInterfaceName(InetAddress address) throws SocketException {
        NetworkInterface networkInterface = NetworkInterface.getByInetAddress(address);
        return networkInterface == null ? null : networkInterface.getName();
    }
}
