/*
 * Serves the host interface by finding the one AttributionData value with the given id and passing
 * it to the consent manager or the attribution observable. While attached to the engine, it is
 * registered as the channel handler. attach must run before any call, because the consent-manager
 * calls pass the stored context. Detaching clears the context and removes the handlers.
 */
package platform.bridge;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.privacy.AttributionData;
import app.privacy.AttributionObservable;

import consent.ConsentAccess;

import messaging.MessageChannel;

import plugins.FlutterPlugin;

public class BridgePlugin implements FlutterPlugin, ApiHelper.HostApi {
  public Context context;

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    attach(flutterPluginBinding.getApplicationContext(), flutterPluginBinding.getMessenger());
  }


  public final void attach(@NonNull Context applicationContext, @NonNull MessageChannel messenger) {
    this.context = applicationContext;
    ChannelSetup.setUp(messenger, this);
  }


  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    context = null;
    ChannelSetup.setUp(binding.getMessenger(), null);
  }


  @NonNull
  @Override
  public Boolean stopById(@NonNull Long track) {
    // findSingle throws when no value, or more than one value, has this id. The ChannelSetup
    // handler turns that into an error reply. The true return only means the call finished.
    AttributionObservable.INSTANCE
        .publish(ArrayFinder.findSingle(AttributionData.values(), att -> track.longValue() == att.getId()));

    return true;
  }

  @NonNull
  @Override
  public Boolean pauseById(@NonNull Long track) {
    ConsentAccess.getConsentManager().reportAttribution(
        context,
        ArrayFinder.findSingle(AttributionData.values(), att -> track.longValue() == att.getId())
    );

    return true;
  }

  @NonNull
  @Override
  public Boolean playById(@NonNull Long track) {
    ConsentAccess.getConsentManager().storeConsent(
        context,
        ArrayFinder.findSingle(AttributionData.values(), att -> track.longValue() == att.getId())
    );

    return true;
  }

  @NonNull
  @Override
  public Long getCount() {
    // The status code is cast to long to fit the interface's Long result.
    return (long) ConsentAccess.getConsentManager().getStatusCode(context);
  }

  @Nullable
  @Override
  public Long getCurrentId() {
    // When the store returns null, the reply carries null, which the interface allows for this
    // call alone.
    AttributionData attribution = ConsentAccess.getConsentManager().getContextStore(context);
    if (attribution == null) {
      return null;
    } else {
      return (long) attribution.getId();
    }
  }
}
