/*
 * Keeps a process-wide mode backend and several integer preference counters, and wipes the stored
 * preferences whenever the app version differs from the last one recorded. Construction reloads
 * the primary settings, then picks the backend from a stored config value. Each status query runs
 * the version check first, which may clear the preferences, and then delegates to the current
 * backend. Two locks keep preference clearing and version loading apart from backend switching.
 */
package evtenex;

import app.analytics2.AppFacade;
import modes.ModeBackend;
import modes.ModeOneBackend;
import modes.ModeTwoBackend;
import modes.ModeZeroBackend;
import app.settings.SettingsCache;
import storage.AppVersion;
import storage.Prefs;
import strings.StringDecoder;

public class PrefsCache {
  public static final String KEY_CONFIG_MODE = StringDecoder.decode(new byte[0], new byte[0]);

  public static final String KEY_COUNT_A = StringDecoder.decode(new byte[0], new byte[0]);
  public static final String KEY_COUNT_B = StringDecoder.decode(new byte[0], new byte[0]);
  public static final String KEY_COUNT_C = StringDecoder.decode(new byte[0], new byte[0]);
  public static final String KEY_COUNT_D = StringDecoder.decode(new byte[0], new byte[0]);
  public static final String KEY_COUNT_E = StringDecoder.decode(new byte[0], new byte[0]);
  public static final String KEY_COUNT_F = StringDecoder.decode(new byte[0], new byte[0]);
  public static final String KEY_COUNT_G = StringDecoder.decode(new byte[0], new byte[0]);

  public static final String KEY_LAST_VERSION = StringDecoder.decode(new byte[0], new byte[0]);
  /**
   * Starts as the mode 0 backend to match the initial mode of 0; volatile so status queries on any
   * thread see a backend swapped in by setMode.
   */
  public volatile ModeBackend backend = new ModeZeroBackend();

  public final Object prefsLock = new Object();

  public final Object modeLock = new Object();
  /**
   * Zero means the last recorded version has not been loaded yet, so hasVersionChanged reads it
   * from the version preferences on demand.
   */
  public volatile long cachedVersion = 0L;
  public int mode = 0;

  public PrefsCache() {
    SettingsCache.getInstance().reloadPrimary();
    applyStoredMode();
  }

  // Lazily created singleton holder.
  public static class Holder {
    public static final PrefsCache INSTANCE = new PrefsCache();

    public static PrefsCache get() {
      return INSTANCE;
    }
  }

  public static PrefsCache getInstance() {
    return PrefsCache.Holder.get();
  }

  /**
   * Forces the Holder class to initialize, which the JVM does once, running the constructor on
   * first use.
   */
  public static void init() {
    getInstance();
  }

  /**
   * Returns 1 or 2 only when the config value parses to exactly that number; anything else,
   * including a missing or non-numeric value that makes parseInt throw, yields 0. For example "2"
   * gives 2, while "7" or "abc" give 0.
   */
  public static int loadStoredMode() {
    String modeStr = AppFacade.getConfigValue(
        StringDecoder.decode(new byte[0], new byte[0]),
        StringDecoder.decode(new byte[]{0x04}, new byte[0])
    );
    int modeInt = 0;
    try { modeInt = Integer.parseInt(modeStr); } catch (Exception ignored) { }
    if (modeInt == 0 || modeInt == 1 || modeInt == 2) return modeInt;
    return 0;
  }

  public void setLevel(int level) {
    SettingsCache.getInstance().reload(level);
  }

  public void applyStoredMode() {
    setMode(loadStoredMode());
  }

  public boolean isEnabled() {
    clearIfChanged();
    return backend.isEnabled();
  }

  public boolean isActive() {
    clearIfChanged();
    return backend.isActive();
  }

  public boolean isPaused() {
    clearIfChanged();
    return backend.isPaused();
  }

  public boolean isOn() {
    clearIfChanged();
    return backend.isOn();
  }

  public boolean isAllowed() {
    clearIfChanged();
    return backend.isAllowed();
  }

  public boolean isReady() {
    clearIfChanged();
    return backend.isReady();
  }

  public int getCountA() {
    return Prefs.getPrefs().getInt(KEY_COUNT_A, 0);
  }

  public int getCountB() {
    return Prefs.getPrefs().getInt(KEY_COUNT_B, 0);
  }

  public int getCountC() {
    return Prefs.getPrefs().getInt(KEY_COUNT_C, 0);
  }

  public int getCountD() {
    return Prefs.getPrefs().getInt(KEY_COUNT_D, 0);
  }

  public int getCountE() {
    return Prefs.getPrefs().getInt(KEY_COUNT_E, 0);
  }

  /**
   * Reads the current count, 0 if unset, and stores one more; apply writes it in the background.
   */
  public void incrementCountA() {
    Prefs.editPrefs().putInt(KEY_COUNT_A, getCountA() + 1).apply();
  }

  public void incrementCountB() {
    Prefs.editPrefs().putInt(KEY_COUNT_B, getCountB() + 1).apply();
  }

  public void incrementCountC() {
    Prefs.editPrefs().putInt(KEY_COUNT_C, getCountC() + 1).apply();
  }

  public void incrementCountD() {
    Prefs.editPrefs().putInt(KEY_COUNT_D, getCountD() + 1).apply();
  }

  public void incrementCountE() {
    Prefs.editPrefs().putInt(KEY_COUNT_E, getCountE() + 1).apply();
  }

  // Wipes the stored preferences once the app version has changed.
  public final void clearIfChanged() {
    if (hasVersionChanged()) {
      synchronized (prefsLock) {
        Prefs.editPrefs().clear().apply();
      }
    }
  }

  public void setMode(int mode) {
    if (this.mode == mode) return;
    synchronized (modeLock) {
      // Checked again under the lock because another thread may have set the same mode between the
      // first check and taking the lock.
      if (this.mode == mode) return;
      this.mode = mode;
      // A value other than 0, 1 or 2 is recorded in mode but leaves the previous backend in place.
      if (mode == 0) this.backend = new ModeZeroBackend();
      else if (mode == 1) this.backend = new ModeOneBackend();
      else if (mode == 2) this.backend = new ModeTwoBackend();
    }
  }

  public final boolean hasVersionChanged() {
    long current;
    try {
      current = AppVersion.current();
    } catch (Exception e) {
      // If the current version cannot be read, it is treated as unchanged and nothing is cleared.
      return false;
    }
    if (cachedVersion == 0L) {
      synchronized (prefsLock) {
        if (cachedVersion == 0L) {
          cachedVersion = Prefs.getVersionPrefs().getLong(KEY_LAST_VERSION, 0L);
        }
      }
    }
    // For example, with nothing stored the cached value loads as 0, so a current version of 5
    // counts as changed, 5 is written back and the caller clears the preferences; the next call
    // compares 5 with 5 and returns false.
    boolean changed = (current != cachedVersion);
    if (changed) {
      Prefs.editVersionPrefs().putLong(KEY_LAST_VERSION, current).apply();
      cachedVersion = current;
    }
    return changed;
  }
}
