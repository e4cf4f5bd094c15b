package com.taoist.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.renrinia.destinycn.TinkerApplicationImpl;
import com.renrinia.destinycn.TinkerApplicationLikeImpl;
import com.tencent.tinker.entry.ApplicationLike;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import app.analytics2.AppFacade;
import app.patch.TinkerLoader;
import app.privacy.LoginEvents;
import app.privacy2.PrivacyAgreement;
import hotfix.PatchManager;
import hotfix.PatchResults;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void manifestApplicationDrivesAppThroughTheLifecycle() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        ApplicationLike like = ((TinkerApplicationImpl) application).getApplicationLike();
        assertTrue(like instanceof TinkerApplicationLikeImpl);
        Field delegate = TinkerApplicationLikeImpl.class.getDeclaredField("delegate");
        delegate.setAccessible(true);
        assertTrue(delegate.get(like) instanceof App);
        // onBaseContextAttached reached the App (a listener of its own dispatcher): the facade and the patch host saw it
        assertSame(application, AppFacade.getContext());
        assertSame(like.getTinkerResultIntent(), PatchResults.lastResult);
    }

    @Test
    public void agreedCallbacksWaitForConsentThenRunOnce() {
        Application application = RuntimeEnvironment.getApplication();
        FreshProcess.start(application);
        assertFalse(PrivacyAgreement.provider.getInstance().isPrivacyAgreementAgreed(application));
        assertFalse(TinkerLoader.isInitialized());
        assertTrue(LoginEvents.SHARED.countObservers() > 0);

        PrivacyAgreement.provider.getInstance().agree(application);
        LoginEvents.SHARED.notifyChanged();

        assertTrue(TinkerLoader.isInitialized());
        assertTrue(PatchManager.Holder.instance.applicationLike instanceof App);
        assertEquals(0, LoginEvents.SHARED.countObservers());
    }
}
