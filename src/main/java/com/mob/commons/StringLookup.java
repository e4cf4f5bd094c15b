/*
 * Maps API names to fallback addresses and turns a name into a URL through DomainIpResolver and
 * CommonUtils.buildUrl. The static block makes seven put calls, four of whose values pass through
 * CryptoUtils.decrypt. Any exception there stops the filling and keeps the entries added before
 * it.
 */
package com.mob.commons;

import java.util.HashMap;

import strings.StringDecoder;

public class StringLookup {

	/**
	 * Passed as the first argument to every resolveAddress call.
	 */
	private static final String cipherTag = CryptoUtils.decrypt(
			StringDecoder.decode(new byte[]{}, new byte[]{}));

	/**
	 * Public and mutable, so entries changed elsewhere affect later lookups.
	 */
	public static HashMap<String, String> lookupTable = new HashMap<String, String>();
	static {
		try {
			lookupTable.put(StringDecoder.decode(
					new byte[]{}, new byte[]{}),
					CryptoUtils.decrypt(
							StringDecoder.decode(new byte[]{}, new byte[]{})));
			lookupTable.put(StringDecoder.decode(
					new byte[]{}, new byte[]{}),
					CryptoUtils.decrypt(
							StringDecoder.decode(new byte[]{}, new byte[]{})));
			lookupTable.put(StringDecoder.decode(
					new byte[]{}, new byte[]{}),
					CryptoUtils.decrypt(
							StringDecoder.decode(new byte[]{}, new byte[]{})));
			lookupTable.put(StringDecoder.decode(
					new byte[]{}, new byte[]{}),
					CryptoUtils.decrypt(
							StringDecoder.decode(new byte[]{}, new byte[]{})));
			lookupTable.put(StringDecoder.decode(
					new byte[]{}, new byte[]{}),
					StringDecoder.decode(new byte[]{}, new byte[]{}));
			lookupTable.put(StringDecoder.decode(
					new byte[]{}, new byte[]{}),
					StringDecoder.decode(new byte[]{}, new byte[]{}));
			lookupTable.put(StringDecoder.decode(
					new byte[]{}, new byte[]{}),
					StringDecoder.decode(new byte[]{}, new byte[]{}));
		} catch(Throwable t) {}
	}

	/**
	 * A name missing from the table passes null as the fallback address, and the last argument is
	 * always false.
	 */
	public static String lookup(String apiSpecs) {
		DomainIpResolver manager = DomainIpResolver.getInstance();
		String addr = manager.resolveAddress(
				cipherTag, apiSpecs, lookupTable.get(apiSpecs), false);
		return CommonUtils.buildUrl(addr);
	}

}
