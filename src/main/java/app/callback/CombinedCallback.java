/*
 * Joins the interceptor and completion callbacks under one deprecated type.
 */
package app.callback;

@Deprecated
public interface CombinedCallback extends LegacyInterceptor, LegacyCallback {}
