package syoo;

import app.equity.EquityHolder;
import com.google.gson.reflect.TypeToken;

/**
 * {@link TypeToken} for sync result.
 */
public final class SyncResultTypeToken extends TypeToken<EquityHolder> {
}
