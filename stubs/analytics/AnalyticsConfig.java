// Stand-in for the analytics SDK's config base (not served): the ids the app hands to the SDK.
package analytics;

public abstract class AnalyticsConfig {
    public abstract String primaryIdentifier();

    public abstract String secondaryIdentifier();

    public abstract String tertiaryIdentifier();
}
