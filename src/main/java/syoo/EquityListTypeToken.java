package syoo;

import com.google.gson.reflect.TypeToken;
import com.brilaria.lazyprofit.bean.Equity;

import java.util.List;

/**
 * {@link TypeToken} for equity list.
 */
public final class EquityListTypeToken extends TypeToken<List<? extends Equity>> {
}
