package com.taoist.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.renrinia.destinycn.TinkerApplicationImpl;
import com.renrinia.destinycn.TinkerApplicationLikeImpl;
import com.tencent.tinker.entry.ApplicationLike;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import analytics.AnalyticsFactory;
import app.analytics2.AppFacade;
import app.hooks.AppConfig;
import app.hooks.ConsentRepositoryHolder;
import app.hooks.ContextStore;
import app.modules.AppLifecycleCallbacks;
import app.modules.ServiceConfig;
import app.patch.TinkerLoader;
import app.privacy.AttributionData;
import app.privacy.AttributionObservable;
import app.privacy.AttributionOnceRunner;
import app.privacy.LoginEvents;
import app.privacy.PrivacyAgreedOnceRunner;
import app.privacy2.PrivacyAgreement;
import app.settings2.SdkInitializer;
import app.setup.StartupSettings;
import consent.ConsentManager;
import hotfix.PatchManager;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private Application application;
    private ApplicationLike like;

    @Before
    public void freshProcess() {
        application = RuntimeEnvironment.getApplication();
        like = ((TinkerApplicationImpl) application).getApplicationLike();
        FreshProcess.start(application);
    }

    @Test
    public void manifestApplicationDrivesAppThroughTheLifecycle() throws Exception {
        assertTrue(like instanceof TinkerApplicationLikeImpl);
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
        assertSame(ConsentManager.INSTANCE, ContextStore.accessor.getProvider());
        // onCreate ran the analytics configs: the identity config carries the device id, automatic activation is off
        Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertTrue(AnalyticsFactory.config instanceof app.init2.ConfigProvider);
        assertEquals("a1b2c3", AnalyticsFactory.config.primaryIdentifier());
        assertFalse(StartupSettings.isEnabled());
    }

    @Test
    public void agreedCallbacksWaitForConsentThenRunOnce() {
        assertFalse(PrivacyAgreement.provider.getInstance().isPrivacyAgreementAgreed(application));
        assertFalse(TinkerLoader.isInitialized());
        assertTrue(LoginEvents.SHARED.countObservers() > 0);

        PrivacyAgreement.provider.getInstance().agree(application);
        LoginEvents.SHARED.notifyChanged();

        assertTrue(TinkerLoader.isInitialized());
        assertTrue(PatchManager.Holder.instance.applicationLike instanceof App);
        assertEquals(0, LoginEvents.SHARED.countObservers());
    }

    @Test
    public void storedConsentCompletesAttributionOnceAtStart() {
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
        assertEquals(1, AttributionObservable.INSTANCE.countObservers());
        AttributionObservable.INSTANCE.publish(AttributionData.GRANTED);
        assertTrue(AttributionOnceRunner.executed.get());
        assertEquals(0, AttributionObservable.INSTANCE.countObservers());
    }

    @Test
    public void lifecycleModuleRunsFlaggedInitOnlyWhenTheFlagIsSet() throws Exception {
        AppLifecycleCallbacks callbacks = new AppLifecycleCallbacks();
        AtomicBoolean activated = new AtomicBoolean();
        app.core.AppFacade.setCallback(activated::set);

        callbacks.onPrivacyAgreementAgreed(application, false);
        app.core.AppFacade.stop();
        assertFalse(activated.get());

        callbacks.onPrivacyAgreementAgreed(application, true);
        app.core.AppFacade.stop();
        assertTrue(activated.get());

        // a completed attribution with the flag starts the SDK of startup.AppInitializer on a background thread
        callbacks.onAttributionComplete(application, AttributionData.GRANTED, true);
        assertEquals(null, SdkInitializer.config);
        callbacks.onAttributionComplete(application, AttributionData.COMPLETE, true);
        for (int i = 0; i < 100 && SdkInitializer.config == null; i++) {
            Thread.sleep(50);
        }
        assertNotNull(SdkInitializer.config);
        assertEquals(7L, SdkInitializer.config.getLong("missing", 7L));
    }
}
