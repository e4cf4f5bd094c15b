/*
 * Backs MobACService with a single binder that forwards every incoming call to
 * ServiceBridge.deliver. startBinding sets the binding flag and initializes ApcCore. The next
 * dispatch that sees the flag while ApcCore.stopped is false clears it. If that envelope carries a
 * result, the dispatch first hands ServiceBridge a Bundle with the sender's package name and a
 * code derived from the result type. Unbind and start commands go to the service's default
 * handlers.
 */
package com.mob.apc.ipc;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import strings.StringDecoder;

import com.mob.MobACService;
import com.mob.apc.ApcCore;
import com.mob.apc.ApiResult;

public class ServiceHost {

	/**
	 * volatile because dispatch may run on binder threads while startBinding and clearBinding run
	 * on others.
	 */
	private volatile boolean binding = false;
	private MobACService service;

	private final RemoteStub binder = new RemoteStub() {

		@Override
		public CallEnvelope dispatch(final CallEnvelope args)
				throws RemoteException {
			// 记录分发的请求
			ApcLog.getInstance().logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}) + args);
			if(isBinding(ServiceHost.this)) {
				ApcLog.getInstance().logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}) + ApcCore.stopped);
				
				if(ApcCore.stopped == false){
					// Cleared first, so later calls skip this block until startBinding sets the
					// flag again.
					setBinding(ServiceHost.this, false);
					ApiResult apiResult;
					if(args != null && (apiResult = args.result) != null) {
						Bundle bundle = new Bundle();
						// Type 1001 stores 1 and type 9004 stores 2; any other type leaves only
						// the package name in the bundle.
						switch (apiResult.type) {
						case 1001:
							bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
							break;
						case 9004:
							bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 2);
							break;				
						default:
							break;
						}
						bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), args.packageName);
						ServiceBridge.getInstance().dispatchBundle(bundle);
					}
				}
			}
			// Runs whether or not a bundle was dispatched.
			return ServiceBridge.getInstance().deliver(args);
		}
	};
	public static boolean isBinding(ServiceHost host) {
		return host.binding;
	}

	public void clearBinding() {
		binding = false;
	}

	public static boolean setBinding(ServiceHost host, boolean binding) {
		host.binding = binding;
		return binding;
	}

	public ServiceHost(MobACService service) {
		this.service = service;
	}

	public boolean onUnbind(Intent intent) {
		return service.defaultOnUnbind(intent);
	}

	/**
	 * 初始化
	 */
	public void startBinding() {
		try {
			binding = true;
			ApcCore.init(service.getApplicationContext());
		} catch (Throwable t) {
			ApcLog.getInstance().logError(t);
		}
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		return service.defaultOnStartCommand(intent, flags, startId);
	}


	/**
	 * @return 返回binder对象
	 */
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
