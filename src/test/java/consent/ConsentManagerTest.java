/*
 * Tests ConsentManager.INSTANCE after a fresh process start before each test. It checks that
 * stored choices become App's attribution and that fetchConsent answers depending on the default
 * locale and the network. The shadow ConnectivityManager's active network is set to null for no
 * connection, and the main looper is advanced by hand so delayed retries run without real waiting.
 * Answers collect in a list, so a test sees both how many there were and which.
 */
package consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.renrinia.destinycn.TinkerApplicationImpl;
import com.taoist.flutter.App;
import com.taoist.flutter.FreshProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.privacy.AttributionData;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class ConsentManagerTest {
    private Application application;
    private final ConsentManager manager = ConsentManager.INSTANCE;
    /**
     * JUnit makes a new instance for each test, so every test starts with an empty list.
     */
    private final List<AttributionData> answers = new ArrayList<>();

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        FreshProcess.start(application);
    }

    @Test
    public void theStoredChoiceIsTheAppsAttribution() throws Exception {
        // The Tinker application-like's private delegate is found by class name and read by
        // reflection.
        Field delegate = Class.forName("com.renrinia.destinycn.TinkerApplicationLikeImpl").getDeclaredField("delegate");
        delegate.setAccessible(true);
        App app = (App) delegate.get(((TinkerApplicationImpl) application).getApplicationLike());
        // Before anything is stored, the attribution is null.
        assertEquals(null, app.getAttribution(application));
        manager.storeConsent(application, AttributionData.GRANTED);
        assertSame(AttributionData.GRANTED, app.getAttribution(application));
        // A later store replaces the earlier one: DENIED follows GRANTED.
        manager.storeConsent(application, AttributionData.DENIED);
        assertSame(AttributionData.DENIED, app.getAttribution(application));
    }

    @Test
    public void outsideTheHomeRegionWithoutANetworkOrADenialItAnswersGrantedAtOnce() {
        ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the answer still arrives before fetchConsent returns, with no
        // looper advance.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The callback is a Kotlin function type, so the lambda returns Unit.INSTANCE.
        manager.fetchConsent(application, answer -> {
            answers.add(answer);
            return Unit.INSTANCE;
        });
        assertEquals(Collections.singletonList(AttributionData.GRANTED), answers);
    }

    @Test
    public void withoutANetworkItRetriesAndAnswersOnceWhenOneComesBack() {
        // Locale.CHINA makes the default locale the home region, where the answer waits for a
        // network.
        Locale.setDefault(Locale.CHINA);
        ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored once the retries have been seen to
        // fail.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        manager.fetchConsent(application, answer -> {
            answers.add(answer);
            return Unit.INSTANCE;
        });
        // Advancing the main looper by 600 ms runs the retries due in that time; with no network
        // none answers, and the status code reads -1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(Collections.emptyList(), answers);
        assertEquals(-1, manager.getStatusCode(application));

        // Restoring the network and advancing another 600 ms lets a retry succeed. The result is
        // exactly one GRANTED answer, no listeners left and the consent flag set.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(Collections.singletonList(AttributionData.GRANTED), answers);
        assertTrue(manager.getListeners().isEmpty());
        assertTrue(manager.hasConsentFlag());
    }
}
