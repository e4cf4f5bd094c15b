/*
 * Captures a generic Java Type at runtime, either from the type argument of an anonymous subclass
 * or from an explicit Type. Both paths canonicalize the type with Gson's helpers, then derive the
 * raw class and cache the hash. Equality compares the captured types structurally, and hashCode
 * returns the cached value.
 */
package app.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

public class TypeToken<T> {
	public final Type type;
	public final Class<? super T> rawType;
	public final int typeHash;

	@SuppressWarnings("unchecked")
	public TypeToken() {
		// Intended for anonymous subclasses such as new TypeToken<List<String>>(){}; calling it on
		// TypeToken itself fails, because the generic superclass is then Object.
		type = resolveSuperclassArgument(getClass());
		this.rawType = (Class<? super T>) $Gson$Types.getRawType(type);
		this.typeHash = type.hashCode();
	}

	@SuppressWarnings("unchecked")
	public TypeToken(Type type) {
		this.type = $Gson$Types.canonicalize($Gson$Preconditions.checkNotNull(type));
		this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
		this.typeHash = this.type.hashCode();
	}

	public static Type resolveSuperclassArgument(Class<?> subclass) {
		Type superclass = subclass.getGenericSuperclass();
		// A subclass that extends TypeToken without a type argument has a plain Class as its
		// generic superclass and is rejected here.
		if(superclass instanceof Class) {
			throw new RuntimeException("Missing type parameter.");
		}
		// Takes the first type argument, which is T, and canonicalizes it so that equals and
		// hashCode stay consistent across equivalent Type implementations.
		return $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
	}

	public static TypeToken<?> fromType(Type type) {
		return new TypeToken<>(type);
	}

	public static <T> TypeToken<T> fromClass(Class<T> clazz) {
		return new TypeToken<>(clazz);
	}

	@Override
	public final int hashCode() {
		// The hash is computed once at construction from the canonical type.
		return typeHash;
	}

	@Override
	public final boolean equals(Object o) {
		return o instanceof TypeToken && $Gson$Types.equals(type, ((TypeToken<?>) o).type);
	}

	@Override
	public final String toString() {
		return $Gson$Types.typeToString(type);
	}

	public final Class<? super T> getRawType() {
		return rawType;
	}

	/**
	 * Gets underlying {@code Type} instance.
	 */
	public final Type getType() {
		return type;
	}
}
