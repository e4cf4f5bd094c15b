/*
 * Computes section labels through a bucketing engine, using the first one that can be built. The
 * order is: ChineseIndexer for Chinese on API N and later, then LocaleListIndexer and
 * ReflectiveIndexer, which drive a class loaded by reflection, then ChineseIndexer again for
 * Chinese, and finally LatinIndexer. sectionFor strips text matching junkPattern and asks the
 * engine for a bucket index and that bucket's label. It then replaces blank or aliased labels with
 * digit, letter or symbol labels. initFailed records that a reflective engine threw while being
 * built.
 */
package app.sectionindex;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

import app.cookie.LocaleUtil;
import strings.StringDecoder;

public class TextIndexer {

	public final IndexerBase engine;
	public final String letterLabel;

	public boolean initFailed = false;

	public TextIndexer(Context context) {
		Locale locale = currentLocale(context);
		IndexerBase picked = null;

		// The first indexer that can be created is used
		boolean useChineseFirst = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && locale != null
				&& Locale.CHINESE.getLanguage().equals(locale.getLanguage());
		// On API N and later, a Chinese locale skips the reflective engines.
		if (useChineseFirst) {
			picked = new ChineseIndexer();
		}

		if (picked == null && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			try {
				picked = new LocaleListIndexer(context);
			} catch (Exception e) {
				// The failure is only recorded; picked stays null so the next engine is tried.
				// initFailed stays true even if a later engine succeeds.
				initFailed = true;
			}
		}

		if (picked == null) {
			try {
				picked = new ReflectiveIndexer(context);
			} catch (Exception e) {
				initFailed = true;
			}
		}

		// This can only pick something below API N, since on N and later a Chinese locale was
		// already handled above.
		if (picked == null && locale != null && Locale.CHINESE.getLanguage().equals(locale.getLanguage())) {
			picked = new ChineseIndexer();
		}

		// LatinIndexer is the last resort, so engine is never null.
		engine = picked != null ? picked : new LatinIndexer();
		// letterLabel depends on whether the configuration language is Japanese. It labels names
		// whose first code point is a letter that the engine left without a label.
		String cfgLocale = context.getResources().getConfiguration().locale.getLanguage();
		if (cfgLocale.equals(Locale.JAPANESE.getLanguage())) {
			letterLabel = StringDecoder.decode(new byte[]{}, new byte[]{});
		} else {
			letterLabel = StringDecoder.decode(new byte[]{}, new byte[]{});
		}
	}

	/**
	 * Whatever this pattern matches is replaced before bucketing, and again when testing whether a
	 * label is blank.
	 */
	public static final Pattern junkPattern = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{}));

	public static String removeJunk(CharSequence source) {
		if (source == null) {
			return null;
		}
		return junkPattern.matcher(source).replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}));
	}

	/**
	 * Null when the resources have no configuration; otherwise the configuration's locale on every
	 * API level.
	 */
	public static Locale currentLocale(Context context) {
		Configuration cfg = context.getResources().getConfiguration();
		if (cfg == null) {
			return null;
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			return cfg.locale;
		}
		return cfg.locale;
	}

	/**
	 * These are decoded once in the static block below. leadMarkerA to C are first characters that
	 * get their own decoded section under the excluded UI language.
	 */
	public static final String emptyLabel;
	public static final String symbolLabel;
	public static final String leadMarkerA;
	public static final String leadMarkerB;
	public static final String leadMarkerC;
	
	static {
		symbolLabel = StringDecoder.decode(new byte[]{}, new byte[]{});
		emptyLabel = StringDecoder.decode(new byte[]{}, new byte[]{});
		leadMarkerA = StringDecoder.decode(new byte[]{}, new byte[]{});
		leadMarkerB = StringDecoder.decode(new byte[]{}, new byte[]{});
		leadMarkerC = StringDecoder.decode(new byte[]{}, new byte[]{});
	}

	/**
	 * Example: for cleaned "7up" with a label that is blank after junk removal, '7' is a digit and
	 * the decoded digit label is returned. "Émile" gets letterLabel in the same case, and "+1"
	 * gets symbolLabel.
	 */
	public String sectionFor(CharSequence name) {
		String cleaned = removeJunk(name);
		int bucket = engine.indexOf(cleaned);
		String label = engine.labelAt(bucket);
		Locale ui = LocaleUtil.getCurrentLocale();
		String excludedLanguage = StringDecoder.decode(new byte[]{}, new byte[]{});
		// This applies only for one decoded UI language. If the engine's label is blank, a name
		// starting with one of the three markers gets a decoded section. An optional U+200F before
		// the marker is skipped.
		if (ui.getLanguage().equals(excludedLanguage)) {
			if (label.trim().isEmpty() && cleaned.length() > 0) {
				char first = cleaned.charAt(0);
				// Skip a leading right-to-left mark
				if (first == 0x200F) {
					first = cleaned.charAt(1);
				}
				String probe = String.valueOf(first);
				if (probe.equals(leadMarkerA) || probe.equals(leadMarkerB) || probe.equals(leadMarkerC)) {
					return StringDecoder.decode(new byte[]{}, new byte[]{});
				}
			}
		}
		if (removeJunk(label).isEmpty() && cleaned.length() > 0) {
			// The first code point is tested, so a surrogate pair counts as one character.
			int cp = cleaned.codePointAt(0);
			if (Character.isDigit(cp)) {
				return StringDecoder.decode(new byte[]{}, new byte[]{});
			}
			if (Character.isLetter(cp)) {
				return letterLabel;
			}
			return symbolLabel;
		}
		String symbolAlias = StringDecoder.decode(new byte[]{}, new byte[]{});
		// A label equal to the decoded alias is reported as symbolLabel.
		if (label.equals(symbolAlias)) {
			return symbolLabel;
		}
		return label;
	}

	public boolean isInitFailed() {
		return initFailed;
	}

	/**
	 * Default engine: the bucket is the position of the uppercased first character in letters, and
	 * lastIndex is used for empty or unmatched text. Subclasses override both methods, and the
	 * reflective ones fall back here when a call throws.
	 */
	public static class IndexerBase {

		public static final String letters = StringDecoder.decode(new byte[]{}, new byte[]{});
		/**
		 * lastIndex is its own decoded string's length minus one, and is the bucket for empty or
		 * unmatched text.
		 */
		public static final int lastIndex = StringDecoder.decode(new byte[]{}, new byte[]{}).length() - 1;

		public IndexerBase() {
		}

		public int indexOf(String value) {
			if (value.isEmpty()) {
				return lastIndex;
			}
			// Only the first UTF-16 unit is uppercased and searched for.
			String head = value.substring(0, 1).toUpperCase();
			int bucket = letters.indexOf(head);
			if (bucket != -1) {
				return bucket;
			}
			return lastIndex;
		}

		/**
		 * Returns the one-character string at that position in letters.
		 */
		public String labelAt(int index) {
			return letters.substring(index, index + 1);
		}

	}

	/**
	 * Same lookup as IndexerBase, but against its own decoded alphabet and otherIndex.
	 */
	public final static class LatinIndexer extends IndexerBase {

		public static final int otherIndex = StringDecoder.decode(new byte[]{}, new byte[]{}).length() - 1;
		public static final String alphabet = StringDecoder.decode(new byte[]{}, new byte[]{});

		public LatinIndexer() {
			super();
		}

		@Override
		public int indexOf(String value) {
			if (value.isEmpty()) {
				return otherIndex;
			}
			String head = value.substring(0, 1).toUpperCase();
			int bucket = alphabet.indexOf(head);
			if (bucket != -1) {
				return bucket;
			}
			return otherIndex;
		}

		@Override
		public String labelAt(int index) {
			return alphabet.substring(index, index + 1);
		}
	}

	// Falls back to the transliteration of the first character when it is not in the alphabet
	public final static class ChineseIndexer extends IndexerBase {

		public static final int otherIndex = StringDecoder.decode(new byte[]{}, new byte[]{}).length() - 1;
		public static final String alphabet = StringDecoder.decode(new byte[]{}, new byte[]{});

		public ChineseIndexer() {
			super();
		}

		@Override
		public int indexOf(String value) {
			if (value.isEmpty()) {
				return otherIndex;
			}
			String head = value.substring(0, 1).toUpperCase();
			int bucket = alphabet.indexOf(head);
			if (bucket != -1) {
				return bucket;
			}
			// The whole value is tokenized, and the first token's target is bucketed by its
			// uppercased first character. A null or empty token list, an empty target, or an
			// unmatched character gives otherIndex.
			ArrayList<Transliterator.Token> matches = Transliterator.getInstance().tokenize(value);
			if (matches != null && !matches.isEmpty()) {
				Transliterator.Token first = matches.get(0);
				String py = first.target;
				if (!TextUtils.isEmpty(py)) {
					bucket = alphabet.indexOf(py.substring(0, 1).toUpperCase());
					if (bucket != -1) {
						return bucket;
					}
				}
			}
			return otherIndex;
		}

		@Override
		public String labelAt(int index) {
			return alphabet.substring(index, index + 1);
		}
	}

	/**
	 * Wraps an instance of a class loaded by a decoded name and constructed with the current UI
	 * locale. resolveMethod maps a String to a bucket, and describeMethod maps a bucket to its
	 * label. A missing class or method makes the constructor throw, which TextIndexer records. For
	 * a non-English UI, one more decoded method is invoked on the engine with Locale.ENGLISH.
	 */
	public static class ReflectiveIndexer extends IndexerBase {
		public Object engine;
		public Method resolveMethod;
		public Method describeMethod;

		public ReflectiveIndexer(Context context) throws Exception {
			Locale uiLocale = LocaleUtil.getCurrentLocale();
			Class<?> engineClass = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
			resolveMethod = engineClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), String.class);
			describeMethod = engineClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), int.class);
			engine = engineClass.getConstructor(Locale.class).newInstance(uiLocale);
			String locale = uiLocale.getLanguage();
			if (!locale.equals(Locale.ENGLISH.getLanguage())) {
				engineClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), Locale.class).invoke(engine, Locale.ENGLISH);
			}
		}

		@Override
		public String labelAt(int index) {
			// A reflective failure falls back to the IndexerBase lookup, for this call only.
			try {
				return (String) describeMethod.invoke(engine, index);
			} catch (Exception ignore) {
				return super.labelAt(index);
			}
		}

		@Override
		public int indexOf(String value) {
			try {
				return (Integer) resolveMethod.invoke(engine, value);
			} catch (Exception ignore) {
				return super.indexOf(value);
			}
		}
	}

	public static class LocaleListIndexer extends IndexerBase {

		public Object engine;
		public Method resolveMethod;
		public Method describeMethod;
		public Method labelMethod;

		/**
		 * Builds the engine in steps. It reads a list from the configuration through a decoded
		 * method and takes its first locale, or English when the list is empty. It constructs the
		 * loaded class with that locale, then passes the default locale and then English through a
		 * method taking Locale[]. Finally it replaces engine with the result of a decoded
		 * no-argument call.
		 */
		public LocaleListIndexer(Context context) throws Exception {
			Object localeList = Configuration.class.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{})).invoke(context.getResources().getConfiguration());

			int localeCount = (Integer) localeList.getClass().getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{})).invoke(localeList);
			Method method = localeList.getClass().getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), int.class);

			Locale targetLocale = localeCount == 0 ? Locale.ENGLISH : (Locale) method.invoke(localeList, 0);
			Class<?> engineClass = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));

			Constructor<?> ctor = engineClass.getConstructor(Locale.class);
			engine = ctor.newInstance(targetLocale);

			Method localesMethod = engineClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), Locale[].class);
			Locale deviceLocale = Locale.getDefault();
			localesMethod.invoke(engine, (Object) new Locale[]{deviceLocale});
			localesMethod.invoke(engine, (Object) new Locale[]{Locale.ENGLISH});

			// From here on, engine is the returned object, so the methods below are looked up on
			// its class.
			engine = engine.getClass().getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{})).invoke(engine);

			resolveMethod = engine.getClass().getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), CharSequence.class);
			describeMethod = engine.getClass().getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), int.class);

			// labelMethod is looked up on describeMethod's return type, so each label takes two
			// reflective calls.
			labelMethod = describeMethod.getReturnType().getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
		}


		@Override
		public String labelAt(int index) {
			try {
				Object entry = describeMethod.invoke(engine, index);
				return (String) this.labelMethod.invoke(entry);
			} catch (Exception ignore) {
				return super.labelAt(index);
			}
		}

		@Override
		public int indexOf(String value) {
			try {
				// value is passed where the method declares CharSequence. A reflective failure
				// falls back to the base lookup.
				return (Integer) this.resolveMethod.invoke(engine, value);
			} catch (Exception ignore) {
				return super.indexOf(value);
			}
		}

	}

}
