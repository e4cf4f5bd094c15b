/*
 * Connects the Flutter engine to the privacy provider. On attach it keeps the application context
 * and registers itself with ChannelSetup as the StatusProvider, and on detach it drops the context
 * and clears the handlers. Each channel call reads or changes the agreement through
 * PrivacyProviderHolder, using the stored context.
 */
package app.bridge;

import android.content.Context;

import androidx.annotation.NonNull;

import plugins.FlutterPlugin;

import app.privacy2.PrivacyProviderHolder;

import app.privacy.LoginEvents;

import messaging.MessageChannel;

/**
 * Plugin that answers the channels from {@link ChannelSetup} using the privacy provider.
 */
public class AttributionPlugin implements FlutterPlugin, ExceptionSerializer.StatusProvider {

    /**
     * Set by attach and nulled on detach; each provider call receives whatever this holds at that
     * moment.
     */
    public Context context;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        Context applicationContext = binding.getApplicationContext();
        attach(applicationContext, binding.getBinaryMessenger());
    }

    public final void attach(@NonNull Context applicationContext, @NonNull MessageChannel messenger) {
        this.context = applicationContext;
        ChannelSetup.setupChannels(messenger, this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        context = null;
        ChannelSetup.setupChannels(binding.getBinaryMessenger(), null);
    }

    @NonNull
    @Override
    public Boolean isPrivacyAgreed() {
        return PrivacyProviderHolder.getProvider().isPrivacyAgreementAgreed(context);
    }

    @NonNull
    @Override
    public Boolean startTracking() {
        PrivacyProviderHolder.getProvider().agree(context);
        // Returns true whenever the provider call returns; if the provider throws, the exception
        // reaches the channel handler, which replies with the error list instead.
        return true;
    }

    @NonNull
    @Override
    public Boolean stopTracking() {
        PrivacyProviderHolder.getProvider().revokeAgreement(context);
        return true;
    }

    @NonNull
    @Override
    public Boolean notifyChanged() {
        LoginEvents.SHARED.notifyChanged();
        return true;
    }
}
