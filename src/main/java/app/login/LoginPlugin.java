/*
 * Exposes account operations to the engine. onAttachedToEngine keeps the messenger and routes
 * calls on the base channel to login, which wraps the method name and arguments in a
 * LoginCallDispatcher. For each login-flow method, the dispatcher calls a start method. That
 * method creates a handler, opens a myy2iaysa_2 on a channel name ending in the request's
 * loginCode, attaches the handler and returns the name. The handlers map keeps every
 * channel/handler pair so onDetachedFromEngine can detach them all, and the activity field follows
 * the activity lifecycle callbacks.
 */
package app.login;

import android.app.Activity;
import android.util.ArrayMap;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;

import g2asato.AccountHelper;
import app.analytics2.AppFacade;
import app.login3.LoginApi;
import messaging.myy2iaysa_2;

public final class LoginPlugin implements LoginApi {
    /**
     * Null between an activity detach and the next attach; start methods read it only while
     * building a handler, so a handler gets whatever value was current at that moment.
     */
    public Activity activity;
    /**
     * Set in onAttachedToEngine; every start method builds its channel on it, so they need the
     * engine attached first.
     */
    public o7t2t2.y2ay_2 messenger;
    /**
     * Each channel opened by a start method, mapped to the handler attached to it; entries are
     * added by every start call and removed only all at once in onDetachedFromEngine.
     */
    public final ArrayMap<myy2iaysa_2, myy2iaysa_2.myy2iaysa_3>  handlers;

    /**
     * loginCode is used only when it is an Integer; a null args, a missing key or another type
     * such as a Long or String leaves it null. Example: {loginCode: 7} returns
     * ".../login/quickLogin/7", while {loginCode: "7"} returns ".../login/quickLogin/null".
     */
    public final String startQuickLogin( Map<String, ? extends Object> args) {
        Object loginCodeObj = args != null ? args.get("loginCode") : null;
        Integer loginCode = loginCodeObj instanceof Integer ? (Integer)loginCodeObj : null;
        // The handler receives the activity as it is now; later changes to the activity field are
        // not passed to it by this class.
        OneClickLoginHandler handler = new OneClickLoginHandler();
        handler.setActivity(activity);
        String channelName = "plugins.flutter.io/pandora_account/login/quickLogin/" + loginCode;
        myy2iaysa_2 channel = new myy2iaysa_2(messenger, channelName);
        channel.myy2iaysa(handler);
        // Recorded so onDetachedFromEngine can detach this channel and its handler.
        handlers.put(channel, handler);
        return channelName;
    }


    /**
     * Same loginCode rule and channel naming as startQuickLogin, with the anonymousLogin segment;
     * the QuickLoginHandler attached here is given no activity.
     */
    public final String startAnonymousLogin( Map<String, ? extends Object> args) {
        Object loginCodeObj = args != null ? args.get("loginCode") : null;
        Integer loginCode = loginCodeObj instanceof Integer ? (Integer)loginCodeObj : null;

        QuickLoginHandler handler = new QuickLoginHandler();
        String channelName = "plugins.flutter.io/pandora_account/login/anonymousLogin/" + loginCode;
        myy2iaysa_2 channel = new myy2iaysa_2(this.messenger, channelName);
        channel.myy2iaysa(handler);
        handlers.put(channel,handler);
        return channelName;
    }


    /**
     * A fresh LogoutHandler on a logout/<loginCode> channel; it needs no activity because it works
     * from the application context.
     */
    public final String startLogout(Map<String, ? extends Object> args) {
        Object loginCodeObj = args != null ? args.get("loginCode") : null;
        Integer loginCode = loginCodeObj instanceof Integer ? (Integer)loginCodeObj : null;

        LogoutHandler handler = new LogoutHandler();
        String channelName = "plugins.flutter.io/pandora_account/login/logout/" + loginCode;
        myy2iaysa_2 channel = new myy2iaysa_2(this.messenger, channelName);
        channel.myy2iaysa(handler);
        handlers.put(channel,handler);

        return channelName;
    }

    /**
     * destroyUser/<loginCode> channel with its own DestroyUserHandler; no activity is passed.
     */
    public final String startDestroyUser(Map<String, ? extends Object> args) {
        Object loginCodeObj = args != null ? args.get("loginCode") : null;
        Integer loginCode = loginCodeObj instanceof Integer ? (Integer)loginCodeObj : null;

        DestroyUserHandler handler = new DestroyUserHandler();
        String channelName = "plugins.flutter.io/pandora_account/login/destroyUser/" + loginCode;

        myy2iaysa_2 channel = new myy2iaysa_2(this.messenger, channelName);
        channel.myy2iaysa(handler);
        handlers.put(channel,handler);
        return channelName;
    }


    /**
     * WechatLogin gets the activity here; if it is null at this moment, the handler later replies
     * LOGIN_ERROR_ACTIVITY_NULL instead of starting the login.
     */
    public final String startWechatLogin( Map<String, ? extends Object> args) {
        Object loginCodeObj = args != null ? args.get("loginCode") : null;
        Integer loginCode = loginCodeObj instanceof Integer ? (Integer)loginCodeObj : null;
        WechatLogin handler = new WechatLogin();
        handler.setActivity(activity);
        String channelName = "plugins.flutter.io/pandora_account/login/wechatLogin/" + loginCode;
        myy2iaysa_2 channel = new myy2iaysa_2(this.messenger,  channelName);
        channel.myy2iaysa(handler);
        handlers.put(channel,handler);
        return channelName;
    }

    /**
     * Unlike the other start methods, this reuses the shared LoginHandler.INSTANCE: every such
     * request attaches the same object under a new channel and overwrites its activity, and
     * PhoneVerifyCodeLogin reads its login service from that same instance.
     */
    public final String startPhoneGetVerifyCode(Map<String, ? extends Object> args) {
        Object loginCodeObj = args != null ? args.get("loginCode") : null;
        Integer loginCode = loginCodeObj instanceof Integer ? (Integer)loginCodeObj : null;
        LoginHandler handler = LoginHandler.INSTANCE;
        handler.setActivity(activity);
        String channelName = "plugins.flutter.io/pandora_account/login/phoneLoginGetVerifyCode/" + loginCode;
        myy2iaysa_2 channel = new myy2iaysa_2(this.messenger, channelName);
        channel.myy2iaysa(handler);
        handlers.put(channel,handler);
        return channelName;
    }

    /**
     * The PhoneVerifyCodeLogin attached here takes its session from LoginHandler.INSTANCE, so it
     * depends on that singleton holding a login service when its request arrives.
     */
    public final String startPhoneVerifyCodeLogin( Map<String, ? extends Object> args) {
        Object loginCodeObj = args != null ? args.get("loginCode") : null;
        Integer loginCode = loginCodeObj instanceof Integer ? (Integer)loginCodeObj : null;

        PhoneVerifyCodeLogin handler = new PhoneVerifyCodeLogin();
        String channelName = "plugins.flutter.io/pandora_account/login/phoneLoginVerifyCode/" + loginCode;
        myy2iaysa_2 channel = new myy2iaysa_2(this.messenger, channelName);
        channel.myy2iaysa(handler);
        handlers.put(channel,handler);
        return channelName;
    }

    /**
     * Hands a LoginCallDispatcher for this method and args to tgg2tg.y2mam_2.y2ay together with
     * y2mam_2.syittsoai and returns what that produces; the dispatch itself happens when the
     * Callable's call runs.
     */
    @Override
    public tgg2tg.y2mam_2<?> login(final String method, final Map<String, ? extends Object> args) {
        return tgg2tg.y2mam_2.y2ay((Callable)(new LoginCallDispatcher(method, this, args)), tgg2tg.y2mam_2.syittsoai);
    }

    /**
     * True when AccountHelper reports an account for the application context; it does not use the
     * activity, so it works while no activity is attached.
     */
    public final boolean isLoggedIn() {
        return AccountHelper.hasAccount(AppFacade.getContext());
    }

    @Override
    public void onAttachedToEngine( a2.tg28_2.i2s_2 binding) {
        // Must run before any start method, since every per-request channel is built on this
        // messenger.
        this.messenger = binding.i2s();
        // Routes every call on the base channel to login; the per-request channels use this name
        // plus a method segment and the loginCode.
        bridge.PluginMethodChannel.register(this.messenger, "plugins.flutter.io/pandora_account/login", this::login);
    }

    @Override
    public void onDetachedFromEngine( a2.tg28_2.i2s_2 binding) {
        // Detaches every open request: each handler is told through y2ay(null) first, then its
        // channel gets null in place of the handler, and finally the map is emptied.
        Iterator entries= this.handlers.entrySet().iterator();
        while (entries.hasNext()){
            Map.Entry<myy2iaysa_2, myy2iaysa_2.myy2iaysa_3> entry = (Map.Entry<myy2iaysa_2, myy2iaysa_2.myy2iaysa_3>)entries.next();
            myy2iaysa_2 channel = entry.getKey();
            myy2iaysa_2.myy2iaysa_3 handler = entry.getValue();
            //中途取消
            handler.y2ay(null);
            channel.myy2iaysa(null);
        }

        this.handlers.clear();
    }

    @Override
    public void onAttachedToActivity( s2ooo2g7.y2ay_2 binding) {
        // Only handlers created after this call see the new activity.
        this.activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // Stays null until onReattachedToActivityForConfigChanges supplies the recreated activity;
        // start methods called in between pass null to their handlers.
        this.activity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges( s2ooo2g7.y2ay_2 binding) {
        this.activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        this.activity = null;
    }

    /**
     * Static forwarders used by LoginCallDispatcher; each passes the plugin and the raw args map
     * to the matching instance method.
     */
    public static final boolean invokeIsLogin(LoginPlugin plugin)  {
        return plugin.isLoggedIn();
    }

    public static final String invokePhoneVerifyCodeLogin(LoginPlugin plugin, Map args) {
        return plugin.startPhoneVerifyCodeLogin(args);
    }

    public static final String invokeQuickLogin(LoginPlugin plugin, Map args) {
        return plugin.startQuickLogin(args);
    }

    public static final String invokeDestroyUser(LoginPlugin plugin, Map args) {
        return plugin.startDestroyUser(args);
    }

    public static final String invokeWechatLogin(LoginPlugin plugin, Map  args) {
        return plugin.startWechatLogin(args);
    }

    public static final String invokeLogout(LoginPlugin plugin, Map  args) {
        return plugin.startLogout(args);
    }

    public static final String invokeAnonymousLogin(LoginPlugin plugin, Map  args) {
        return plugin.startAnonymousLogin(args);
    }

    public static final String invokePhoneGetVerifyCode(LoginPlugin plugin, Map args) {
        return plugin.startPhoneGetVerifyCode(args);
    }

    public LoginPlugin() {
        this.handlers = new ArrayMap<>();
    }


    /**
     * Runs one call from the base channel: the method name picks the operation, and the result is
     * the new channel name, a Boolean for isLogin, or null for any unlisted name. Because it
     * switches on a String, a null method throws NullPointerException.
     */
    private static final class LoginCallDispatcher  implements Callable {
        private final String method;
        private final LoginPlugin plugin;
        private final Map<String, Object> args;


        @Override
        public final Object call()  {
            switch(this.method) {
                case "phoneLoginVerifyCode":
                    return LoginPlugin.invokePhoneVerifyCodeLogin(this.plugin, this.args);
                case "quickLogin":
                    return LoginPlugin.invokeQuickLogin(this.plugin, this.args);
                case "destroyUser":
                    return LoginPlugin.invokeDestroyUser(this.plugin, this.args);
                case "wechatLogin":
                    return LoginPlugin.invokeWechatLogin(this.plugin, this.args);
                case "anonymousLogin":
                    return LoginPlugin.invokeAnonymousLogin(this.plugin, this.args);
                case "logout":
                    return LoginPlugin.invokeLogout(this.plugin, this.args);
                case "phoneLoginGetVerifyCode":
                    return LoginPlugin.invokePhoneGetVerifyCode(this.plugin, this.args);
                case "isLogin":
                    return LoginPlugin.invokeIsLogin(this.plugin);
            }

            return null;
        }

        /**
         * Keeps the raw args map as given; the start methods do their own null and type checks on
         * it.
         */
        LoginCallDispatcher(String method, LoginPlugin plugin, Map args) {
            this.method = method;
            this.plugin = plugin;
            this.args = (Map<String, Object>)args;
        }


    }
}
