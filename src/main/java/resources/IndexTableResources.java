package resources;

import com.renrinia.destinycn.R;

public final class IndexTableResources {
    /** Groups of letters; each letter is indexed under the first of its group. */
    public static final int indexArray = R.array.he_index_table;

    private IndexTableResources() {
    }
}
