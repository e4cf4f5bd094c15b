/*
 * Deprecated subclass of StatusHelper that adds no members of its own.
 */
package compat;

import helper.StatusHelper;

@Deprecated
public class LegacyStatusHelper extends StatusHelper {

}
