// Stands in for Google Play services' sign-in callbacks interface (not served): the type a sign-in answer comes through.
package auth.callback;

public interface SignInResponse {
}
