/*
 * Abstract NetTask that adds no members; subclasses supply the whole implementation for their
 * result type.
 */
package sellavio;

import api.NetTask;

public abstract class CallbackAdapter<T> implements NetTask<T> {
}
