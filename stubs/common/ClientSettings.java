// Stands in for Google Play services' ClientSettings (not served): the settings a client is built with.
package common;

public final class ClientSettings {
}
