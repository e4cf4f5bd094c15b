/*
 * Reflection helpers that reduce a generic Type to its Class and test whether a class is a plain
 * scalar value.
 */
package gtim;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class TypeUtils {

	public static Class<?> getRawType2(Type type) {

		// Unwraps parameterized types until a Class remains: for List<String>, the first pass
		// yields List and the next pass returns it; wildcards and type variables throw.
		for(;;) {
			if( (type instanceof Class<?>)) {
				return (Class<?>)type;
			}

			if( !(type instanceof ParameterizedType)) {
				throw new IllegalArgumentException("TODO");
			}

			ParameterizedType parameterizedType = (ParameterizedType)type;
			type = parameterizedType.getRawType();
		}
	}

	/**
	 * True for every primitive including void, for String, and for each boxed wrapper including
	 * Void; anything else, such as arrays, is false.
	 */
	public static boolean isSimpleType(Class<?> clazz) {

		if( clazz.isPrimitive() ) {
			return true;
		}

		if( clazz.equals(String.class) ) {
			return true;
		}

		if( clazz.equals(Integer.class) ) {
			return true;
		}
		if( clazz.equals(Long.class) ) {
			return true;
		}
		if( clazz.equals(Double.class) ) {
			return true;
		}
		if( clazz.equals(Float.class) ) {
			return true;
		}
		if( clazz.equals(Boolean.class) ) {
			return true;
		}
		if( clazz.equals(Short.class) ) {
			return true;
		}
		if( clazz.equals(Character.class) ) {
			return true;
		}
		if( clazz.equals(Byte.class) ) {
			return true;
		}
		if( clazz.equals(Void.class) ) {
			return true;
		}

		return false;
	}
}
