/*
 * Chooses the section label character for a name. resolve first tries a TextIndexer that is
 * created lazily and kept in a static field, and turns its section string into a character. It
 * uses labelByLocale instead when that indexer failed to initialise, when the UI language equals a
 * decoded excluded code, or when anything throws. reset clears both static fields so the next call
 * rebuilds them.
 */
package app.sectionindex;

import android.content.Context;

import java.util.Locale;

import app.cookie.LocaleUtil;
import strings.StringDecoder;

public class SectionLetterResolver {
	
	public static BaseIndexer resolver;
	public static TextIndexer textIndexer;
	public static final String unknownLabel = StringDecoder.decode(new byte[]{}, new byte[]{});

	public static Character labelFromFallback(Context context, CharSequence name) {
		return new FallbackIndexer(context).labelFor(name);
	}
	
	public static Character resolve(Context context, CharSequence name) {
		String trimmed;
		// Null, empty and all-whitespace names get unknownLabel's first character without touching
		// any indexer.
		if (name != null && name.length() != 0) {
			trimmed = name.toString().trim();
			if (trimmed.isEmpty() || trimmed.equals("")) {
				return unknownLabel.charAt(0);
			}
		} else {
			return unknownLabel.charAt(0);
		}

		Locale currentLocale = LocaleUtil.getCurrentLocale();
		if (textIndexer == null) {
			textIndexer = new TextIndexer(context);
		}

		boolean languageExcluded = currentLocale.getLanguage().equals(StringDecoder.decode(new byte[]{}, new byte[]{}));

		try {
			if (textIndexer != null && !textIndexer.isInitFailed() && !languageExcluded) {
				String sectionLabel = textIndexer.sectionFor(name).trim();
				// A section equal to unknownLabel is relabelled by the table-based
				// FallbackIndexer. A section equal to a decoded constant, or an empty one, maps to
				// unknownLabel.
				if (sectionLabel.equals(unknownLabel)) {
                   return labelFromFallback(context, name);
				} else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(sectionLabel) || "".equals(sectionLabel)) {
					return unknownLabel.charAt(0);
				}
				return sectionLabel.charAt(0);
			} else {
				return labelByLocale(context, name);
			}
		} catch (Exception e) {
			return labelByLocale(context,name);
		}
	}

	public static Character labelByLocale(Context context, CharSequence name) {
		// Picks an indexer by the default locale's language
		String lang = Locale.getDefault().getLanguage();
		// A new indexer is built and stored in resolver on every call, so each call reloads the
		// resource table.
		if (lang.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
			resolver = new ArabicIndexer(context);
		} else if (lang.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
			resolver = new ThaiIndexer(context);
		} else {
			resolver = new UpperCaseIndexer(context);
		}
		return resolver.labelFor(name);
	}
	
	public static void reset() {
		if (resolver != null) {
			resolver = null;
		}
		if (textIndexer != null) {
			textIndexer = null;
		}
	}

}
