/*
 * Buffers log records in memory and uploads them in batches, writing batches that fail to upload
 * into files under a data cache directory. log writes to the local logger and then, unless device
 * ids are blocked, passes a timestamped Object array to the log executor. There, processMessage
 * appends a content map to pendingData and schedules the flush task after a delay chosen by
 * network availability. The flush task, when policy allows, uploads pendingData or saves it to a
 * file and clears it. When that succeeds, it resends each cached file, deleting the ones sent.
 */
package com.mob.commons;

import android.os.Message;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.commons.cache.MessageScheduler;
import com.mob.tools.MobLog;
import com.mob.tools.network.NetCommunicator;
import com.mob.tools.utils.DH;
import com.mob.tools.utils.ResHelper;
import com.mob.tools.utils.SafeRunnable;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import strings.StringDecoder;

/**
 * 日志缓存
 */
public class LogCache {

	/**
	 * Both the cache directory name and the prefix of each cache file name.
	 */
	private static final String cacheFilePrefix = 
			MessageScheduler.decode(StringDecoder.decode(
					new byte[]{}, new byte[]{}));
	
	/**
	 * Each instance gets its own uuid, which processMessage attaches to every batch; if generation
	 * throws, uuid stays null.
	 */
	private LogCache() {
		try {
			uuid = UUID.randomUUID().toString();
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		
		// Policy is checked when the task runs, not when it is posted, so a change in between
		// takes effect.
		flushTask = new SafeRunnable() {
			
			@Override
			public void safeRun() {
				if (RemoteConfigManager.isPolicyAllowed()) {
					LogCache.flush(LogCache.this);
				}
			}
		};
	}

	/**
	 * Created on the first upload by createCommunicator and reused afterwards.
	 */
	private NetCommunicator communicator;
	private SimpleDateFormat dateFormat = new SimpleDateFormat(MessageScheduler.decode(StringDecoder.decode(
			new byte[]{}, new byte[]{})));
	private static LogCache instance;
	private Runnable flushTask;
	public static void flush(LogCache cache) {
		cache.flushPending();
	}
	public static Runnable getFlushTask(LogCache cache) {
		return cache.flushTask;
	}
	
	private void createCommunicator() {
		if (communicator == null)
			communicator = new NetCommunicator(1024, StringDecoder.decode(new byte[]{}, new byte[]{}) ,
					StringDecoder.decode(new byte[]{}, new byte[]{}));
	}

	/**
	 * The directory lives in the data cache of the SDK context, so flushPending and saveToFile see
	 * the same files.
	 */
	private File getCacheDir() {
		return new File(ResHelper.getDataCache(MobSDK.getContext()),
				cacheFilePrefix);
	}
	public static void dispatchMessage(LogCache cache, Message msg) {
		cache.processMessage(msg);
	}

	/**
	 * Holds the uuid entry and the list of content maps. It is filled by processMessage on the log
	 * executor and emptied by flushPending.
	 */
	private HashMap<String, Object> pendingData = new HashMap<String, Object>();
	private void flushPending() {
		// Starts true so that an empty in-memory batch still goes on to resend cached files.
		boolean success = true;
		if (pendingData.size() > 0) {
			success = uploadWithRetry(pendingData);
			if (!success) {
				saveWithRetry(pendingData);
			}
			// Cleared whether the batch was uploaded or handed to saveWithRetry.
			pendingData.clear();
		}

		// Cached files are retried only after the in-memory batch uploaded, or when there was
		// nothing to upload.
		if (success) {
			File dir = getCacheDir();
			if (!dir.exists() || !dir.isDirectory()) {
				return;
			} else {
				File[] cacheFiles = dir.listFiles();
				if (cacheFiles == null || cacheFiles.length <= 0) {
					return;
				}
				// Each file is tried independently; a file that fails stays on disk for the next
				// flush.
				for (File file : cacheFiles) {
					String path = file.getAbsolutePath();
					HashMap<String, Object> map = (HashMap<String, Object>) ResHelper
							.readObjectFromFile(path);
					success = uploadWithRetry(map);
					if (success) {
						// One more delete attempt if the first returns false.
						if (!file.delete()) {
							file.delete();
						}
					}
				}
			}
		}
	}

	private void saveToFile(HashMap<String, Object> map) throws Throwable {
		File dir = getCacheDir();
		// A plain file at the directory path is deleted and replaced by a directory.
		if (!dir.exists() || !dir.isDirectory()) {
			dir.delete();
			dir.mkdirs();
		}
		// Picks the lowest unused index, starting at 0. For example, with indexes 0 and 2 present
		// the loop stops at 1; with 0 and 1 present it writes 2.
		File f = new File(dir, cacheFilePrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + "0");
		if (f.exists()) {
			File[] files = dir.listFiles();
			if (files != null && files.length > 0) {
				f = new File(dir, cacheFilePrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + "0");
				int i = 0;
				while (f.exists()) {
					i++;
					f = new File(dir, cacheFilePrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + i);
				}
			}
		}
		ResHelper.saveObjectToFile(f.getPath(), map);
	}

	// ----------------------public
	// methods-----------------------------------
	public synchronized static LogCache getInstance() {
		// Lazy singleton guarded by the class lock.
		if (instance == null) {
			instance = new LogCache();
		}
		return instance;
	}

	/**
	 * Two save attempts; if both throw, only the first exception is logged and flushPending still
	 * clears the batch.
	 */
	private void saveWithRetry(HashMap<String, Object> map) {
		try {
			saveToFile(map);
		} catch (Throwable t) {
			try {
				saveToFile(map);
			} catch (Throwable t1) {
				MobLog.getInstance().d(t);
			}
		}
	}

	public synchronized void log(int logType, int webType, Throwable t,
								 String extra) {
		log(logType, webType, t, null, extra);
	}

	public synchronized void log(int logType, int webType, String message,
								 String extra) {
		log(logType, webType, null, message, extra);
	}

	private synchronized void log(int logType, int webType, Throwable t,
								  String message, String extra) {
		if(t == null){
			MobLog.getInstance().d(message);
		}else{
			MobLog.getInstance().d(t);
		}
		// When blocked, the record reaches only the local logger.
		if (DeviceIdManager.isBlocked()) {
			return;
		}

		// processMessage reads obj by index: 0 is the time, 1 the throwable or message, 2 logType,
		// 3 webType, 4 extra.
		final Message msg = new Message();
		msg.what = 1;
		msg.arg1 = 1;
		msg.obj = new Object[]{System.currentTimeMillis(), t == null ? message : t,
				logType, webType, extra};
		ThreadPools.logExecutor.execute(new SafeRunnable() {

			@Override
			public void safeRun() {
				LogCache.dispatchMessage(LogCache.this, msg);
			}
		});
	}

	/**
	 * A null or empty map counts as sent. Otherwise the map is nested under one key in a fresh
	 * device info map before sending.
	 */
	private boolean uploadBatch(HashMap<String, Object> map) throws Throwable {
		if (map == null || map.isEmpty()) {
			return true;
		}
		HashMap<String, Object> finalMap = CommonHelper.collectDeviceInfo();
		finalMap.put(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{})), map);

		createCommunicator();

		String url = StringLookup.lookup(StringDecoder.decode(new byte[]{},new byte[]{}))
				+ StringDecoder.decode(new byte[]{}, new byte[]{});

		HashMap<String, Object> result = (HashMap<String, Object>) communicator.requestSynchronized(finalMap, url, false);
		// A non-empty response counts as failure; a null or empty response counts as success.
		if (result != null && !result.isEmpty()) {
			return false;
		} else {
			return true;
		}
	}

	private void processMessage(Message msg) {
		// Counts the entries of pendingData itself, not the records in its list. Past 10 entries,
		// the buffer goes to disk and starts over.
		if (pendingData.size() > 10) {
			saveWithRetry(pendingData);
			pendingData.clear();
		}

		Object[] obj = (Object[]) msg.obj;

		// The uuid is re-put on every record, so it is present again after a clear.
		pendingData
				.put(MessageScheduler.decode(StringDecoder.decode(
						new byte[]{}, new byte[]{})), uuid);

		@SuppressWarnings("unchecked")
		ArrayList<HashMap<String, Object>> contents = (ArrayList<HashMap<String, Object>>) pendingData
				.get(MessageScheduler.decode(StringDecoder
						.decode(new byte[]{}, new byte[]{})));
		// The list is missing on the first record after a clear.
		if (contents == null) {
			contents = new ArrayList<HashMap<String, Object>>();
		}
		HashMap<String, Object> content = new HashMap<String, Object>();
		//timestamp
		content.put(MessageScheduler.decode(StringDecoder.decode(
				new byte[]{}, new byte[]{})), obj[0]);
		//content/exception
		String msgContent;
		if (obj[1] instanceof Throwable) {
			msgContent = stackTraceToString((Throwable) obj[1]);
		} else {
			// A null message becomes the text "null" here.
			msgContent = String.valueOf(obj[1]);
		}
		// The replacement order matters: the longer sequences go first. So "a\r\n\tb" becomes "a
		// b", while "a\r\nb" keeps its \r and becomes "a\r b".
		if(!TextUtils.isEmpty(msgContent)) {
			msgContent = msgContent.replaceAll("\r\n\t", " ")
					.replaceAll("\n\t", " ").replaceAll("\n", " ");
		}
		// Joins the formatted time, logType, webType, extra and message text into one line,
		// placing the message last.
		String fullContent = StringDecoder.decode(new byte[]{}, new byte[]{}) +
				dateFormat.format(obj[0])
				+ StringDecoder.decode(new byte[]{}, new byte[]{}) + obj[2]
				+ StringDecoder.decode(new byte[]{}, new byte[]{}) + obj[3] + StringDecoder.decode(new byte[]{}, new byte[]{})
				+ obj[4]+ StringDecoder.decode(new byte[]{}, new byte[]{}) + msgContent;
		content.put(MessageScheduler.decode(StringDecoder.decode(
				new byte[]{}, new byte[]{})), fullContent);
		//logType
		content.put(MessageScheduler.decode(StringDecoder.decode(
				new byte[]{}, new byte[]{})), obj[2]);
		//webType
		content.put(MessageScheduler.decode(StringDecoder.decode(
				new byte[]{}, new byte[]{})), obj[3]);
		//extra
		content.put(extraKey, obj[4]);

		contents.add(content);
		pendingData.put(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{})), contents);

		// Checked again because the state may change between log and this task. The record stays
		// buffered, but no flush is scheduled.
		if (DeviceIdManager.isBlocked()) {
			return;
		}
		DH.DHResponder r = new DH.DHResponder() {

			@Override
			public void onResponse(DH.DHResponse res) {
				long time;
				// The delay is 10 with a network and 120 without; its unit is whatever postSlow
				// uses.
				if (res.checkNetworkAvailable()) {
					time = 10;
				} else {
					time = 2 * 60;
				}
				MessageScheduler.getInstance().postSlow(time, getFlushTask(LogCache.this));
			}
		};
		// The network check answers asynchronously, so the flush is posted from the responder.
		DH.requester(MobSDK.getContext()).checkNetworkAvailable().request(r);
	}

	/**
	 * Retries only when uploadBatch throws. A false result from the first attempt is returned
	 * without a second try, and false also comes back when both attempts throw.
	 */
	private boolean uploadWithRetry(HashMap<String, Object> map) {
		try {
			return uploadBatch(map);
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}

		try {
			return uploadBatch(map);
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		return false;
	}

	private String stackTraceToString(Throwable t) {
		if (t == null) {
			return "";
		}

		// Any UnknownHostException in the cause chain yields empty text for the whole record.
		Throwable pt = t;
		while (pt != null) {
			if (pt instanceof UnknownHostException) {
				return "";
			}
			pt = pt.getCause();
		}

		StringWriter mStringWriter = null;
		try {
			mStringWriter = new StringWriter();
			PrintWriter mPrintWriter = new PrintWriter(mStringWriter);
			t.printStackTrace(mPrintWriter);
			mPrintWriter.flush();
			return mStringWriter.toString();
		} catch (Throwable t1) {
			// Out of memory yields a fixed text; any other failure yields that error's message.
			if (t1 instanceof OutOfMemoryError) {
				return MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
			} else {
				return t1.getMessage();
			}
		} finally {
			if (mStringWriter != null) {
				try {
					mStringWriter.close();
				} catch (Throwable t2) {
				}
			}
		}
	}

	/**
	 * Field initializers run before the constructor body, so this null does not overwrite the uuid
	 * set there.
	 */
	private String uuid = null;
	/**
	 * Key under which processMessage stores each record's extra value.
	 */
	private String extraKey = MessageScheduler.decode(StringDecoder
			.decode(new byte[]{}, new byte[]{}));
}
