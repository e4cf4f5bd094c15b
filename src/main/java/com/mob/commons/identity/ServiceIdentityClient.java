/*
 * Supplies RemoteServiceClient with an explicit intent, built from an action plus a package and
 * class component, and with a way to turn the service's binder into a Result.
 */
package com.mob.commons.identity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.mob.commons.ProductStateStore;

import strings.StringDecoder;

public class ServiceIdentityClient extends RemoteServiceClient {

	@Override
	public Intent createIntent() {
		Intent i = new Intent(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})));
		i.setComponent(new ComponentName(
				ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})),
				ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{}))));
		return i;
	}

	@Override
	public Result parseBinder(IBinder serviceBinder) {
		Result result = new Result();
		result.id = transactForString(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})),
				serviceBinder, ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), 3, new String[0]);
		// The id comes from a string transaction and the flag from an integer one. Any non-zero
		// integer counts as success.
		result.success = transactForInt(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})),
				serviceBinder, ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), 1) != 0;
		return result;
	}

	public ServiceIdentityClient(Context context) {
		super(context);
	}

}
