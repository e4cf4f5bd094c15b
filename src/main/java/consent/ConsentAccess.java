package consent;

public final class ConsentAccess {

    // Forces initialisation of the provider holder.
    static {
        ConsentProvider.ProviderHolder holder = ConsentProvider.PROVIDER;
    }

    public static ConsentProvider getConsentManager() {
        return ConsentProvider.PROVIDER.getImpl();
    }
}
