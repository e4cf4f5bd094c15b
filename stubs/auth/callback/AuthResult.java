// Stands in for Google Play services' sign-in request (not served under a public name): what a sign-in is asked with.
package auth.callback;

public class AuthResult {
}
