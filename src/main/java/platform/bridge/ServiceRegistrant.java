/*
 * Listens for registrant lifecycle events. Only two callbacks do anything: attribution completion
 * and the service-registrant provider. Both hand off to
 * RegistrantLifecycleListener.RegistrantHelpers and pass this instance. The base-context, creation
 * and privacy-agreement hooks are empty, so those events cause no action here.
 */
package platform.bridge;

import android.annotation.SuppressLint;
import android.app.Application;

import kotlin.jvm.functions.Function1;

import internal.ConstructorMarker;

import strings.StringDecoder;

import app.privacy.AttributionData;
import app.privacy.RegistrantLifecycleListener;

import services.ServiceKey;

import kotlin.Unit;

@SuppressLint("LongLogTag")
public final class ServiceRegistrant implements RegistrantLifecycleListener {
  public static final String TAG =
      StringDecoder.decode(new byte[] {}, new byte[] {});
  /**
   * COMPANION is built through the ConstructorMarker overload, which only calls the no-argument
   * constructor. Companion has no members other than its constructors.
   */
  public static final Companion COMPANION = new Companion(null);

  @Override
  public void onBaseContextAttached(
      Application application, boolean coldStart, boolean foreground) {}

  @Override
  public void onCreate(Application application, boolean mainThread, boolean processAlive) {}

  @Override
  public void onAttributionComplete(
      Application application, AttributionData attribution, boolean isAgreedPpa) {
    // Passes the application, the attribution and the agreement flag on unchanged, together with
    // this listener.
    RegistrantLifecycleListener.RegistrantHelpers.dispatchAttributionComplete(this, application, attribution, isAgreedPpa);
  }

  @Override
  public void onPrivacyAgreementAgreed(Application application, boolean mainThread) {}

  @Override
  public void onPrivacyAgreementDisagreedWhenApplicationOnCreate(
      Application application, boolean mainThread) {
    // NOOP
  }

  @Override
  public Function1<ServiceKey, Unit> provideServiceRegistrant() {
    // The function that maps a ServiceKey to Unit comes from the helper, built for this listener.
    return RegistrantLifecycleListener.RegistrantHelpers.provideRegistrant(this);
  }

  public static final class Companion {
    public Companion() {}

    public Companion(ConstructorMarker marker) {
      this();
    }
  }
}
