/*
 * Checks the app's start-up through the manifest Application under Robolectric. The Tinker
 * application-like delegates to App, start fills the service registries with the config and
 * consent providers, and work gated on privacy agreement and attribution waits for its trigger and
 * then runs once. Before each test FreshProcess resets process-wide state and re-runs the
 * application-like's onCreate. Tests then agree, notify LoginEvents or publish to
 * AttributionObservable, and read the static flags and observer counts that result.
 */
package com.taoist.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.mob.apc.ApiResult;
import com.mob.apc.ipc.CallEnvelope;
import com.mob.apc.ipc.ServiceBridge;
import com.mob.mcl.session.SessionManager;
import com.renrinia.destinycn.TinkerApplicationImpl;
import com.renrinia.destinycn.TinkerApplicationLikeImpl;
import com.tencent.tinker.entry.ApplicationLike;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import analytics.AnalyticsFactory;
import app.analytics2.AppFacade;
import app.channel.ChannelManager;
import app.hooks.AppConfig;
import app.hooks.ConsentRepositoryHolder;
import app.hooks.ContextStore;
import app.modules.ServiceConfig;
import app.patch.TinkerLoader;
import app.privacy.AttributionData;
import app.privacy.AttributionObservable;
import app.privacy.AttributionOnceRunner;
import app.privacy.LoginEvents;
import app.privacy.PrivacyAgreedOnceRunner;
import app.privacy2.PrivacyAgreement;
import app.setup.StartupSettings;
import app.startup2.AnalyticsInitializer;
import consent.ConsentManager;
import hotfix.PatchManager;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private Application application;
    private ApplicationLike like;

    @Before
    public void freshProcess() {
        // Robolectric has already created this Application from the manifest; the cast below fails
        // if the manifest names a different class.
        application = RuntimeEnvironment.getApplication();
        like = ((TinkerApplicationImpl) application).getApplicationLike();
        // Without this reset, flags and observers left by an earlier test would make the
        // assertions depend on test order.
        FreshProcess.start(application);
    }

    @Test
    public void manifestApplicationDrivesAppThroughTheLifecycle() throws Exception {
        assertTrue(like instanceof TinkerApplicationLikeImpl);
        // delegate is private, so it is read by reflection; the check ties the Tinker wrapper to
        // App.
        Field delegate = TinkerApplicationLikeImpl.class.getDeclaredField("delegate");
        delegate.setAccessible(true);
        assertTrue(delegate.get(like) instanceof App);
        // onBaseContextAttached reached the App (a listener of its own dispatcher): the facade saw it
        assertSame(application, AppFacade.getContext());
    }

    @Test
    public void startRegistersTheAppConfigAndTheConsentManagerAndRunsTheModules() {
        // App's registrant and AppLifecycleCallbacks' registrant filled the service registry
        assertTrue(AppConfig.accessor.getProvider() instanceof AppConfigProvider);
        assertSame(AppConfig.accessor.getProvider(), ServiceConfig.Provider.getConfig());
        assertSame(AppConfig.accessor.getProvider(), ConsentRepositoryHolder.accessor.getProvider());
        // The consent singleton itself, not a copy, is the context store's provider.
        assertSame(ConsentManager.INSTANCE, ContextStore.accessor.getProvider());
        // onCreate ran the analytics configs: the identity config carries the device id, automatic activation is off
        assertTrue(AnalyticsFactory.config instanceof app.init2.ConfigProvider);
        // NewProcess writes ANDROID_ID before the Application is created, so the identity config
        // carries that same value.
        assertEquals(Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID),
                AnalyticsFactory.config.primaryIdentifier());
        assertFalse(StartupSettings.isEnabled());
    }

    @Test
    public void agreedCallbacksWaitForConsentThenRunOnce() {
        // At a plain start nothing is agreed, so the Tinker loader has not run and at least one
        // observer waits on LoginEvents.
        assertFalse(PrivacyAgreement.provider.getInstance().isPrivacyAgreementAgreed(application));
        assertFalse(TinkerLoader.isInitialized());
        assertTrue(LoginEvents.SHARED.countObservers() > 0);

        // Agreement is stored first, and then LoginEvents is notified; the waiting observers run
        // on that notification.
        PrivacyAgreement.provider.getInstance().agree(application);
        LoginEvents.SHARED.notifyChanged();

        assertTrue(TinkerLoader.isInitialized());
        assertTrue(PatchManager.Holder.instance.applicationLike instanceof App);
        // No observers remain, so the once-runner unregistered itself after running.
        assertEquals(0, LoginEvents.SHARED.countObservers());
    }

    @Test
    public void storedConsentCompletesAttributionOnceAtStart() {
        // Both agreement and a GRANTED consent are stored before the second FreshProcess.start, so
        // its onCreate finds them already in place.
        PrivacyAgreement.provider.getInstance().agree(application);
        ConsentManager.INSTANCE.storeConsent(application, AttributionData.GRANTED);
        FreshProcess.start(application);
        // agreed and attributed already: both once-runners ran during onCreate and nobody waits for a later result
        assertTrue(PrivacyAgreedOnceRunner.executed.get());
        assertTrue(AttributionOnceRunner.executed.get());
        assertEquals(0, LoginEvents.SHARED.countObservers());
        assertEquals(0, AttributionObservable.INSTANCE.countObservers());
    }

    @Test
    public void attributionPublishedLaterCompletesOnce() {
        assertFalse(AttributionOnceRunner.executed.get());
        // After a plain start, exactly one observer waits for attribution.
        assertEquals(1, AttributionObservable.INSTANCE.countObservers());
        // Publishing GRANTED runs the attribution once-runner and removes its observer.
        AttributionObservable.INSTANCE.publish(AttributionData.GRANTED);
        assertTrue(AttributionOnceRunner.executed.get());
        assertEquals(0, AttributionObservable.INSTANCE.countObservers());
    }

    @Test
    public void theDevelopmentBuildRunsTheModulesAfterConsentAndAttribution() {
        AtomicBoolean activated = new AtomicBoolean();
        // activated::set records the boolean the callback is given, so activated.get() is true
        // only if it was called with true.
        app.core.AppFacade.setCallback(activated::set);
        PrivacyAgreement.provider.getInstance().agree(application);
        LoginEvents.SHARED.notifyChanged();
        // This test publishes COMPLETE, where the other tests publish GRANTED.
        AttributionObservable.INSTANCE.publish(AttributionData.COMPLETE);

        // stop runs before the checks, which then read the state the modules left behind.
        app.core.AppFacade.stop();
        assertTrue(activated.get());
        // The channel class set by the modules is AnalyticsInitializer's AppChannel.
        assertSame(AnalyticsInitializer.AppChannel.class, ChannelManager.channelClass);
        assertTrue(startup.AppInitializer.INSTANCE.initialized.get());
        assertTrue(TinkerLoader.isLibraryLoaded());
    }

    @Test
    public void startRegistersThePushListenersAndTheApcHostAnswers() throws Exception {
        // listenersByType is private and is read by reflection; start must have registered a
        // listener under key 102.
        Field listeners = SessionManager.class.getDeclaredField("listenersByType");
        listeners.setAccessible(true);
        assertTrue(((Map<?, ?>) listeners.get(SessionManager.getInstance())).containsKey(102));
        // A request of type 1 is delivered through ServiceBridge, and the reply must carry the
        // same type.
        ApiResult ping = new ApiResult();
        ping.type = 1;
        assertEquals(1, ServiceBridge.getInstance().deliver(new CallEnvelope(ping, "", 1000)).result.type);
    }
}
