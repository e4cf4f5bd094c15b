package app.privacy2;

public final class PrivacyProviderHolder {

    static {
        // Reads the provider so that the interface is initialised together with this class
        PrivacyAgreement.PrivacyProvider provider = PrivacyAgreement.provider;
    }

    public static PrivacyAgreement getProvider() {
        return PrivacyAgreement.PrivacyProvider.instance.getInstance();
    }
}
