/*
 * Turns a name into a one-character section label by looking up a single character in a table
 * built from a string-array resource. The constructor fills charMap through loadMappings. labelFor
 * then trims the name and calls the hooks startOffset, charWidth and mapChar to find and normalise
 * the character. When the table has no entry it returns '#' or the first character of otherLabel.
 */
package app.sectionindex;

import android.content.Context;

import java.util.HashMap;

import resources.IndexTableResources;
import strings.StringDecoder;

public abstract class BaseIndexer {
	
	public Context context;
	/**
	 * Maps each listed character to its label character, filled once per instance by loadMappings.
	 */
	public HashMap<Character, Character> charMap;
	public static final String otherLabel = StringDecoder.decode(new byte[]{}, new byte[]{});
	public final String alphabet = StringDecoder.decode(new byte[]{}, new byte[]{});
	/**
	 * When true, every unmapped character gets '#'. When false, only ASCII digits do, and all
	 * others get otherLabel's first character.
	 */
	public boolean hashForUnknown = true;
	
	public BaseIndexer(Context context) {
		this.context = context;
		if (charMap == null) {
			charMap = new HashMap<Character, Character>();			
			loadMappings();
		}
	}

	public Character labelFor(CharSequence name) {
		String field = name.toString().trim();
		// Skip a leading prefix and a leading mark before looking up the indexed character,
		// unless the name has nothing after them
		int start = startOffset(field);
		if (start >= field.length()) {
			start = 0;
		}
		int lead = start + charWidth(field.charAt(start));
		// Example: with start 0 and a width of 1 on a four-character name, lead is 1 and the
		// second character is used. On a one-character name lead equals the length, so the
		// character at start is used.
		char leadUnit = field.charAt(lead < field.length() ? lead : start);
		char leadKey = mapChar(leadUnit);
		Character mapped = charMap.get(leadKey);
		if (mapped != null) {
			return mapped;
		}
		if (hashForUnknown) {
			return '#';
		}
		boolean isDigit = leadKey >= '0' && leadKey <= '9';
		return isDigit ? '#' : otherLabel.charAt(0);
	}

	// Maps every character of each entry to the entry's first character
	public final void loadMappings() {
		// Each array entry lists characters whose label is the entry's first character.
		// containsKey keeps the first entry that lists a character. Example: entries "Aaä" then
		// "Ba" map A, a and ä to A and B to B; the later 'a' is ignored.
		String[] sourceList = context.getResources().getStringArray(IndexTableResources.indexArray);
		for (String chunk : sourceList) {
			int count = chunk.length();
			char head = chunk.charAt(0);
			for (int i = 0; i < count; i++) {
				char current = chunk.charAt(i);
				if (!charMap.containsKey(current)) {
					charMap.put(current, head);
				}
			}
		}
	}

	/**
	 * Default hooks: no normalisation, start at index 0, and no leading character stepped over.
	 */
	public char mapChar(char c) {
		return c;
	}

	public int startOffset(String name) {
		return 0;
	}

	public int charWidth(char c) {
		return 0;
	}
	
}
