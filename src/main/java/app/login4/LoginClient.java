package app.login4;

import android.content.Context;
import android.text.TextUtils;

import account.AccountSdk;
import app.api.ApiRequests;
import app.api.CacheInterceptor;
import app.api.HeaderInterceptor;
import app.api.ProfileParser;
import app.api.SessionInterceptor;
import app.api.UpgradeParser;
import app.api.UserParser;
import app.auth3.RequestSigner;
import app.auth3.ResponseParser;
import app.auth3.TokenParser;
import app.http.RequestBuilder;
import app.http.ResultCallback;
import zalvator.AccountRecord2;
import zalvator.ItemRecord;
import app.request.RequestFactory;
import sellavio.StringResponseParser;
import strings.StringDecoder;

public class LoginClient {

	public Context context;

	public LoginClient(Context context) {
		this.context = context;
	}

	public void checkAccount(String account,
							 ResultCallback<AccountRecord2> callback) {
		System.currentTimeMillis();

		RequestBuilder builder = RequestFactory.with(context).newBuilder();
		builder
				.setUrl(ApiRequests.getAppDirPath(context))
				.setType(17)
				.setParams(ApiRequests.postWithNonce(context, account))
				.setCallback(callback)
				.setParser(new UpgradeParser(context, 11));
		if (!StringDecoder.decode(new byte[]{}, new byte[]{}).equals(account)) {
			builder.addInterceptor(new SessionInterceptor(context));
		}
		builder.build().execute();
	}

	public void loginWithOneKey(String verifyToken, int loginType, String account, String extra,
								ResultCallback<AccountRecord2> callback) {
		boolean isRelease = AccountSdk.getAppInfo().isSandbox();

		RequestBuilder builder = RequestFactory.with(context).newBuilder();
		builder
				.setUrl(ApiRequests.getAppDirPath(context))
				.setType(17)
				.setParams(ApiRequests.postWithExtras(
						context, loginType, verifyToken, account, extra,
						isRelease))
				.setCallback(callback)
				.setParser(
						isRelease ? new UpgradeParser(
								context, loginType) : new TokenParser(context));
		if (!StringDecoder.decode(new byte[]{}, new byte[]{}).equals(account)) {
			builder.addInterceptor(new SessionInterceptor(context));
		}
		builder.build().execute();
	}

	public void loginWithTicket(
							 String account, boolean isRegister, int type, String ticket,
							 ResultCallback<AccountRecord2> callback) {
		RequestBuilder builder = RequestFactory.with(context).newBuilder();
		builder
				.setUrl(ApiRequests.getAppDirPath(context))
				.setType(17)
				.setParams(
						ApiRequests.postWithFlag(context, type, account, isRegister, ticket))
				.setCallback(callback)
				.setParser(new UpgradeParser(context, type))
				.addInterceptor(new HeaderInterceptor(context));
		if (!StringDecoder.decode(new byte[]{}, new byte[]{})
				.equals(ticket)) {
			builder.addInterceptor(new SessionInterceptor(context));
		}
		builder.build().execute();

	}

	public void loginWithCount(String currentCount, int verificationType, ResultCallback<AccountRecord2> callback) {
		if (TextUtils.isEmpty(currentCount)) {
			if (callback != null) {
				callback.onFailure(
						-4113,
						StringDecoder.decode(new byte[]{}, new byte[]{}));
			}
			return;
		}

		RequestBuilder builder = RequestFactory.with(context).newBuilder();
		builder
				.setUrl(ApiRequests.getAppDirPath(context))
				.setType(17)
				.setParams(ApiRequests.postWithCount(context, currentCount, verificationType))
				.setCallback(callback)
				.setParser(new UpgradeParser(context, verificationType))
				.addInterceptor(new HeaderInterceptor(context))
				.addInterceptor(new SessionInterceptor(context));
		builder.build().execute();
	}

	public void loginWithPhone(String phone, String auth, ResultCallback<AccountRecord2> callback) {
		if (TextUtils.isEmpty(phone)) {
			if (callback != null) {
				callback.onFailure(
						-4113,
						StringDecoder.decode(new byte[]{}, new byte[]{}));
			}
			return;
		}
		if (TextUtils.isEmpty(auth)) {
			auth = StringDecoder.decode(new byte[]{}, new byte[]{});
		}
		boolean isRegister = !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(auth);

		RequestBuilder builder = RequestFactory.with(context).newBuilder();
		builder
				.setUrl(ApiRequests.getAppDirPath(context))
				.setType(17)
				.setParams(ApiRequests.postWithDeviceCode(context, phone, auth))
				.setCallback(callback)
				.setParser(new UpgradeParser(context, 15))
				.addInterceptor(new HeaderInterceptor(context));
		if (isRegister) {
			builder.addInterceptor(new SessionInterceptor(context));
		}
		builder.build().execute();
	}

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

		RequestBuilder builder = RequestFactory.with(context).newBuilder();
		builder
				.setUrl(ApiRequests.getAppDirPath(context))
				.setType(17)
				.setParams(ApiRequests.postWithUserId(context, account, auth))
				.setCallback(callback)
				.setParser(new UpgradeParser(context, 3))
				.addInterceptor(new HeaderInterceptor(context));
		if (isRegister) {
			builder.addInterceptor(new SessionInterceptor(context));
		}
		builder.build().execute();
	}

	public void registerAccount(String ticket, int type, String phone, String code,
								ResultCallback<AccountRecord2> callback) {
		RequestBuilder builder = RequestFactory.with(context).newBuilder();
		builder
				.setUrl(ApiRequests.getAppDirPath(context))
				.setType(17)
				.setParams(
						ApiRequests.postWithParams(context, type, ticket, phone, code))
				.setCallback(callback).setParser(new TokenParser(context));
		if (!StringDecoder.decode(new byte[]{}, new byte[]{}).equals(
				phone)) {
			builder.addInterceptor(new SessionInterceptor(context));
		}
		builder.build().execute();
	}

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

		RequestBuilder builder = RequestFactory.with(context).newBuilder();
		builder
				.setUrl(ApiRequests.getAppDirPath(context))
				.setType(17)
				.setParams(ApiRequests.postWithDevice(context, deviceId, extra))
				.setCallback(callback)
				.setParser(new UpgradeParser(context, 14))
				.addInterceptor(new HeaderInterceptor(context));
		if (isRegister) {
			builder.addInterceptor(new SessionInterceptor(context));
		}
		builder.build().execute();
	}

	public void queryLoginState(ResultCallback<ItemRecord> callback) {
		Context context = this.context;
		RequestBuilder builder = RequestFactory.with(context).newBuilder();
		builder
				.setUrl(ApiRequests.getFilesDirPath(context))
				.setType(17)
				.setParams(ApiRequests.getCacheDirPath(context))
				.setCallback(callback)
				.setParser(new UserParser(context))
				.addInterceptor(new HeaderInterceptor(context));
		builder.build().execute();
	}

	public void fetchProfile(ResultCallback<AccountRecord2> callback) {
		RequestBuilder builder = RequestFactory.with(context).newBuilder();
		builder
				.setUrl(ApiRequests.getDataDirPath(context))
				.setType(17)
				.setParams(ApiRequests.getCacheDirPath(context))
				.setCallback(callback)
				.setParser(new ProfileParser(context))
				.addInterceptor(new HeaderInterceptor(context))
				.addInterceptor(new CacheInterceptor(context));
		builder.build().execute();
	}

	public void refreshToken(AccountRecord2 account,
							 ResultCallback<String> callback) {
		RequestBuilder builder = RequestFactory.with(context).newBuilder();
		builder
				.setUrl(ApiRequests.getConfigDirPath(context))
				.setType(17)
				.setParams(ApiRequests.getCacheDirPath(context))
				.setCallback(callback)
				.setParser(new StringResponseParser(context))
				.addInterceptor(new HeaderInterceptor(context, account));
		builder.build().execute();
	}

	public void verifyLogin(
			AccountRecord2 account, String ticket, boolean isTicket,
			int verificationType, ResultCallback<AccountRecord2> callback) {
		RequestBuilder builder = RequestFactory.with(context).newBuilder();
		builder
				.setUrl(ApiRequests.getVerifyDirPath(context))
				.setType(17)
				.setParams(ApiRequests.postWithOptionalFlag(
						context, verificationType, ticket, isTicket))
				.setCallback(callback)
				.setParser(new ResponseParser(context, verificationType))
				.addInterceptor(new RequestSigner(context, account))
				.addInterceptor(new SessionInterceptor(context));
		builder.build().execute();
	}

	public void bindAccount(String verifyTicket, int verificationType, String ticket2,
							String extras, ResultCallback<AccountRecord2> callback) {
		RequestBuilder builder = RequestFactory.with(context).newBuilder();
		builder
				.setUrl(ApiRequests.getCookieDirPath(context))
				.setType(17)
				.setParams(
						ApiRequests.postTwoParams(context, verificationType, verifyTicket, extras))
				.setCallback(callback)
				.setParser(new UpgradeParser(context, verificationType));
		if (!StringDecoder.decode(new byte[]{}, new byte[]{})
				.equals(ticket2)) {
			builder.addInterceptor(new SessionInterceptor(context));
		}
		builder.build().execute();
	}
}
