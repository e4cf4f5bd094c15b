/*
 * Holds one shared default name, computed once at class load.
 */
package com.mob.commons;

import strings.StringDecoder;

public class CommonsConstants {

	public static final String defaultName = SdkConfig.decodeValue(
			StringDecoder.decode(new byte[]{}, new byte[]{}));
	
}
