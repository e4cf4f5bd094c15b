/*
 * Arabic label rules on top of BaseIndexer. Three decoded letters are folded into U+0623 before
 * the table lookup. Names that start with a decoded prefix skip two characters. A leading U+200F
 * right-to-left mark counts as one character to step over.
 */
package app.sectionindex;

import android.content.Context;

import strings.StringDecoder;

public class ArabicIndexer extends BaseIndexer {
	
	public ArabicIndexer(Context context) {
		super(context);
	}

	@Override
	public char mapChar(char c) {
		String token = String.valueOf(c);
		// Each letter is compared as a one-character string, so a decoded constant of any other
		// length never matches.
		if (token.equals(mappedLetterA) || token.equals(mappedLetterB) || token.equals(mappedLetterC)) {
			return '\u0623';
		} else {
			return super.mapChar(c);
		}
	}

	@Override
	public int startOffset(String name) {
		// Names starting with the prefix are indexed from their third character
		int skip = 0;
		// labelFor starts at this offset and then adds charWidth of the character found there.
		// Example: prefix match gives 2; a mark at index 2 then moves the lookup to index 3.
		if (name.startsWith(skipPrefix)) {
			skip = 2;
		} else {
			skip = super.startOffset(name);
		}
		return skip;
	}

	@Override
	public int charWidth(char c) {
		// labelFor adds this width to the start offset, so a name that opens with the mark is
		// labelled by the character after it.
		if (c == 0x200F) {
			return 1;
		}
		return super.charWidth(c);
	}

	public static final String skipPrefix = StringDecoder.decode(new byte[]{}, new byte[]{});
	public static final String mappedLetterA = StringDecoder.decode(new byte[]{}, new byte[]{});
	public static final String mappedLetterB = StringDecoder.decode(new byte[]{}, new byte[]{});
	public static final String mappedLetterC = StringDecoder.decode(new byte[]{}, new byte[]{});
	
}
