/*
 * Contract for an order request context: it supplies a JSON parameter array and a log id, and
 * signs EquityEntry parameters.
 */
package app.request2;

import com.brilaria.lazyprofit.bean.EquityLogId;

import app.equity.EquityEntry;

import org.json.JSONArray;

/**
 * 订单请求上下文
 */
public interface OrderRequestContext {
    JSONArray getParams();
    EquityLogId getLogId();
    String signRequest(EquityEntry params, String apiKey, Integer timestamp, int extra);
}
