/*
 * Labels Thai names by the consonant after a leading vowel. The five vowel signs U+0E40 to U+0E44,
 * which are written before their consonant, report a width of 1. labelFor therefore looks up the
 * next character instead.
 */
package app.sectionindex;

import android.content.Context;

public class ThaiIndexer extends BaseIndexer {
	
	public final char leadVowelE = '\u0E40';
	public final char leadVowelAe = '\u0E41';
	public final char leadVowelO = '\u0E42';
	public final char leadVowelAi = '\u0E43';
	public final char leadVowelAiMai = '\u0E44';

	public ThaiIndexer(Context context) {
		super(context);
	}

	@Override
	public int charWidth(char c) {
		int skip = 0;
		if (c == leadVowelE || c == leadVowelAe || c == leadVowelO || c == leadVowelAi || c == leadVowelAiMai) {
			skip = 1;
		} else {
			skip = super.charWidth(c);
		}
		return skip;
	}

}
