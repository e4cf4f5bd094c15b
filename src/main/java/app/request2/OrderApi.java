/*
 * Builds and sends two signed order requests: one submits a VIP order and one fetches a page of
 * orders. Each method reads the token and user id from SingletonHolder's shared config. It packs
 * the current time, the token, the user id and, for paging, the page numbers into key/value pairs,
 * turns them into a SortedMap and has NetUtils sign it. The same timestamp and signature then go
 * to a params writer that fills the JSON body. ApiClient.callJsonApi sends that body with a parser
 * singleton that turns the reply into the result.
 */
package app.request2;

import com.brilaria.lazyprofit.bean.ReturnPageData;
import com.brilaria.lazyprofit.bean.VipOrder;

import app.crypto.NetUtils;
import app.equity.EquityToggle;
import strings.StringDecoder;

import it8gtgo.gtm77882_2;
import it8gtgo.tgiom_2;

import kotlin.coroutines.Continuation;

import sm2y28yy.syosy2_2;

import syoo.SingletonHolder;

import melretro.ApiClient;

import kotlin.Pair;
import yt82.s288_2;

import java.util.SortedMap;

/**
 * 订单API服务
 */
public final class OrderApi {
    /**
     * Base of the submit endpoint; the current user id is appended to it on each call. Never null
     * after construction.
     */
    public String prefix;
    /**
     * Endpoint for the paged order query, used unchanged. Never null after construction.
     */
    public String url;

    public OrderApi(String prefix, String url) {
        this.prefix = prefix == null ? "" : prefix;
        this.url = url == null ? "" : url;
    }
    /**
     * Bit 0 of i drops prefix and bit 1 drops url, and each dropped value becomes an empty string
     * through the main constructor; for example i = 3 yields two empty strings. The marker
     * argument is ignored.
     */
    public OrderApi(String prefix, String url, int i, syosy2_2 defaultConstructorMarker) {
        this((i & 1) != 0 ? null : prefix,
                (i & 2) != 0 ? null : url);
    }

    /**
     * 提交订单
     */
    public EquityToggle submitOrder(VipOrder order, String symbol, String price, String amount, int quantity, String userId) {
        long timestamp = System.currentTimeMillis();
        SingletonHolder.Initializer initializer = SingletonHolder.initializer;
        String token = initializer.getConfigOrThrow().getToken();
        String currentUserId = initializer.getConfigOrThrow().getUserId();
        // A missing user id becomes empty so that neither the signed value nor the URL suffix is
        // null.
        if (currentUserId == null) {
            currentUserId = "";
        }
        // 获取加密参数和签名
        Pair[] pairs = new Pair[3];
        // The millisecond timestamp also serves as the nonce, and the writer gets the same value
        // so the body matches what was signed.
        String nonce = String.valueOf(timestamp);
        pairs[0] = s288_2.tg28(StringDecoder.decode(new byte[]{}, new byte[]{}), nonce);
        pairs[1] = s288_2.tg28(StringDecoder.decode(new byte[]{}, new byte[]{}), token);
        pairs[2] = s288_2.tg28(StringDecoder.decode(new byte[]{}, new byte[]{}), currentUserId);
        // Only the timestamp, token and current user id enter the signature here.
        SortedMap map = tgiom_2.gm72y(gtm77882_2.s8iy(pairs));
        String signature = NetUtils.instance.signRequest(map);

        // Arguments shift here: price fills the writer's type field, amount fills its price field
        // and quantity fills its level field.
        SubmitParamsWriter paramsWriter = new SubmitParamsWriter(timestamp, signature, token,
                order, symbol, price, amount, quantity, userId);

        // Posts to prefix plus the config user id, not the userId argument, and ToggleParser turns
        // the reply into an EquityToggle.
        return ApiClient.callJsonApi(prefix + currentUserId, paramsWriter, ToggleParser.INSTANCE);
    }

    /**
     * 获取订单分页
     */
    public Object fetchOrderPage(int page, int pageSize, String status, Continuation<? super ReturnPageData<VipOrder>> continuation) {
        long timestamp = System.currentTimeMillis();
        SingletonHolder.Initializer initializer = SingletonHolder.initializer;
        String token = initializer.getConfigOrThrow().getToken();
        String currentUserId = initializer.getConfigOrThrow().getUserId();
        if (currentUserId == null) {
            currentUserId = "";
        }
        // 获取加密参数和签名
        Pair[] pairs = new Pair[6];
        // The first signed pair carries an empty value, matching the empty first entry that
        // PageParamsWriter puts in the body.
        pairs[0] = s288_2.tg28(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        String nonce = String.valueOf(timestamp);
        pairs[1] = s288_2.tg28(StringDecoder.decode(new byte[]{}, new byte[]{}), nonce);
        pairs[2] = s288_2.tg28(StringDecoder.decode(new byte[]{}, new byte[]{}), token);
        pairs[3] = s288_2.tg28(StringDecoder.decode(new byte[]{}, new byte[]{}), currentUserId);
        // Page numbers are signed as decimal text, so page 2 and pageSize 20 become "2" and "20",
        // while the body receives them as ints; status is left out of the signature.
        String pageText = String.valueOf(page);
        pairs[4] = s288_2.tg28(StringDecoder.decode(new byte[]{}, new byte[]{}), pageText);
        String pageSizeText = String.valueOf(pageSize);
        pairs[5] = s288_2.tg28(StringDecoder.decode(new byte[]{}, new byte[]{}), pageSizeText);
        SortedMap map = tgiom_2.gm72y(gtm77882_2.s8iy(pairs));
        String signature = NetUtils.instance.signRequest(map);

        PageParamsWriter paramsWriter = new PageParamsWriter(timestamp, signature, token,
                currentUserId, page, pageSize, status);

        // 解析分页数据
        return ApiClient.callJsonApi(url, paramsWriter, OrderPageParser.INSTANCE);
    }
}
