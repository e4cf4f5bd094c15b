/*
 * Immutable value key made of a kind, an index, a name and a timestamp, with value equality over
 * all four fields. The primary constructor rejects a null name, and the mask constructor
 * substitutes defaults before delegating to it. Because name can never be null, hashCode can call
 * name.hashCode() directly.
 */
package app.data2;

import app.internal.Checks;
import app.internal.DefaultsMarker;

import strings.StringDecoder;

public final class ResourceKey {
	public final int kind;
	public final int index;
	public final String name;
	public final long timestamp;
	/**
	 * Only name is null-checked, through Checks.checkNotNull; the numeric fields accept any value,
	 * including negatives.
	 */
	public ResourceKey(int kind, int index, String name, long timestamp) {
		Checks.checkNotNull(name, StringDecoder.decode(new byte[]{}, new byte[]{}));
		this.kind = kind;
		this.index = index;
		this.name = name;
		this.timestamp = timestamp;
	}

	// Bits set in mask select the default value for the matching argument.
	public ResourceKey(int kind, int index, String name, long timestamp, int mask, DefaultsMarker marker) {
		// Bit 1 zeroes kind, bit 4 empties name and bit 8 zeroes timestamp; for example, mask 9
		// keeps index and name but passes kind 0 and timestamp 0L.
		this((mask & 1) != 0 ? 0 : kind, index, (mask & 4) != 0 ?
				"" : name, (mask & 8) != 0 ? 0L : timestamp);
	}

	@Override
	public boolean equals(Object object) {
		if(this == object) return true;
		if(!(object instanceof ResourceKey)) return false;
		ResourceKey other = (ResourceKey) object;
		if(kind != other.kind) return false;
		if(index != other.index) return false;
		// Names are compared through Checks.equal, while the primitive fields use plain
		// inequality.
		if(!Checks.equal(name, other.name)) return false;
		if(timestamp != other.timestamp) return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Folds the fields with multiplier 31, matching the fields equals compares; for example,
		// kind 1, index 2, name "a" and timestamp 0 give (1*31+2)*31+97 = 1120, then 1120*31+0 =
		// 34720.
		int result = kind;
		result = 31 * result + index;
		result = 31 * result + name.hashCode();
		result = 31 * result + Long.hashCode(timestamp);
		return result;
	}

	public final int getIndex() {
		return index;
	}

	@Override
	public String toString() {
		// Each field value follows a decoded label, and the text is closed with ")".
		return StringDecoder.decode(new byte[]{},
				new byte[]{})
				+ kind + StringDecoder.decode(new byte[]{},
				new byte[]{})
				+ index + StringDecoder.decode(new byte[]{},
				new byte[]{})
				+ name + StringDecoder.decode(new byte[]{}, new byte[]{})
				+ timestamp + ")";
	}
}
