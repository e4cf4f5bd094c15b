/*
 * Default indexer: each looked-up character is tokenized. When the first token is PINYIN, the
 * character is replaced by the first character of the token's target. The result is uppercased
 * before the table lookup.
 */
package app.sectionindex;

import android.content.Context;

import java.util.ArrayList;

public class UpperCaseIndexer extends BaseIndexer {
	
	public UpperCaseIndexer(Context context) {
		super(context);
	}

	@Override
	public char mapChar(char c) {
		
		// Try to transliterate first
		ArrayList<Transliterator.Token> results = Transliterator.getInstance().tokenize(String.valueOf(c));
		
		if (results != null && !results.isEmpty()) {
			// Example: a character whose PINYIN target starts with 'z' becomes 'Z'. Any other
			// token type leaves it unchanged before uppercasing.
			Transliterator.Token result = results.get(0);
			// Get the first letter of transliteration
			if (result.type == Transliterator.PINYIN) {
				c = result.target.charAt(0);
			}
		}
		
		return Character.toUpperCase(c);
	}

}
