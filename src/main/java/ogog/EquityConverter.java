package ogog;

import com.brilaria.lazyprofit.bean.Equity;

import java.util.List;

import app.equity.EquityHolder;

/** Sorts a list of equities into the holder of the current key. */
public interface EquityConverter {
    EquityHolder convert(List<Equity> equityList);
}
