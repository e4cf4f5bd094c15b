/*
 * Immutable locator pairing a kind and a ResourceKey with a path and a suffix, with equality over
 * all four fields. The primary constructor rejects a null key, path or suffix. Because of that
 * check, hashCode can call hashCode on each of them without a guard, and toString embeds the key's
 * own toString output.
 */
package app.data2;

import app.internal.Checks;
import app.internal.DefaultsMarker;

import strings.StringDecoder;

public final class ResourceLocator {
	public final int kind;
	public final ResourceKey key;
	public final String path;

	@Override
	public String toString() {
		// The key contributes its full ResourceKey toString text inside this locator's text.
		return StringDecoder.decode(new byte[]{}, new byte[]{})
				+ kind + StringDecoder.decode(new byte[]{}, new byte[]{})
				+ key + StringDecoder.decode(new byte[]{}, new byte[]{})
				+ path + StringDecoder.decode(new byte[]{},
				new byte[]{})
				+ suffix + ")";
	}

	public final String suffix;


	/**
	 * The key, path and suffix are each checked in turn, so the first null among them is the one
	 * reported.
	 */
	public ResourceLocator(int kind, ResourceKey key, String path, String suffix) {
		Checks.checkNotNull(key, StringDecoder.decode(new byte[]{}, new byte[]{}));
		Checks.checkNotNull(path, StringDecoder.decode(new byte[]{}, new byte[]{}));
		Checks.checkNotNull(suffix, StringDecoder.decode(new byte[]{}, new byte[]{}));
		this.kind = kind;
		this.key = key;
		this.path = path;
		this.suffix = suffix;
	}

	// Bit 4 in mask selects the default (empty) path.
	public ResourceLocator(
			int kind,
			ResourceKey key,
			String path,
			String suffix,
			int mask,
			DefaultsMarker marker
	) {
		// No other mask bit is examined; kind, key and suffix always pass through unchanged.
		this(kind, key,
				(mask & 4) != 0 ?
						"" : path, suffix
		);
	}

	@Override
	public boolean equals(Object object) {
		if(this == object) return true;
		if(!(object instanceof ResourceLocator)) return false;
		ResourceLocator other = (ResourceLocator) object;
		if(kind != other.kind) return false;
		// Key equality reaches ResourceKey.equals through Checks.equal, so two locators match only
		// if all four key fields match too.
		if(!Checks.equal(key, other.key)) return false;
		if(!Checks.equal(path, other.path)) return false;
		if(!Checks.equal(suffix, other.suffix)) return false;
		return true;
	}

	@Override
	public int hashCode() {
		int result = kind;
		// The key's hash already mixes its own four fields, so it enters here as a single term.
		result = 31 * result + key.hashCode();
		result = 31 * result + path.hashCode();
		result = 31 * result + suffix.hashCode();
		return result;
	}

	public final int getKind() {
		return kind;
	}

	public final ResourceKey getKey() {
		return key;
	}

	public final String getSuffix() {
		return suffix;
	}
}
