/*
 * Sends each account operation as one HTTP task: an account check, several kinds of login,
 * registration, a login-state query, a profile fetch, a token refresh, verification and binding.
 * Every method builds its task the same way. It gets a TaskBuilder from HttpTaskFactory for the
 * stored context and sets an ApiHelper endpoint, request type 17, a body from an ApiHelper post
 * helper, the caller's callback and a response parser. It then adds interceptors, builds the task
 * and executes it. Results reach the caller only through the ResultCallback. Several methods add a
 * SessionInterceptor only when one argument differs from a decoded constant.
 */
package app.login4;

import android.content.Context;
import android.text.TextUtils;

import account.AccountSdk;
import app.api.ApiHelper;
import app.api.CacheInterceptor;
import app.api.HeaderInterceptor;
import app.api.ProfileParser;
import app.api.SessionInterceptor;
import app.api.UpgradeParser;
import app.api.UserParser;
import app.auth3.RequestSigner;
import app.auth3.ResponseParser;
import app.auth3.TokenParser;
import api.TaskBuilder;
import callback.ResultCallback;
import zalvator.AccountRecord2;
import zalvator.ItemRecord;
import sellavio.HttpTaskFactory;
import sellavio.StringResponseParser;
import strings.StringDecoder;

public class LoginClient {

	/**
	 * Context passed to HttpTaskFactory, ApiHelper and every parser and interceptor; it is read on
	 * each call, so reassigning it affects only later requests.
	 */
	public Context context;

	public LoginClient(Context context) {
		this.context = context;
	}

	/**
	 * Posts the account with a nonce to the alpha endpoint and parses the reply with an
	 * UpgradeParser built with 11.
	 */
	public void checkAccount(String account,
							 ResultCallback<AccountRecord2> callback) {
		System.currentTimeMillis();

		TaskBuilder builder = HttpTaskFactory.create(context).newBuilder();
		builder
				.url(ApiHelper.getAlphaPath(context))
				.requestType(17)
				.body(ApiHelper.postWithNonce(context, account))
				.callback(callback)
				.responseParser(new UpgradeParser(context, 11));
		// equals(null) is false, so a null account also differs from the decoded constant and gets
		// a SessionInterceptor.
		if (!StringDecoder.decode(new byte[]{}, new byte[]{}).equals(account)) {
			builder.addInterceptor(new SessionInterceptor(context));
		}
		builder.build().execute();
	}

	/**
	 * Reads the sandbox flag once and uses it twice: it goes into the body and it picks the
	 * parser. In sandbox the parser is UpgradeParser built with loginType, otherwise TokenParser;
	 * for example, sandbox with loginType 5 parses with UpgradeParser(context, 5).
	 */
	public void loginWithOneKey(String verifyToken, int loginType, String account, String extra,
								ResultCallback<AccountRecord2> callback) {
		boolean isSandbox = AccountSdk.getAppInfo().isSandbox();

		TaskBuilder builder = HttpTaskFactory.create(context).newBuilder();
		builder
				.url(ApiHelper.getAlphaPath(context))
				.requestType(17)
				.body(ApiHelper.postWithExtras(
						context, loginType, verifyToken, account, extra,
						isSandbox))
				.callback(callback)
				.responseParser(
						isSandbox ? new UpgradeParser(
								context, loginType) : new TokenParser(context));
		if (!StringDecoder.decode(new byte[]{}, new byte[]{}).equals(account)) {
			builder.addInterceptor(new SessionInterceptor(context));
		}
		builder.build().execute();
	}

	/**
	 * Unlike checkAccount, this always adds a HeaderInterceptor, and the ticket rather than the
	 * account decides the SessionInterceptor.
	 */
	public void loginWithTicket(
							 String account, boolean isRegister, int type, String ticket,
							 ResultCallback<AccountRecord2> callback) {
		TaskBuilder builder = HttpTaskFactory.create(context).newBuilder();
		builder
				.url(ApiHelper.getAlphaPath(context))
				.requestType(17)
				.body(
						ApiHelper.postWithFlag(context, type, account, isRegister, ticket))
				.callback(callback)
				.responseParser(new UpgradeParser(context, type))
				.addInterceptor(new HeaderInterceptor(context));
		if (!StringDecoder.decode(new byte[]{}, new byte[]{})
				.equals(ticket)) {
			builder.addInterceptor(new SessionInterceptor(context));
		}
		builder.build().execute();

	}

	/**
	 * A null or empty token is rejected before any request: the callback, if present, gets -4113
	 * with a decoded message, and with a null callback the call just returns. A valid token always
	 * gets both a HeaderInterceptor and a SessionInterceptor.
	 */
	public void loginWithToken(String token, int verificationType, ResultCallback<AccountRecord2> callback) {
		if (TextUtils.isEmpty(token)) {
			if (callback != null) {
				callback.onFailure(
						-4113,
						StringDecoder.decode(new byte[]{}, new byte[]{}));
			}
			return;
		}

		TaskBuilder builder = HttpTaskFactory.create(context).newBuilder();
		builder
				.url(ApiHelper.getAlphaPath(context))
				.requestType(17)
				.body(ApiHelper.postWithToken(context, token, verificationType))
				.callback(callback)
				.responseParser(new UpgradeParser(context, verificationType))
				.addInterceptor(new HeaderInterceptor(context))
				.addInterceptor(new SessionInterceptor(context));
		builder.build().execute();
	}

	/**
	 * Requires a phone number and reports -4113 the same way as loginWithToken when it is missing.
	 */
	public void loginWithPhone(String phone, String auth, ResultCallback<AccountRecord2> callback) {
		if (TextUtils.isEmpty(phone)) {
			if (callback != null) {
				callback.onFailure(
						-4113,
						StringDecoder.decode(new byte[]{}, new byte[]{}));
			}
			return;
		}
		// A blank auth is replaced by a decoded value built from the same bytes that isRegister
		// compares against, so blank auth leads to no SessionInterceptor while any other auth adds
		// one.
		if (TextUtils.isEmpty(auth)) {
			auth = StringDecoder.decode(new byte[]{}, new byte[]{});
		}
		boolean isRegister = !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(auth);

		TaskBuilder builder = HttpTaskFactory.create(context).newBuilder();
		builder
				.url(ApiHelper.getAlphaPath(context))
				.requestType(17)
				.body(ApiHelper.postWithDeviceCode(context, phone, auth))
				.callback(callback)
				.responseParser(new UpgradeParser(context, 15))
				.addInterceptor(new HeaderInterceptor(context));
		if (isRegister) {
			builder.addInterceptor(new SessionInterceptor(context));
		}
		builder.build().execute();
	}

	/**
	 * Has the same shape as loginWithPhone, but the body comes from postWithUserId and
	 * UpgradeParser is built with 3.
	 */
	public void loginWithPassword(String account, String auth, ResultCallback<AccountRecord2> callback) {
		if (TextUtils.isEmpty(account)) {
			if (callback != null) {
				callback.onFailure(-4113, StringDecoder.decode(new byte[]{}, new byte[]{}));
			}
			return;
		}
		if (TextUtils.isEmpty(auth)) {
			auth = StringDecoder.decode(new byte[]{}, new byte[]{});
		}
		boolean isRegister = !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(auth);

		TaskBuilder builder = HttpTaskFactory.create(context).newBuilder();
		builder
				.url(ApiHelper.getAlphaPath(context))
				.requestType(17)
				.body(ApiHelper.postWithUserId(context, account, auth))
				.callback(callback)
				.responseParser(new UpgradeParser(context, 3))
				.addInterceptor(new HeaderInterceptor(context));
		if (isRegister) {
			builder.addInterceptor(new SessionInterceptor(context));
		}
		builder.build().execute();
	}

	/**
	 * Registration parses with TokenParser and adds no HeaderInterceptor; the phone decides the
	 * SessionInterceptor, and a null phone adds it.
	 */
	public void registerAccount(String ticket, int type, String phone, String code,
								ResultCallback<AccountRecord2> callback) {
		TaskBuilder builder = HttpTaskFactory.create(context).newBuilder();
		builder
				.url(ApiHelper.getAlphaPath(context))
				.requestType(17)
				.body(
						ApiHelper.postWithParams(context, type, ticket, phone, code))
				.callback(callback).responseParser(new TokenParser(context));
		if (!StringDecoder.decode(new byte[]{}, new byte[]{}).equals(
				phone)) {
			builder.addInterceptor(new SessionInterceptor(context));
		}
		builder.build().execute();
	}

	/**
	 * Device login requires deviceId. Here extra, normalised like auth in loginWithPhone, decides
	 * the SessionInterceptor, and UpgradeParser is built with 14.
	 */
	public void loginWithDevice(String deviceId, String extra, ResultCallback<AccountRecord2> callback) {
		if (TextUtils.isEmpty(deviceId)) {
			if (callback != null) {
				callback.onFailure(
						-4113,
						StringDecoder.decode(new byte[]{}, new byte[]{}));
			}
			return;
		}
		if (TextUtils.isEmpty(extra)) {
			extra = StringDecoder.decode(new byte[]{}, new byte[]{});
		}
		boolean isRegister = !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(extra);

		TaskBuilder builder = HttpTaskFactory.create(context).newBuilder();
		builder
				.url(ApiHelper.getAlphaPath(context))
				.requestType(17)
				.body(ApiHelper.postWithDevice(context, deviceId, extra))
				.callback(callback)
				.responseParser(new UpgradeParser(context, 14))
				.addInterceptor(new HeaderInterceptor(context));
		if (isRegister) {
			builder.addInterceptor(new SessionInterceptor(context));
		}
		builder.build().execute();
	}

	/**
	 * Queries the beta endpoint with an empty body and parses the reply into an ItemRecord with
	 * UserParser; no SessionInterceptor is added.
	 */
	public void queryLoginState(ResultCallback<ItemRecord> callback) {
		Context context = this.context;
		TaskBuilder builder = HttpTaskFactory.create(context).newBuilder();
		builder
				.url(ApiHelper.getBetaPath(context))
				.requestType(17)
				.body(ApiHelper.postEmpty(context))
				.callback(callback)
				.responseParser(new UserParser(context))
				.addInterceptor(new HeaderInterceptor(context));
		builder.build().execute();
	}

	/**
	 * Fetches from the gamma endpoint with an empty body, parses with ProfileParser, and adds a
	 * CacheInterceptor after the HeaderInterceptor.
	 */
	public void fetchProfile(ResultCallback<AccountRecord2> callback) {
		TaskBuilder builder = HttpTaskFactory.create(context).newBuilder();
		builder
				.url(ApiHelper.getGammaPath(context))
				.requestType(17)
				.body(ApiHelper.postEmpty(context))
				.callback(callback)
				.responseParser(new ProfileParser(context))
				.addInterceptor(new HeaderInterceptor(context))
				.addInterceptor(new CacheInterceptor(context));
		builder.build().execute();
	}

	/**
	 * The account goes to the HeaderInterceptor, not into the body, which stays empty. The reply
	 * is delivered as a plain String by StringResponseParser.
	 */
	public void refreshToken(AccountRecord2 account,
							 ResultCallback<String> callback) {
		TaskBuilder builder = HttpTaskFactory.create(context).newBuilder();
		builder
				.url(ApiHelper.getDeltaPath(context))
				.requestType(17)
				.body(ApiHelper.postEmpty(context))
				.callback(callback)
				.responseParser(new StringResponseParser(context))
				.addInterceptor(new HeaderInterceptor(context, account));
		builder.build().execute();
	}

	/**
	 * Posts to the zeta endpoint and parses with the app.auth3 ResponseParser. The account goes to
	 * RequestSigner, and both RequestSigner and SessionInterceptor are always added.
	 */
	public void verifyLogin(
			AccountRecord2 account, String ticket, boolean isTicket,
			int verificationType, ResultCallback<AccountRecord2> callback) {
		TaskBuilder builder = HttpTaskFactory.create(context).newBuilder();
		builder
				.url(ApiHelper.getZetaPath(context))
				.requestType(17)
				.body(ApiHelper.postWithOptionalFlag(
						context, verificationType, ticket, isTicket))
				.callback(callback)
				.responseParser(new ResponseParser(context, verificationType))
				.addInterceptor(new RequestSigner(context, account))
				.addInterceptor(new SessionInterceptor(context));
		builder.build().execute();
	}

	/**
	 * ticket2 is not put in the body, which carries verifyTicket and extras; it only decides the
	 * SessionInterceptor, and no HeaderInterceptor is used.
	 */
	public void bindAccount(String verifyTicket, int verificationType, String ticket2,
							String extras, ResultCallback<AccountRecord2> callback) {
		TaskBuilder builder = HttpTaskFactory.create(context).newBuilder();
		builder
				.url(ApiHelper.getEtaPath(context))
				.requestType(17)
				.body(
						ApiHelper.postTwoParams(context, verificationType, verifyTicket, extras))
				.callback(callback)
				.responseParser(new UpgradeParser(context, verificationType));
		if (!StringDecoder.decode(new byte[]{}, new byte[]{})
				.equals(ticket2)) {
			builder.addInterceptor(new SessionInterceptor(context));
		}
		builder.build().execute();
	}
}
