/*
 * Fans out application startup, privacy and attribution events to a list of listeners built from
 * one delegate, which also answers whether the privacy agreement is accepted and what attribution
 * data exists. attachBaseContext runs service registration on every listener and then sends
 * onBaseContextAttached. initialize then sends onCreate and picks the rest of its path from the
 * delegate's privacy answer. The agreed and attribution callbacks go through
 * PrivacyAgreedOnceRunner and AttributionOnceRunner, whose static flags stop a second run when
 * both the direct path and a later event reach them. When agreement or attribution is not ready
 * yet, subscribers on LoginEvents.SHARED and AttributionObservable deliver them later.
 */
package app.privacy;

import android.app.Application;
import android.content.Context;

import java.util.List;

import strings.StringDecoder;
import config.BuildConfig;
import it8gtgo.tta7o22gs_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import services.ServiceKey;
import sm2y28yy.isgy_2;
import yt82.mi_2;
import yt82.y2mam_2;

/**
 * T must implement all four interfaces so that one delegate acts as listener, collector, checker
 * and provider; the dispatcher forwards privacy and attribution queries to it and broadcasts
 * callbacks to the list.
 */
public final class AppLifecycleDispatcher<T extends LifecycleListener & RegistrantCollector & PrivacyAgreementChecker & AttributionProvider> implements LifecycleListener, PrivacyAgreementChecker, AttributionProvider {
    public final T delegate;
    /**
     * Built from the supplier passed with as82_2.SYNCHRONIZED and read only through listeners(),
     * so collect() runs inside that supplier rather than directly in the constructor.
     */
    public final y2mam_2 listenersLazy;

    public AppLifecycleDispatcher(T delegate) {
        isgy_2.gm72y(delegate, StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.delegate = delegate;
        // 监听者列表懒加载：collect() 的结果再加上 delegate 本身
        this.listenersLazy = yt82.s8iy_2.i2s(yt82.as82_2.SYNCHRONIZED, () -> tta7o22gs_2.tog(delegate.collect(), delegate));
    }

    /**
     * Sends onCreate to every listener before any privacy or attribution callback, then branches
     * on whether the delegate reports the agreement as accepted.
     */
    public void initialize(Application app) {
        isgy_2.gm72y(app, StringDecoder.decode(new byte[]{}, new byte[]{}));
        onCreate(app, BuildConfig.isDebug(), isPrivacyAgreementAgreed(app));

        // The delegate is asked again here instead of reusing the value already passed to
        // onCreate.
        if (isPrivacyAgreementAgreed(app)) {
            // The once-runner's process-wide flag keeps this from repeating, for example when
            // initialize runs a second time in the same process.
            PrivacyAgreedOnceRunner.INSTANCE.runOnce(() -> {
                onPrivacyAgreementAgreed(app, BuildConfig.isDebug());
                return mi_2.tg28;
            });

            AttributionData attribution = getAttribution(app);

            // Non-null attribution is delivered at once; null means none yet, so the code
            // subscribes and waits for AttributionObservable.publish.
            if (attribution != null) {
                AttributionOnceRunner.INSTANCE.runOnce(attribution, completionAttribution -> {
                    isgy_2.gm72y(completionAttribution, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    onAttributionComplete(app, completionAttribution, BuildConfig.isDebug());
                    return mi_2.tg28;
                });
            } else {
                awaitAttribution(app);
            }
        } else {
            // 尚未同意隐私协议：等待同意事件后再补发回调
            LoginEvents.SHARED.addListener(new LoginEvents.LoginListener() {
                @Override
                public void onChanged(LoginEvents observableData) {
                    isgy_2.gm72y(observableData, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // The listener detaches itself before the callback; PrivacyAgreedOnceRunner
                    // still blocks a repeat if the agreed callback already ran.
                    observableData.deleteObserver(this);
                    PrivacyAgreedOnceRunner.INSTANCE.runOnce(() -> {
                        onPrivacyAgreementAgreed(app, BuildConfig.isDebug());
                        return mi_2.tg28;
                    });
                }
            });
            // Attribution is awaited even before agreement, so onAttributionComplete can reach
            // listeners before onPrivacyAgreementAgreed does.
            awaitAttribution(app);
            onPrivacyAgreementDisagreedWhenApplicationOnCreate(app, BuildConfig.isDebug());
        }
    }

    /**
     * This callback and the four after it pass the same arguments to every listener in list order,
     * the delegate included.
     */
    @Override
    public void onBaseContextAttached(Application app, boolean isMainProcess, boolean hasStoredPrivacyAgreement) {
        isgy_2.gm72y(app, StringDecoder.decode(new byte[]{}, new byte[]{}));

        for (LifecycleListener listener : listeners()) {
            listener.onBaseContextAttached(app, isMainProcess, hasStoredPrivacyAgreement);
        }
    }

    @Override
    public void onCreate(Application app, boolean isDebug, boolean hasStoredPrivacyAgreement) {
        isgy_2.gm72y(app, StringDecoder.decode(new byte[]{}, new byte[]{}));

        for (LifecycleListener listener : listeners()) {
            listener.onCreate(app, isDebug, hasStoredPrivacyAgreement);
        }
    }

    @Override
    public void onPrivacyAgreementDisagreedWhenApplicationOnCreate(Application app, boolean isDebug) {
        isgy_2.gm72y(app, StringDecoder.decode(new byte[]{}, new byte[]{}));

        for (LifecycleListener listener : listeners()) {
            listener.onPrivacyAgreementDisagreedWhenApplicationOnCreate(app, isDebug);
        }
    }

    @Override
    public void onPrivacyAgreementAgreed(Application app, boolean isDebug) {
        isgy_2.gm72y(app, StringDecoder.decode(new byte[]{}, new byte[]{}));

        for (LifecycleListener listener : listeners()) {
            listener.onPrivacyAgreementAgreed(app, isDebug);
        }
    }

    @Override
    public void onAttributionComplete(Application app, AttributionData attribution, boolean isDebug) {
        isgy_2.gm72y(app, StringDecoder.decode(new byte[]{}, new byte[]{}));
        isgy_2.gm72y(attribution, StringDecoder.decode(new byte[]{}, new byte[]{}));

        for (LifecycleListener listener : listeners()) {
            listener.onAttributionComplete(app, attribution, isDebug);
        }
    }

    /**
     * The registrant from provideServiceRegistrant runs with ServiceKey.INSTANCE before the attach
     * callback, so every listener's registration has run first. isMainProcess is the result of
     * isgy_2.tg28 on the package name and BuildConfig.applicationId().
     */
    public final void attachBaseContext(Context context, Application app) {
        isgy_2.gm72y(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        isgy_2.gm72y(app, StringDecoder.decode(new byte[]{}, new byte[]{}));
        provideServiceRegistrant().invoke(ServiceKey.INSTANCE);
        onBaseContextAttached(app, isgy_2.tg28(context.getPackageName(), BuildConfig.applicationId()),
                isPrivacyAgreementAgreed(app));
    }

    /**
     * Returns a new function on each call; invoking it passes the key to each listener's own
     * registrant, in list order, and then returns Unit.
     */
    @Override
    public Function1<ServiceKey, Unit> provideServiceRegistrant() {
        return registration -> {
            isgy_2.gm72y(registration, StringDecoder.decode(new byte[]{}, new byte[]{}));

            for (LifecycleListener listener : listenersOf(this)) {
                listener.provideServiceRegistrant().invoke(registration);
            }

            return Unit.INSTANCE;
        };
    }

    @Override
    public AttributionData getAttribution(Context context) {
        isgy_2.gm72y(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Pass-through to the delegate; a null result makes initialize wait on
        // AttributionObservable instead of delivering immediately.
        return ((AttributionProvider) delegate).getAttribution(context);
    }

    @Override
    public boolean isPrivacyAgreementAgreed(Context context) {
        isgy_2.gm72y(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        return ((PrivacyAgreementChecker) delegate).isPrivacyAgreementAgreed(context);
    }

    /**
     * Subscribes a one-shot observer: on the first publish it unregisters itself and hands the
     * data to AttributionOnceRunner, so a later publish after delivery is ignored. Removing itself
     * during notification works because Observable iterates over a snapshot of its observers.
     */
    public final void awaitAttribution(Application app) {
        AttributionObservable.INSTANCE.subscribe(new AttributionObservable.AttributionSubscriber() {
            @Override
            public void onAttributionChanged(AttributionObservable observable, AttributionData attribution) {
                isgy_2.gm72y(observable, StringDecoder.decode(new byte[]{}, new byte[]{}));
                isgy_2.gm72y(attribution, StringDecoder.decode(new byte[]{}, new byte[]{}));
                observable.deleteObserver(this);
                AttributionOnceRunner.INSTANCE.runOnce(attribution, completionAttribution -> {
                    isgy_2.gm72y(completionAttribution, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    onAttributionComplete(app, completionAttribution, BuildConfig.isDebug());
                    return mi_2.tg28;
                });
            }
        });
    }

    /**
     * Static accessor used by the provideServiceRegistrant lambda to reach the listener list.
     */
    public static final List<LifecycleListener> listenersOf(AppLifecycleDispatcher instance) {
        return instance.listeners();
    }

    public static final LifecycleListener delegateOf(AppLifecycleDispatcher instance) {
        return instance.delegate;
    }

    /**
     * Unchecked cast of the lazily built value; the first call here triggers delegate.collect().
     */
    public final List<LifecycleListener> listeners() {
        return (List<LifecycleListener>) listenersLazy.getValue();
    }
}
