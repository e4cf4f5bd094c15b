/*
 * An IOException subtype that adds nothing, so catch blocks can tell it apart by its type.
 */
package app.errors;

import java.io.IOException;

public class AbortException extends IOException {
}
