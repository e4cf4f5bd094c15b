// Stands in for Google Play services' ClientSettings: play-services-base serves it as the final
// com.google.android.gms.common.internal.ClientSettings, which this package's type, named by the callers, cannot extend.
package common;

public final class ClientSettings {
}
