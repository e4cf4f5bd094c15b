/*
 * Watches connectivity and runs a periodic session check, and logs in again when either one finds
 * the session down. A lazily created singleton registers a broadcast receiver at construction.
 * Each matching broadcast looks up the current network type on a pooled thread, maps it to an
 * integer code and passes it to onNetworkTypeChanged, which schedules a delayed login when a
 * usable type arrives while disconnected. Separately, start() schedules a fixed-delay task on a
 * single-thread executor that refreshes the session when the connection check fails. Both paths
 * end in SessionManager's fetchConfig and loginWithCallback.
 */
package com.mob.mcl.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.mob.MobSDK;
import com.mob.commons.ThreadPools;
import com.mob.mcl.cache.CacheLogger;
import com.mob.mcl.request.RequestManager;
import com.mob.tools.utils.DH;
import com.mob.tools.utils.ReflectHelper;
import com.mob.tools.utils.UIHandler;
import com.mob.tools.utils.b;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import strings.StringDecoder;

public class NetworkMonitor2 {
   /**
    * -1 means no type has been reported yet. 0 is the code given to a type string that matches
    * none of the known names.
    */
   private int networkType = -1;
   /**
    * A single thread, so heartbeat runs never overlap.
    */
   private ScheduledExecutorService executor;
   /**
    * Handle to the current heartbeat task. stop() cancels it, and start() replaces it.
    */
   private ScheduledFuture scheduledTask;
   private volatile static NetworkMonitor2 instance;
   private Context context;

   /**
    * Runs only through getInstance, so the receiver is registered once for the singleton.
    */
   private NetworkMonitor2() {
      this.context = MobSDK.getContext();
      this.registerReceiver();
      this.executor = Executors.newSingleThreadScheduledExecutor();
   }

   /**
    * Registration is made by reflection on the context. From API level 33 the overload with a
    * flags argument is called with RECEIVER_NOT_EXPORTED, because newer platform versions expect
    * context-registered receivers to declare whether they are exported. Below that, the
    * two-argument form is used. A failure is only logged, which leaves the heartbeat working
    * without network broadcasts.
    */
   private void registerReceiver() {
      try {
         if (Build.VERSION.SDK_INT < 33) {
            ReflectHelper.invokeInstanceMethod(this.context, StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[]{this.createReceiver(), new IntentFilter(StringDecoder.decode(new byte[]{}, new byte[]{}))}, new Class[]{BroadcastReceiver.class, IntentFilter.class});
         } else {
            ReflectHelper.invokeInstanceMethod(this.context, StringDecoder.decode(new byte[]{},new byte[]{}), new Object[]{this.createReceiver(), new IntentFilter(StringDecoder.decode(new byte[]{}, new byte[]{})), Context.RECEIVER_NOT_EXPORTED}, new Class[]{BroadcastReceiver.class, IntentFilter.class, Integer.TYPE});
         }
      } catch (Throwable e) {
         CacheLogger.getInstance().logError(e);
      }

   }

   /**
    * Calls stop() first so that repeated starts leave a single scheduled task. The first run is
    * immediate, and each later run starts heartbeatInterval seconds after the previous one ends.
    * The interval is read once, when the task is scheduled.
    */
   public void start() {
      try {
         this.stop();
         this.scheduledTask = this.executor.scheduleWithFixedDelay(new Runnable() {
            public void run() {
               try {
                  // When the session is connected and the tryConnect(2000, 0) probe succeeds, only
                  // a message is logged. Otherwise the session is refreshed. Throwables are caught
                  // because an exception escaping a scheduled run would suppress every later run.
                  if (SessionManager.getInstance().isConnected() && SessionManager.getInstance().tryConnect(2000, 0)) {
                     String msg = StringDecoder.decode(new byte[]{}, new byte[]{});
                     CacheLogger.getInstance().logMessage(msg);
                     return;
                  }

                  notifyCallback(NetworkMonitor2.this, new b<Void>() {
                     public void a(Void t) {
                     }
                  });

               } catch (Throwable ignored) {
               }
            }
         }, 0L, (long) SessionManager.getInstance().heartbeatInterval, TimeUnit.SECONDS);
      } catch (Throwable e) {
         CacheLogger.getInstance().logError(StringDecoder.decode(new byte[]{}, new byte[]{}), e);
      }

   }

   /**
    * Returns true only when a task exists and cancel succeeds. cancel(true) may interrupt a run in
    * progress. The field is not cleared, so a later call cancels the same task again and gets
    * false.
    */
   public boolean stop() {
      boolean stopped = false;

      try {
         if (this.scheduledTask != null) {
            stopped = this.scheduledTask.cancel(true);
            CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + stopped);
         }
      } catch (Throwable e) {
         CacheLogger.getInstance().logError(e);
      }

      return stopped;
   }

   /**
    * Double-checked locking. The volatile field makes the fully built instance visible to other
    * threads.
    */
   public static NetworkMonitor2 getInstance() {
      if (instance == null) {
         synchronized (NetworkMonitor2.class) {
            if (instance == null) {
               instance = new NetworkMonitor2();
            }
         }
      }

      return instance;
   }

   /**
    * Logs the new and previous type, and the new type is stored on every call.
    */
   private void onNetworkTypeChanged(int newType) {
      CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + newType + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.networkType);
      // the first report only records the initial type
      if (this.networkType == -1) {
         this.networkType = newType;
      } else {
         this.networkType = newType;
         // Code 0 triggers nothing. Any other code while disconnected posts a message with a 200
         // ms delay, and its handler moves the network work onto the request executor.
         if (newType != 0) {
            if (!SessionManager.getInstance().isConnected()) {
               UIHandler.sendEmptyMessageDelayed(0, 200L, new Handler.Callback() {
                  public boolean handleMessage(Message msg) {
                     RequestManager.executor.execute(new Runnable() {
                        public void run() {
                           try {
                              // Checked again because the connection may have come back during the
                              // delay.
                              if (!SessionManager.getInstance().isConnected()) {
                                 // Config is fetched only when the session is no longer valid, and
                                 // always before the login.
                                 if (!SessionManager.getInstance().isSessionValid()) {
                                    SessionManager.getInstance().fetchConfig();
                                 }

                                 CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                 SessionManager.getInstance().loginWithCallback(new b<Boolean>() {
                                    public void a(Boolean t) {
                                    }
                                 });
                              }

                           } catch (Throwable ignored) {
                           }
                        }
                     });
                     return false;
                  }
               });
            } else {
               String msg = StringDecoder.decode(new byte[]{}, new byte[]{});
               CacheLogger.getInstance().logMessage(msg);
            }

         }
      }
   }

   /**
    * Same fetch-then-login sequence as the network path, but regardless of connection state. The
    * caller's callback receives null once login reports back, whatever the Boolean result.
    */
   private void refresh(final b<Void> callback) {
      if (!SessionManager.getInstance().isSessionValid()) {
         SessionManager.getInstance().fetchConfig();
      }

      SessionManager.getInstance().loginWithCallback(new b<Boolean>() {
         public void a(Boolean t) {
            if (callback != null) {
               callback.a(null);
            }

         }
      });
   }

   /**
    * onReceive runs on the main thread, so the action check and the type lookup are moved to a
    * pooled thread. Broadcasts with any other action are ignored.
    */
   private BroadcastReceiver createReceiver() {
      return new BroadcastReceiver() {
         public void onReceive(final Context context, final Intent intent) {
            try {
               ThreadPools.cachedPoolOne.execute(new Runnable() {
                  public void run() {
                     try {
                        String action = intent.getAction();
                        if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                           DH.requester(context).getNetworkType().request(new DH.DHResponder() {
                              public void onResponse(DH.DHResponse response) {
                                 String res = response.getNetworkType();
                                 String msg = StringDecoder.decode(new byte[]{}, new byte[]{}) + res;
                                 CacheLogger.getInstance().logMessage(msg);
                                 // Starts at 0, so a string matching none of the four decoded
                                 // names is reported as 0, which onNetworkTypeChanged records
                                 // without reconnecting.
                                 int type = 0;
                                 if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(res)) {
                                    type = 1;
                                 } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(res)) {
                                    type = 4;
                                 } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(res)) {
                                    type = 3;
                                 } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(res)) {
                                    type = 2;
                                 }

                                 notifyNetworkType(NetworkMonitor2.this, type);
                              }
                           });
                        }

                     } catch (Throwable e) {
                        CacheLogger.getInstance().logError(e);
                     }
                  }
               });
            } catch (Throwable e) {
               CacheLogger.getInstance().logError(e);
            }

         }
      };
   }

   /**
    * Static entry point that the anonymous classes use to reach the private handler.
    */
   public static void notifyNetworkType(final NetworkMonitor2 instance, final int networkType) {
      instance.onNetworkTypeChanged(networkType);
   }

   /**
    * Static entry point that the heartbeat task uses to reach the private refresh.
    */
   public static void notifyCallback(final NetworkMonitor2 instance, final b callback) {
      instance.refresh(callback);
   }
}
