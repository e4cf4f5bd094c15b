package syoo;

import app.equity.EquitySnapshot;
import app.reflect.TypeHolder;

/**
 * {@link TypeHolder} for sync result.
 */
public final class SyncResultTypeToken extends TypeHolder<EquitySnapshot> {
}
