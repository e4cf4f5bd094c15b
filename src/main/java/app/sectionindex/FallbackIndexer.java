/*
 * Uses the base table lookup but labels unmapped non-digit characters with otherLabel instead of
 * '#'.
 */
package app.sectionindex;

import android.content.Context;

public class FallbackIndexer extends BaseIndexer {

	public FallbackIndexer(Context context) {
		super(context);
		hashForUnknown = false;
	}

}
