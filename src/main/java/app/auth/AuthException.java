/*
 * An IOException subtype with only the implicit no-argument constructor, so its instances carry no
 * message or cause.
 */
package app.auth;

import java.io.IOException;

public class AuthException extends IOException {
}
