/*
 * Serializable record of an integer code with an arbitrary value, a description and a data string,
 * compared by all four fields. Every reference field is required to be non-null at construction.
 * The mask constructor can replace the description with an empty string before delegating.
 */
package app.data2;

import java.io.Serializable;

import app.internal.Checks;
import app.internal.DefaultsMarker;

import strings.StringDecoder;

public final class TaggedValue implements Serializable {
	public final int code;
	public final Object value;
	public final String description;
	public final String data;

	public TaggedValue(int code, Object value, String description, String data) {
		// Since value may be any Object, its equals and hashCode determine how two TaggedValue
		// instances compare and hash.
		Checks.checkNotNull(value, StringDecoder.decode(new byte[]{}, new byte[]{}));
		Checks.checkNotNull(description, StringDecoder.decode(new byte[]{}, new byte[]{}));
		Checks.checkNotNull(data, StringDecoder.decode(new byte[]{}, new byte[]{}));
		this.code = code;
		this.value = value;
		this.description = description;
		this.data = data;
	}

	// Bit 4 in mask selects the default (empty) description.
	public TaggedValue(int code, Object value, String description, String data, int mask, DefaultsMarker marker) {
		// Only the description is replaced; the other arguments pass through as given, so a null
		// value or data still fails the checks in the primary constructor.
		this(code, value, (mask & 4) != 0 ? "" : description, data);
	}

	@Override
	public boolean equals(Object object) {
		if(this == object) return true;
		if(!(object instanceof TaggedValue)) return false;
		TaggedValue other = (TaggedValue) object;
		if(code != other.code) return false;
		if(!Checks.equal(value, other.value)) return false;
		if(!Checks.equal(description, other.description)) return false;
		if(!Checks.equal(data, other.data)) return false;
		return true;
	}

	@Override
	public int hashCode() {
		int result = code;
		// This relies on the constructor's non-null checks on value, description and data.
		result = 31 * result + value.hashCode();
		result = 31 * result + description.hashCode();
		result = 31 * result + data.hashCode();
		return result;
	}

	@Override
	public String toString() {
		return StringDecoder.decode(new byte[]{}, new byte[]{})
				+ code + StringDecoder.decode(new byte[]{}, new byte[]{})
				+ value + StringDecoder.decode(new byte[]{}, new byte[]{})
				+ description + StringDecoder.decode(new byte[]{}, new byte[]{})
				+ data + ")";
	}

	public final Object getValue() {
		return value;
	}

	public final String getData() {
		return data;
	}

	public final int getCode() {
		return code;
	}
}
