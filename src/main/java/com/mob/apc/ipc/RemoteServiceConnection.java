/*
 * Sends calls to another app's service over binder IPC and returns the reply to the caller, with
 * an optional timeout. invoke queues each call on a shared pool. The worker first reports certain
 * result types to the host, then reuses a cached live stub or binds the target package's service.
 * When it binds, it waits on a per-package lock until onServiceConnected stores the stub and wakes
 * it. The binders and waitLocks maps, keyed by package name, are the state shared between pool
 * threads and connection callbacks.
 */
package com.mob.apc.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import strings.StringDecoder;

import com.mob.MobACService;
import com.mob.apc.APCException;
import com.mob.apc.ApcCore;
import com.mob.apc.ApiResult;
import com.mob.apc.callback.ApcHost;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RemoteServiceConnection implements ServiceConnection {
	// 线程池
	private static final ThreadPoolExecutor executor;

	static {
		// Eight fixed threads over an unbounded deque, so extra calls queue instead of being
		// rejected; with core timeout allowed, idle threads end after 60 seconds.
		executor = new ThreadPoolExecutor(8, 8, 60, TimeUnit.SECONDS,
				new LinkedBlockingDeque<Runnable>());
		try {
			executor.allowCoreThreadTimeOut(true);
		} catch (Throwable t) {
			// 忽略异常
		}
	}

	/**
	 * Live remote stubs by package name, written by the connection callbacks and read by
	 * bindAndSend.
	 */
	private final ConcurrentHashMap<String, RemoteStub> binders = new ConcurrentHashMap<String, RemoteStub>();
	/**
	 * Zero-length arrays used only as monitors; callers waiting for one package's connection share
	 * one array, which onServiceConnected removes when it wakes them.
	 */
	private final ConcurrentHashMap<String, byte[]> waitLocks = new ConcurrentHashMap<String, byte[]>();


	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		try {
			String packageName = name.getPackageName();
			ApcLog.getInstance().logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), packageName);
			RemoteStub remoteBinder = RemoteStub.asInterface(service);
			binders.put(packageName, remoteBinder);
			// Removing the lock before notifying makes the next bind for this package register a
			// fresh one.
			byte[] lock = waitLocks.remove(packageName);
			if (lock != null) {
				synchronized (lock) {
					lock.notifyAll();
				}
			}
		} catch (Throwable t) {
			ApcLog.getInstance().logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), 
								t.getMessage());
			ApcLog.getInstance().logError(t);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		try {
			String packageName = name.getPackageName();
			ApcLog.getInstance().logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), packageName);
			// Dropping the entry makes the next call for this package bind again.
			binders.remove(packageName);
		} catch (Throwable t) {
			ApcLog.getInstance().logError(t);
			ApcLog.getInstance().logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), 
								t.getMessage());
		}
	}

	public ApiResult invoke(final String packageName, final String method,
			ApiResult request, long timeout) throws Throwable {
		ApcLog.getInstance().logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), packageName, method, request,
				timeout);
		// Each call gets its own queue, so an answer from a worker that arrives after the timeout
		// reaches no one.
		BlockingQueue<CallEnvelope> pendingResult = new LinkedBlockingQueue<CallEnvelope>();
		try {
			final CallEnvelope envelope = new CallEnvelope(request, method,
					timeout);
			Runnable task = submit(packageName, envelope, timeout,
					pendingResult);
			CallEnvelope result;
			// A timeout of 0 or less waits with no limit; a timeout of 500 waits at most 500 ms
			// for the worker.
			if (timeout <= 0) {
				result = pendingResult.take();
			} else {
				result = pendingResult.poll(timeout, TimeUnit.MILLISECONDS);
				if (result == null) {
					// Removal drops the task only if no thread has started it yet; a running task
					// still finishes and offers into this abandoned queue.
					executor.remove(task);
				}
			}
			if (result != null) {
				if (result.result != null) {
					return result.result;
				} else if (result.error != null) {
					throw result.error;
				}
			}
			// Reached on timeout, or when the envelope carries neither a result nor an error.
			throw new APCException(StringDecoder.decode(new byte[]{}, new byte[]{}));
		} catch (Throwable t) {
			ApcLog.getInstance().logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), t.getMessage());
			// Every failure, including the APCException thrown just above, leaves here wrapped in
			// a new APCException.
			throw new APCException(t);
		}
	}

	private Runnable submit(String packageName, CallEnvelope callEnvelope,
			long timeout, BlockingQueue<CallEnvelope> pendingResult) {
		Runnable task = new Runnable() {

			public void run() {
				CallEnvelope result = null;
				try {
					try {
						// Runs before the request is sent, so handleResult sees the result type
						// carried by the outgoing envelope.
						RemoteServiceConnection.deliverResult(
								RemoteServiceConnection.this, packageName,
								callEnvelope);
						result = RemoteServiceConnection.sendRequest(
								RemoteServiceConnection.this, packageName,
								callEnvelope, timeout);
					} catch (Throwable t) {
						// A failure still yields an envelope so the waiting caller wakes. Only an
						// APCException is kept as its error; other throwables leave error null,
						// and invoke then reports a generic failure.
						result = new CallEnvelope(null,
								callEnvelope.key, timeout);
						if (t instanceof APCException) {
							result.error = (APCException) t;
						}
					} finally {
						pendingResult.offer(result);
					}
				} catch (Throwable e) {
					ApcLog.getInstance().logError(e);
				}
			}

		};
		executor.execute(task);
		return task;
	}

	public static CallEnvelope sendRequest(RemoteServiceConnection self,
			String packageName, CallEnvelope callEnvelope, long timeout)
			throws Throwable {
		return self.bindAndSend(packageName, callEnvelope, timeout);
	}

	public static void deliverResult(RemoteServiceConnection self,
			String packageName, CallEnvelope callEnvelope) {
		self.handleResult(packageName, callEnvelope);
	}

	private CallEnvelope bindAndSend(String packageName,
			CallEnvelope callEnvelope, long timeout) throws Throwable {
		ApcLog.getInstance().logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}) 
				, packageName, callEnvelope, timeout);
		RemoteStub binder = binders.get(packageName);
		if (binder != null) {
			try {
				if (binder.isBinderAlive()) {
					ApcLog.getInstance().logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), packageName);
					CallEnvelope result = binder.dispatch(callEnvelope);
					return result;
				}
			} catch (RemoteException e) {
				ApcLog.getInstance().logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), packageName,
								e.getMessage());
				ApcLog.getInstance().logError(e);
			}
		}
		Intent intent = new Intent();
		// Targets the MobACService class inside the other package.
		intent.setClassName(packageName, MobACService.class.getName());
		boolean bound = bindService(packageName, intent);
		ApcLog.getInstance().logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), 
																 packageName, bound);
		if (!bound) {
			// Code 1003 covers both a refused bind and a bind the host did not allow.
			throw new APCException(1003,
					String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), packageName));
		}
		try {
			// putIfAbsent makes concurrent callers for one package share whichever lock was
			// registered first.
			byte[] lock = waitLocks.get(packageName);
			if (lock == null) {
				lock = new byte[0];
				byte[] registered = waitLocks.putIfAbsent(packageName, lock);
				if (registered != null) {
					lock = registered;
				}
			}
			synchronized (lock) {
				// the service may have connected already, before the lock was registered
				if (binders.get(packageName) == binder) {
					// Comparing with the stub read at entry, which is null or not alive, skips the
					// wait once a new stub is stored. wait(0) has no limit, so a timeout of 0
					// blocks until notifyAll arrives.
					lock.wait(timeout);
				}
			}
			RemoteStub binderNew = binders.get(packageName);
			ApcLog.getInstance().logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), packageName, binderNew);
			if (binderNew == null) {
				// Code 1001 means no stub exists after the wait, for example because the timeout
				// expired before the connection.
				throw new APCException(1001,
						String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), packageName));
			}
			try {
				return binderNew.dispatch(callEnvelope);
			} catch (RemoteException e) {
				// Code 1004 is used only when the freshly connected stub throws RemoteException.
				throw new APCException(
						1004,
						String.format(StringDecoder.decode(new byte[]{}, new byte[]{}) 
										, packageName, e.getMessage()));
			}
		} catch (Throwable t) {
			ApcLog.getInstance().logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), packageName,
					t.getMessage());
			throw new APCException(t);
		}
	}

	/**
	 * 绑定APC Service
	 */
	private boolean bindService(String packageName, Intent intent) throws APCException {
		boolean success;
		try {
			ApcLog.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + packageName);
			// Binding is allowed only when a host is registered and its canBind accepts the
			// package; with no host the answer is false.
			ApcHost checker = ServiceBridge.getInstance().getHost();
			boolean allowed;
			if (checker != null) {
				allowed = checker.canBind(packageName);
			} else {
				ApcLog.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
				allowed = false;
			}
			ApcLog.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + allowed);
			if (allowed) {
				// On API 34 and above BIND_ALLOW_ACTIVITY_STARTS is added to BIND_AUTO_CREATE;
				// this object receives the connection callbacks.
				success = ApcCore.getContext().bindService(intent, this, Build.VERSION.SDK_INT >= 34 ? Context.BIND_AUTO_CREATE | Context.BIND_ALLOW_ACTIVITY_STARTS : Context.BIND_AUTO_CREATE);
			} else {
				ApcLog.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
				success = false;
			}
		} catch (Throwable t) {
			// Any throwable from the check or from bindService becomes code 1002.
			throw new APCException(1002, StringDecoder.decode(new byte[]{}, new byte[]{}) 
																					 + t.getMessage());
		}
		return success;
	}

	private void handleResult(String packageName, CallEnvelope envelope) {
		// Only envelopes that carry a result are inspected.
		if (envelope == null || envelope.result == null) {
			return;
		}
		ApcHost checker = ServiceBridge.getInstance().getHost();
		int code = envelope.result.type;
		ApcLog.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) 
						+ code);
		// Types 1001 and 9004 are reported to the host as 1 and 2; types 1, 2 and 1003 are only
		// logged, and all other types are ignored.
		switch (code) {
		case 1:
		case 2:
		case 1003:
			ApcLog.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
			break;
		case 1001:
			ApcLog.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + "1");
			if (checker != null) {
				checker.report(1, packageName);
			}
			break;
		case 9004:
			ApcLog.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + "2");
			if (checker != null) {
				checker.report(2, packageName);
			}
			break;
		default:
			break;
		}

	}

}
