/*
 * Maps int keys to boolean values using two parallel arrays kept sorted by key. size counts the
 * live entries, and slots from size onward are spare capacity. put locates a key by binary search:
 * on a hit it overwrites the value, and on a miss it shifts both arrays through insertKey and
 * insertBoolean, which grow them via growSize when full. keyAt and valueAt index entries by
 * position in key order.
 */
package util.sparse;

public class SparseBoolArray implements Cloneable {
    public static final int[] EMPTY_KEYS = new int[0];
    public static final boolean[] EMPTY_VALUES = new boolean[0];
    /**
     * Ascending over [0, size) and aligned index for index with values.
     */
    public int[] keys;
    public boolean[] values;
    public int size;

    public SparseBoolArray() {
        this(10);
    }

    public SparseBoolArray(int capacity) {
        // A zero capacity shares the static empty arrays, so the first put allocates new arrays of
        // length growSize(0) = 8.
        if (capacity == 0) {
            this.keys = EMPTY_KEYS;
            this.values = EMPTY_VALUES;
        } else {
            this.keys = new int[capacity];
            this.values = new boolean[capacity];
        }
        this.size = 0;
    }

    // Returns the index of the key, or the bitwise complement of its insertion point.
    public final int binarySearch(int[] array, int count, int key) {
        int high = count - 1;
        int low = 0;
        while (low <= high) {
            // The unsigned shift keeps the midpoint correct even when low + high overflows int.
            int mid = (low + high) >>> 1;
            int midValue = array[mid];
            if (midValue < key) {
                low = mid + 1;
            } else {
                // Reached only when midValue is not less than key, so this test means equality.
                if (midValue <= key) {
                    return mid;
                }
                high = mid - 1;
            }
        }
        // Example: searching 6 in {2,5,9} ends with low = 2 and returns ~2 = -3. The result is
        // negative even for low = 0 (~0 = -1), which is why callers test for >= 0.
        return ~low;
    }

    public boolean containsKey(int key) {
        return indexOfKey(key) >= 0;
    }

    public int keyAt(int index) {
        return this.keys[index];
    }

    public void put(int key, boolean value) {
        int index = binarySearch(this.keys, this.size, key);
        if (index >= 0) {
            this.values[index] = value;
            return;
        }
        // Recovers the insertion point, for example -3 becomes 2.
        int insertAt = ~index;
        this.keys = insertKey(this.keys, this.size, insertAt, key);
        this.values = insertBoolean(this.values, this.size, insertAt, value);
        // size grows only after both arrays hold the new entry, so they stay aligned.
        this.size++;
    }

    public int size() {
        return this.size;
    }

    public boolean valueAt(int index) {
        return this.values[index];
    }

    public int indexOfKey(int key) {
        return binarySearch(this.keys, this.size, key);
    }

    public static int growSize(int currentSize) {
        // Small arrays jump to 8; after that capacity grows by half, for example 8 to 12 and 10 to
        // 15.
        return currentSize <= 4 ? 8 : currentSize + (currentSize >> 1);
    }

    public final int[] insertKey(int[] array, int currentSize, int index, int element) {
        int length = array.length;
        if (currentSize > length) {
            throw new IllegalArgumentException("Bad currentSize, originalSize: " + array.length + " currentSize: " + currentSize);
        }
        int needed = currentSize + 1;
        if (needed <= length) {
            // There is room, so the tail [index, currentSize) moves right by one in place and the
            // same array is returned.
            System.arraycopy(array, index, array, index + 1, currentSize - index);
            array[index] = element;
            return array;
        }
        // Here currentSize equals length, so the later copy of array.length - index elements moves
        // exactly the remaining live entries past the new slot.
        int[] grown = new int[growSize(currentSize)];
        System.arraycopy(array, 0, grown, 0, index);
        grown[index] = element;
        System.arraycopy(array, index, grown, index + 1, array.length - index);
        return grown;
    }

    public final boolean[] insertBoolean(boolean[] array, int currentSize, int index, boolean element) {
        int length = array.length;
        if (currentSize > length) {
            throw new IllegalArgumentException("Bad currentSize, originalSize: " + array.length + " currentSize: " + currentSize);
        }
        int needed = currentSize + 1;
        if (needed <= length) {
            System.arraycopy(array, index, array, index + 1, currentSize - index);
            array[index] = element;
            return array;
        }
        // Grows to the same size as insertKey so that keys and values keep equal lengths.
        boolean[] grown = new boolean[growSize(currentSize)];
        System.arraycopy(array, 0, grown, 0, index);
        grown[index] = element;
        System.arraycopy(array, index, grown, index + 1, array.length - index);
        return grown;
    }

    @Override
    public SparseBoolArray clone() {
        try {
            SparseBoolArray sparseBoolArray = (SparseBoolArray) super.clone();
            // super.clone copies size but shares the arrays, so both are cloned to keep the copy
            // independent of this map.
            sparseBoolArray.keys = (int[]) this.keys.clone();
            sparseBoolArray.values = (boolean[]) this.values.clone();
            return sparseBoolArray;
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }

    public String toString() {
        if (size() <= 0) {
            return "{}";
        }
        // Reserves about 28 characters per entry; output looks like {3=true, 7=false}.
        StringBuilder builder = new StringBuilder(this.size * 28);
        builder.append('{');
        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            builder.append(keyAt(i));
            builder.append('=');
            builder.append(valueAt(i));
        }
        builder.append('}');
        return builder.toString();
    }
}
