/*
 * Base for a Tinker ApplicationLike that ties hot-patch loading to a privacy-consent flow. The
 * Android lifecycle calls, onBaseContextAttached with a Context and onCreate, go to an
 * AppLifecycleDispatcher that is created lazily once for this object. The LoginModule callbacks
 * forward to LoginModuleStatics first and then to TinkerLoader. TinkerLoader is attached in the
 * three-argument onBaseContextAttached and initialised in onPrivacyAgreementAgreed. Consent and
 * attribution queries go straight to their provider singletons.
 */
package trade.raptor.matrix.tinker;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.CallSuper;

import com.tencent.tinker.entry.ApplicationLike;

import app.privacy2.PrivacyAgreement;
import consent.ConsentProvider;
import app.patch.TinkerLoader;
import app.privacy.AttributionData;
import app.privacy.LoginModule;
import app.privacy.AppLifecycleDispatcher;
import app.privacy.RegistrantLifecycleListener;
import strings.StringDecoder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import internal.Checks;
import kotlin.jvm.internal.Lambda;

import services.ServiceKey;

import kotlin.Lazy;
import core.LazyFactory;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;

import java.util.List;

public abstract class TinkerBaseApplication extends ApplicationLike implements LoginModule {
    /**
     * Arguments pass unchanged to ApplicationLike; delegateLazy is initialised after super
     * returns, because field initialisers run at that point.
     */
    public TinkerBaseApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);

    }

    @CallSuper
    @Override
    public void onBaseContextAttached(Context base) {
        Checks.checkNotNull(base, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // As the earliest lifecycle entry, this is normally where getDelegate first builds the
        // dispatcher.
        AppLifecycleDispatcher<LoginModule> delegate = getDelegate();
        Application application = getApplication();
        Checks.checkExpressionValueIsNotNull(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The dispatcher receives both the raw base context and the Application held by
        // ApplicationLike.
        delegate.attachBaseContext(base, application);
    }

    @CallSuper
    @Override
    public void onBaseContextAttached(Application application, boolean hasAccepted, boolean isHot) {
        Checks.checkNotNull(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // LoginModuleStatics runs before TinkerLoader.attachApplication; because of CallSuper, an
        // overriding subclass must call super, since this is the only place shown that attaches
        // the loader.
        LoginModule.LoginModuleStatics.onBaseContextAttached(this, application, hasAccepted, isHot);
        TinkerLoader.attachApplication(this);
    }

    @CallSuper
    @Override
    public void onCreate() {
        AppLifecycleDispatcher<LoginModule> delegate = getDelegate();
        Application application = getApplication();
        Checks.checkExpressionValueIsNotNull(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The lazy holder returns the same dispatcher that attachBaseContext configured, so
        // initialize works on that instance.
        delegate.initialize(application);
    }

    @CallSuper
    @Override
    public void onPrivacyAgreementAgreed(Application application, boolean isHot) {
        Checks.checkNotNull(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Statics are notified first; initTinker then runs on every agreement, and runDeferredInit
        // runs only when isHot is true.
        LoginModule.LoginModuleStatics.onPrivacyAgreed(this, application, isHot);
        TinkerLoader.initTinker(this);
        if (isHot) {
            TinkerLoader.runDeferredInit();
        }
    }

    @Override
    public void onPrivacyAgreementDisagreedWhenApplicationOnCreate(Application application, boolean isHot) {
        LoginModule.LoginModuleStatics.onPrivacyAgreementDisagreed(this, application, isHot);
    }

    @Override
    public void onCreate(Application application, boolean hasAccepted, boolean isHot) {
        LoginModule.LoginModuleStatics.onCreate(this, application, hasAccepted, isHot);
    }

    @Override
    public List<RegistrantLifecycleListener> collect() {
        return LoginModule.LoginModuleStatics.registrantsOf(this);
    }

    @Override
    public final AttributionData getAttribution(Context context) {
        Checks.checkNotNull(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Final, so subclasses cannot change the source; attribution is looked up on each call
        // through the ConsentProvider singleton's implementation for the given context.
        return ConsentProvider.PROVIDER.getImpl().getContextStore(context);
    }

    @Override
    public final boolean isPrivacyAgreementAgreed(Context context) {
        Checks.checkNotNull(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Consent state is read from the provider instance on each call and is not cached here.
        return PrivacyAgreement.provider.getInstance().isPrivacyAgreementAgreed(context);
    }

    @Override
    public void onAttributionComplete(Application application, AttributionData data, boolean isHot) {
        LoginModule.LoginModuleStatics.onAttributionComplete(this, application, data, isHot);
    }

    /**
     * SYNCHRONIZED mode makes concurrent first calls build a single dispatcher, and every later
     * getDelegate returns that same object.
     */
    private final Lazy<AppLifecycleDispatcher<LoginModule>> delegateLazy = LazyFactory.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new PrivacyDelegateInitializer());

    private final AppLifecycleDispatcher<LoginModule> getDelegate() {
        return delegateLazy.getValue();
    }

    // Creates the delegate on first access
    private final class PrivacyDelegateInitializer extends Lambda<AppLifecycleDispatcher<LoginModule>> implements Function0<AppLifecycleDispatcher<LoginModule>> {
        /**
         * Arity 0 matches the no-argument invoke of Function0.
         */
        PrivacyDelegateInitializer() {
            super(0);
        }

        @Override
        public final AppLifecycleDispatcher<LoginModule> invoke() {
            // The dispatcher is typed on LoginModule and receives the outer object, which
            // implements it.
            return new AppLifecycleDispatcher<>(TinkerBaseApplication.this);
        }
    }

    @Override
    public Function1<ServiceKey, Unit> provideServiceRegistrant() {
        return LoginModule.LoginModuleStatics.provideCallback(this);
    }
}
