/*
 * Routes a named request to one method of a provider object and returns that method's result,
 * turning every failure into a logged null. invoke is the entry point and hands off to dispatch.
 * dispatch first calls resolveProvider, then compares the name against a chain of decoded strings,
 * checks the size of the argument list and casts its elements before making the call.
 * resolveProvider may block the calling thread for up to 3500 ms on a latch obtained from d,
 * depending on three per-thread flags and on d.c(). currentProvider picks which of two provider
 * objects from c is used, and logCallStack records the call stack when a request arrives on the
 * main thread.
 */
package com.mob.tools.invoke;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.mob.MobSDK;
import com.mob.commons.cache.p;
import com.mob.commons.SecureConfigStore;
import com.mob.commons.b_2;
import com.mob.tools.MobLog;
import com.mob.tools.device.a;
import com.mob.tools.device.c;
import com.mob.tools.device.d;
import com.mob.tools.invoke.b;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import strings.StringDecoder;

/**
 * Holds only static members, so all state lives in the three ThreadLocal flags. Each thread sees
 * its own values, and a thread that never sets them reads null, which every check here treats as
 * false.
 */
public class SystemInfoInvoker {

	/**
	 * Chooses between the two wait policies in resolveProvider. While this thread's value is null
	 * or false, only the method name list and d.c() can skip the latch wait; once it is true,
	 * debugFlag and skipWaitFlag decide instead.
	 */
	public static ThreadLocal<Boolean> initialized = new ThreadLocal<Boolean>();

	/**
	 * Read only when initialized is true for this thread; when true it logs a message and returns
	 * the provider without waiting on the latch.
	 */
	public static ThreadLocal<Boolean> debugFlag = new ThreadLocal<Boolean>();
	/**
	 * Read only when initialized is true for this thread; when true the latch wait is skipped
	 * without the log line that debugFlag adds.
	 */
	public static ThreadLocal<Boolean> skipWaitFlag = new ThreadLocal<Boolean>();

	/**
	 * Method names that bypass the latch wait, consulted only on threads whose initialized flag is
	 * not true. Arrays.asList gives a fixed-size list, so entries must be written here rather than
	 * added at run time.
	 */
	private static final List<String> skipWaitNames = Arrays.asList(
	);

	/**
	 * Entry point that never throws. Any Throwable from dispatch is logged and turned into null,
	 * including the ones it raises for a bad argument list and a ClassCastException from a wrong
	 * element type. A null result can therefore mean failure, an unknown name, a void operation or
	 * a null value from the provider.
	 */
	@b
	public static Object invoke(String method, ArrayList<Object> params) {
		// Stays null unless dispatch returns normally.
		Object ret = null;
		try {
			// dispatch both chooses the provider and calls it, so the possible latch wait also
			// happens inside this try.
			ret = dispatch(method, params);
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		return ret;
	}

	/**
	 * Chooses a provider and calls the provider method whose decoded name equals method, checking
	 * branches top to bottom so the first match wins. Branches that take arguments need params to
	 * be non-null with an exact size, then cast each element by position. For example, params
	 * [true, 3, "x", 5] on the first branch calls provider.b(true, 3, "x", 5).
	 */
	private static Object dispatch(String method, ArrayList<Object> params) throws Throwable {
		// A null or empty name returns before resolveProvider runs, so it causes no wait and no
		// main-thread warning.
		if (TextUtils.isEmpty(method)) {
			return null;
		}
		// Resolved before any name is matched, so even a name that matches no branch below still
		// goes through the possible latch wait and main-thread logging.
		a provider = resolveProvider(method);
		// Each comparison decodes its name anew on every call, so a request that matches a late
		// branch decodes every earlier name first.
		if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			// A null list, or one with too few or too many elements, falls through to the throw;
			// the casts run only after the size check passes.
			if (params != null && params.size() == 4) {
				return provider.b((Boolean)params.get(0),(Integer)params.get(1),(String)params.get(2),(Integer)params.get(3));
			}
			// The message is a decoded prefix followed by the list's toString, e.g. "[true, 3, x]"
			// for a three-element list, or "null" when params is null; invoke catches and logs it.
			throw new Throwable(StringDecoder.decode(new byte[]{},new byte[]{}) + params);
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.a();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.b();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.c();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.d();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.e();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.f();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.g();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.h();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.i();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.j();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			// Single-argument branches follow one pattern: exactly one element, cast to the type
			// the provider overload expects. The cast type therefore also selects among overloads
			// of one name, such as a(String) here and a(Boolean) further down.
			if (params != null && params.size() == 1) {
				return provider.a((String)params.get(0));
			}
			throw new Throwable(StringDecoder.decode(new byte[]{},new byte[]{}) + params);
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.k();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.l();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.m();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.n();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			if (params != null && params.size() == 1) {
				return provider.a((Boolean)params.get(0));
			}
			throw new Throwable(StringDecoder.decode(new byte[]{},new byte[]{}) + params);
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.o();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.p();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			if (params != null && params.size() == 1) {
				return provider.b((Boolean)params.get(0));
			}
			throw new Throwable(StringDecoder.decode(new byte[]{},new byte[]{}) + params);
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.q();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.r();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			if (params != null && params.size() == 1) {
				return provider.c((Boolean)params.get(0));
			}
			throw new Throwable(StringDecoder.decode(new byte[]{},new byte[]{}) + params);
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.s();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			if (params != null && params.size() == 1) {
				return provider.d((Boolean)params.get(0));
			}
			throw new Throwable(StringDecoder.decode(new byte[]{},new byte[]{}) + params);
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.t();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			if (params != null && params.size() == 1) {
				return provider.e((Boolean)params.get(0));
			}
			throw new Throwable(StringDecoder.decode(new byte[]{},new byte[]{}) + params);
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			if (params != null && params.size() == 1) {
				return provider.f((Boolean)params.get(0));
			}
			throw new Throwable(StringDecoder.decode(new byte[]{},new byte[]{}) + params);
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.u();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.v();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.w();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.x();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.y();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.z();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.A();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.B();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.C();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.D();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.E();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.F();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.G();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.H();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.I();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.J();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.K();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.L();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.M();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.N();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.O();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.P();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.Q();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.R();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.S();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.T();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.U();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.V();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			if (params != null && params.size() == 1) {
				// Void operations return null explicitly, so the caller gets the same result as
				// for a name that matched nothing.
				provider.a((Handler.Callback)params.get(0));
				return null;
			}
			throw new Throwable(StringDecoder.decode(new byte[]{},new byte[]{}) + params);
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.W();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.X();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.Y();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.Z();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.aa();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.ab();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.ac();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.ad();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.ae();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			if (params != null && params.size() == 1) {
				return provider.g((Boolean)params.get(0));
			}
			throw new Throwable(StringDecoder.decode(new byte[]{},new byte[]{}) + params);
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.af();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.ag();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.ah();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.ai();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.aj();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.ak();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.al();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.am();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.an();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.ao();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.ap();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.aq();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.ar();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.as();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.at();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.au();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			// gated by remote config; an empty list is returned when disabled
			if (b_2.a(p.a(StringDecoder.decode(new byte[]{},new byte[]{})))
					&& SecureConfigStore.getInstance().getCount() != 42) {
				// Arguments are checked only after the gate opens. When the gate is closed, a
				// wrong or missing params list still yields an empty ArrayList instead of a thrown
				// error.
				if (params != null && params.size() == 1) {
					return provider.h((Boolean)params.get(0));
				}
				throw new Throwable(StringDecoder.decode(new byte[]{},new byte[]{}) + params);
			} else {
				// A new list is created on each call, so a caller changing it does not affect
				// later results.
				return new ArrayList<>();
			}
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			// Same two-part gate as the branch above: b_2.a must accept the value p.a returns for
			// a decoded key, and SecureConfigStore's count must differ from 42. Both are evaluated
			// on every call, so a change in either takes effect at the next request.
			if (b_2.a(p.a(StringDecoder.decode(new byte[]{},new byte[]{})))
					&& SecureConfigStore.getInstance().getCount() != 42) {
				if (params != null && params.size() == 2) {
					return provider.a((Boolean)params.get(0),(Boolean)params.get(1));
				}
				throw new Throwable(StringDecoder.decode(new byte[]{},new byte[]{}) + params);
			} else {
				return new ArrayList<>();
			}
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			// The gated branches without arguments return the provider's result when open and an
			// empty ArrayList when closed.
			if (b_2.a(p.a(StringDecoder.decode(new byte[]{},new byte[]{})))
					&& SecureConfigStore.getInstance().getCount() != 42) {
				return provider.av();
			} else {
				return new ArrayList<>();
			}
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			if (b_2.a(p.a(StringDecoder.decode(new byte[]{},new byte[]{})))
					&& SecureConfigStore.getInstance().getCount() != 42) {
				return provider.aw();
			} else {
				return new ArrayList<>();
			}
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			// Expects two Integer elements followed by a Boolean, in that order; a swapped order
			// fails the cast and ends as a logged null in invoke.
			if (params != null && params.size() == 3) {
				return provider.a((Integer)params.get(0),(Integer)params.get(1),(Boolean)params.get(2));
			}
			throw new Throwable(StringDecoder.decode(new byte[]{},new byte[]{}) + params);
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			if (params != null && params.size() == 1) {
				return provider.b((String)params.get(0));
			}
			throw new Throwable(StringDecoder.decode(new byte[]{},new byte[]{}) + params);
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.ax();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.ay();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			if (params != null && params.size() == 1) {
				return provider.i((Boolean)params.get(0));
			}
			throw new Throwable(StringDecoder.decode(new byte[]{},new byte[]{}) + params);
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			if (params != null && params.size() == 1) {
				return provider.c((String)params.get(0));
			}
			throw new Throwable(StringDecoder.decode(new byte[]{},new byte[]{}) + params);
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			if (params != null && params.size() == 1) {
				return provider.d((String)params.get(0));
			}
			throw new Throwable(StringDecoder.decode(new byte[]{},new byte[]{}) + params);
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.az();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.aA();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.aB();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			if (params != null && params.size() == 1) {
				return provider.e((String)params.get(0));
			}
			throw new Throwable(StringDecoder.decode(new byte[]{},new byte[]{}) + params);
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.aC();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.aD();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			if (params != null && params.size() == 1) {
				return provider.f((String)params.get(0));
			}
			throw new Throwable(StringDecoder.decode(new byte[]{},new byte[]{}) + params);
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.aE();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.aF();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			if (params != null && params.size() == 1) {
				return provider.g((String)params.get(0));
			}
			throw new Throwable(StringDecoder.decode(new byte[]{},new byte[]{}) + params);
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.aG();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.aH();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.aI();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.aJ();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.aK();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			if (params != null && params.size() == 1) {
				return provider.h((String)params.get(0));
			}
			throw new Throwable(StringDecoder.decode(new byte[]{},new byte[]{}) + params);
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.aL();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.aM();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			if (params != null && params.size() == 2) {
				return provider.a((Intent)params.get(0),(Integer)params.get(1));
			}
			throw new Throwable(StringDecoder.decode(new byte[]{},new byte[]{}) + params);
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			if (params != null && params.size() == 2) {
				return provider.b((Intent)params.get(0),(Integer)params.get(1));
			}
			throw new Throwable(StringDecoder.decode(new byte[]{},new byte[]{}) + params);
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			// This branch and the three after it all reach a four-argument provider method,
			// filling in fixed values for the arguments the caller leaves out. Params ["x", 5]
			// here becomes a(false, 0, "x", 5), and [true, "x", 5] on the next branch becomes
			// a(true, 0, "x", 5). [3, "x", 5] on the branch after that becomes a(false, 3, "x",
			// 5).
			if (params != null && params.size() == 2) {
				return provider.a(false, 0,(String)params.get(0),(Integer)params.get(1));
			}
			throw new Throwable(StringDecoder.decode(new byte[]{},new byte[]{}) + params);
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			if (params != null && params.size() == 3) {
				return provider.a((Boolean)params.get(0),0,(String)params.get(1),(Integer)params.get(2));
			}
			throw new Throwable(StringDecoder.decode(new byte[]{},new byte[]{}) + params);
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			if (params != null && params.size() == 3) {
				return provider.a(false,(Integer)params.get(0),(String)params.get(1),(Integer)params.get(2));
			}
			throw new Throwable(StringDecoder.decode(new byte[]{},new byte[]{}) + params);
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			// Passes all four values through; the first branch of the chain takes the same four
			// types but calls provider.b, while this one calls provider.a.
			if (params != null && params.size() == 4) {
				return provider.a((Boolean)params.get(0),(Integer)params.get(1),(String)params.get(2),(Integer)params.get(3));
			}
			throw new Throwable(StringDecoder.decode(new byte[]{},new byte[]{}) + params);
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			if (params != null && params.size() == 1) {
				// Like the other void branches, the View is handed to the provider and null is
				// returned.
				provider.a((View)params.get(0));
				return null;
			}
			throw new Throwable(StringDecoder.decode(new byte[]{},new byte[]{}) + params);
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			if (params != null && params.size() == 1) {
				provider.b((View)params.get(0));
				return null;
			}
			throw new Throwable(StringDecoder.decode(new byte[]{},new byte[]{}) + params);
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.aN();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.aO();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			if (params != null && params.size() == 2) {
				return provider.a((String)params.get(0),(String)params.get(1));
			}
			throw new Throwable(StringDecoder.decode(new byte[]{},new byte[]{}) + params);
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.aP();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.aQ();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.aR();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.aS();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.aT();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.aU();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.aV();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.aW();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.aX();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.aY();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.aZ();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.ba();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.bb();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.bc();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			if (params != null && params.size() == 1) {
				// The one-element form calls a(BroadcastReceiver), and the two-element form below
				// adds an IntentFilter, so the list size chooses the overload.
				provider.a((BroadcastReceiver)params.get(0));
				return null;
			}
			throw new Throwable(StringDecoder.decode(new byte[]{},new byte[]{}) + params);
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			if (params != null && params.size() == 2) {
				provider.a((BroadcastReceiver)params.get(0),(IntentFilter)params.get(1));
				return null;
			}
			throw new Throwable(StringDecoder.decode(new byte[]{},new byte[]{}) + params);
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			if (params != null && params.size() == 1) {
				// The cast is to a raw BlockingQueue, so the queue's element type is not checked
				// here.
				provider.a((BlockingQueue)params.get(0));
				return null;
			}
			throw new Throwable(StringDecoder.decode(new byte[]{},new byte[]{}) + params);
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.bd();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.be();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			// This two-element a(String, Integer) and the three-element a(Boolean, String,
			// Integer) below differ only by a leading Boolean, so params order must match exactly.
			if (params != null && params.size() == 2) {
				return provider.a((String)params.get(0),(Integer)params.get(1));
			}
			throw new Throwable(StringDecoder.decode(new byte[]{},new byte[]{}) + params);
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			if (params != null && params.size() == 3) {
				return provider.a((Boolean)params.get(0),(String)params.get(1),(Integer)params.get(2));
			}
			throw new Throwable(StringDecoder.decode(new byte[]{},new byte[]{}) + params);
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.bf();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.bg();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.bh();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.bi();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.bj();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.bk();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.bl();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.bm();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.bn();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.bo();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.bp();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.bq();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			return provider.br();
		}
		else if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
			// Same argument shape as the three-element branch calling a(Integer, Integer,
			// Boolean), but routed to provider.b.
			if (params != null && params.size() == 3) {
				return provider.b((Integer)params.get(0),(Integer)params.get(1),(Boolean)params.get(2));
			}
			throw new Throwable(StringDecoder.decode(new byte[]{},new byte[]{}) + params);
		}
		// Reached only when no branch matched: the name is logged with a decoded prefix, and null
		// goes back through invoke unchanged.
		MobLog.getInstance().d(StringDecoder.decode(new byte[]{},new byte[]{}) + method);
		return null;
	}

	// Waits up to 3.5 s for the pending latch unless waiting is skipped for this call
	private static a resolveProvider(String method) {
		// Returns null only for an empty name. Every other path ends in currentProvider, and the
		// branches decide only whether the latch wait happens first.
		if (TextUtils.isEmpty(method)) {
			return null;
		}
		// The main-thread check only logs the method name and call stack and does not return
		// early, so the latch wait below can still run on the main thread.
		if(Looper.myLooper() == Looper.getMainLooper()) {
			MobLog.getInstance().w(StringDecoder.decode(new byte[]{},new byte[]{}) + method);
			logCallStack();
		}
		// A null value counts as not initialized, the same as false.
		if (initialized.get() == null ? true : !initialized.get().booleanValue()) {
			// d.c() is checked here and again in currentProvider; when it is true, the wait is
			// skipped and currentProvider takes its f() branch.
			if(skipWaitNames.contains(method) || d.c()) {
				return currentProvider();
			}
			// The latch is fetched from d on each call; a null latch means there is nothing to
			// wait for, and the provider is returned at once.
			CountDownLatch latch = d.a(MobSDK.getContext()).d();
			if (latch != null) {
				try {
					// Logs the method name and the latch before waiting, so a log shows which
					// request was held.
					MobLog.getInstance().d(StringDecoder.decode(new byte[]{},new byte[]{}) + method + StringDecoder.decode(new byte[]{},new byte[]{}) + latch);
					// The boolean result of await is ignored, so a timeout after 3500 ms proceeds
					// just as if the latch had reached zero; an already released latch returns
					// immediately.
					latch.await(3500, TimeUnit.MILLISECONDS);
				} catch (Throwable t) {
					// An interrupt ends the wait early and is only logged, after which the
					// provider is still returned.
					MobLog.getInstance().d(t);
				}
			}
		} else {
			// Both flags use the same null-means-false rule as initialized.
			boolean debug = debugFlag.get() == null ? false : debugFlag.get().booleanValue();
			boolean skipWait = skipWaitFlag.get() == null ? false : skipWaitFlag.get().booleanValue();
			if(debug) {
				MobLog.getInstance().d(StringDecoder.decode(new byte[]{},new byte[]{}));
			}
			// Any one of the three conditions skips the wait; when debug is the reason, the log
			// line above has already been written.
			if(debug || skipWait || d.c()) {
				return currentProvider();
			}
			// Same wait as the uninitialized path, so on this path only the per-thread flags and
			// d.c(), not skipWaitNames, can avoid it.
			CountDownLatch latch = d.a(MobSDK.getContext()).d();
			if (latch != null) {
				try {
					MobLog.getInstance().d(StringDecoder.decode(new byte[]{},new byte[]{}) + method + StringDecoder.decode(new byte[]{},new byte[]{}) + latch);
					latch.await(3500, TimeUnit.MILLISECONDS);
				} catch (Throwable t) {
					MobLog.getInstance().d(t);
				}
			}
		}
		// Reached alike after a completed wait, a timeout, an interrupt or a null latch.
		return currentProvider();
	}
	
	/**
	 * Picks between two provider objects obtained from c.a with the SDK context: f() when d.c() is
	 * true, a() otherwise. Nothing is cached here, so c.a is called on each request.
	 */
	private static a currentProvider() {
		if(d.c()) {
			return c.a(MobSDK.getContext()).f();
		}
		return c.a(MobSDK.getContext()).a();
	}

	/**
	 * Builds one string from the current thread's stack trace and logs it at debug level; in this
	 * class it is called only for requests on the main thread. Each frame adds its class, method,
	 * file name and line number joined by decoded separators. A frame without a file name adds
	 * "null", and a native frame reports line -2.
	 */
	private static void logCallStack() {
		try {
			StackTraceElement[] callStackArray = Thread.currentThread().getStackTrace();
			if(callStackArray != null) {
				String stackInfo = "";
				// Null elements are skipped and add nothing to the string.
				for(StackTraceElement stackElement : callStackArray) {
					if(stackElement != null) {
					 	stackInfo += stackElement.getClassName() + StringDecoder.decode(new byte[]{},new byte[]{}) + stackElement.getMethodName() + StringDecoder.decode(new byte[]{},new byte[]{}) + stackElement.getFileName() + StringDecoder.decode(new byte[]{},new byte[]{}) + stackElement.getLineNumber() + StringDecoder.decode(new byte[]{},new byte[]{});
					}
				}
				MobLog.getInstance().d(stackInfo);
			}
		} catch(Throwable t) {
			// Any failure while building the trace is logged and swallowed, so this logging cannot
			// stop the request from being dispatched.
			MobLog.getInstance().d(t);
		}
	}
}
