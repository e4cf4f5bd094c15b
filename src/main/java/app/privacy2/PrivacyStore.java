/*
 * Persists whether the privacy agreement was accepted as one boolean in a SharedPreferences file,
 * through the single static instance. Each of agree, revokeAgreement and isPrivacyAgreementAgreed
 * takes the static lock, opens the preferences through getPreferences, then reads or writes the
 * flag. Writes go through apply, which updates the in-memory values at once and writes to disk
 * asynchronously. The preferences handle is opened from the first Context passed and reused by
 * every later call.
 */
package app.privacy2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.locks.ReentrantLock;

import strings.StringDecoder;

public final class PrivacyStore implements PrivacyAgreement {
    public static final String preferencesName;
    public static final String agreedKey;
    public static volatile SharedPreferences preferences;

    static {
        final byte[] ciphertext = {};
        final byte[] key = {};
        // Both names are decoded once, when the class loads; this block runs before instance is
        // created, so no method can see them unset.
        preferencesName = StringDecoder.decode(ciphertext, key);
        final byte[] ciphertext1 = {};
        final byte[] key1 = {};
        agreedKey = StringDecoder.decode(ciphertext1, key1);
    }

    public static final PrivacyStore instance = new PrivacyStore();

    /**
     * Static, so agree, revokeAgreement and isPrivacyAgreementAgreed exclude one another across
     * all callers, not just per object.
     */
    public static final ReentrantLock lock = new ReentrantLock();

    @Override
    public void agree(Context context) {
        lock.lock();
        try {
            final SharedPreferences storage = getPreferences(context);
            final SharedPreferences.Editor editor = storage.edit();
            editor.putBoolean(agreedKey, true);
            editor.apply();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean isPrivacyAgreementAgreed(Context context) {
        lock.lock();
        try {
            final SharedPreferences storage = getPreferences(context);
            // Defaults to false, so a fresh install or a missing key reads as not agreed.
            final boolean isAgreed = storage.getBoolean(agreedKey, false);
            return isAgreed;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void revokeAgreement(Context context) {
        lock.lock();
        try {
            final SharedPreferences storage = getPreferences(context);
            final SharedPreferences.Editor editor = storage.edit();
            // Revoking stores false rather than removing the key; reads give false either way.
            editor.putBoolean(agreedKey, false);
            editor.apply();
        } finally {
            lock.unlock();
        }
    }

    // Lazily opens the preferences file once (double-checked locking)
    public final SharedPreferences getPreferences(Context context) {
        // The field is volatile, so a thread passing this unlocked check sees a fully assigned
        // reference; the inner check stops a second open when two threads race.
        if (preferences == null) {
            synchronized (this) {
                if (preferences == null) {
                    // Only the first Context to get here is used; later contexts are ignored once
                    // the field is set.
                    preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
                }
            }
        }
        final SharedPreferences checkedPreferences = preferences;
        return checkedPreferences;
    }
}
