package syoo;

import app.reflect.TypeHolder;
import com.brilaria.lazyprofit.bean.Equity;

import java.util.List;

/**
 * {@link TypeHolder} for equity list.
 */
public final class EquityListTypeToken extends TypeHolder<List<? extends Equity>> {
}
