package org.n.account.parts.api;

/** What the account part offers the rest of the app; set once through AccountApiHolder. */
public interface AccountPartApi {
}
