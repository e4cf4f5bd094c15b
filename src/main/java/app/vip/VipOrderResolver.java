/*
 * Classifies a goods id into a purchase state held in an EquityEntry and maps that state to a
 * PathConfig value. resolveState scans the goods cached in VipDataStore for entries with the given
 * id. It gathers flags for a one-time duration, a trial pay type and a matching pay mode, then
 * picks one state by a fixed priority. describeType reads the status of such an entry back.
 */
package app.vip;

import com.brilaria.lazyprofit.bean.GoodsExtra;
import com.brilaria.lazyprofit.bean.VipGoods;

import java.util.Iterator;

import app.bundle.ParamUtilsKt;
import zalrinor.VipDataStore;
import app.equity.EquityEntry;
import app.probe.PathConfig;
import runtime.Checks;
import runtime.ConstructorMarker;
import strings.StringDecoder;

public final class VipOrderResolver {

    public static final String prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final Companion Companion = new Companion(null);

    /**
     * 根据商品 id 构建订单
     */
    public final EquityEntry resolveState(String goodsId) {
        // All flags stay false when the goods list is null or no entry matches, which leads to
        // state 1.
        boolean oneTime = false;
        boolean payByGoods = false;
        boolean trialByGoods = false;
        String bindGoodsId = null;

        Iterable<VipGoods> goods = VipDataStore.INSTANCE.getVipGoods();
        if (goods != null) {
            Iterator<VipGoods> it = goods.iterator();
            while (true) {
                if (it.hasNext()) {
                    VipGoods g = it.next();
                    // Several goods may share the id; scanning goes on over them until a one-time
                    // type or a matching pay mode ends it.
                    if (Checks.matches(g.getGoodsId(), goodsId)) {
                        int type = g.getEquityDurationType();
                        // Duration type 3 stops the scan at once, before that entry's trial type
                        // and pay mode are read.
                        if (type == 3) {
                            oneTime = true;
                            break;
                        } else {
                            int trialPayType = g.getTrialPayType();
                            // 一旦命中便保持为 true
                            if (trialPayType == 2) {
                                trialByGoods = true;
                            }
                            GoodsExtra extra = g.getExtra();
                            String payMode = extra != null ? extra.getPayMode() : null;
                            // A matching pay mode ends the scan and takes the bind id from the
                            // extra data, which may still be null or empty.
                            if (Checks.matches(payMode, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                bindGoodsId = g.getExtra().getBindGoodsId();
                                payByGoods = true;
                                break;
                            }
                        }
                    }
                } else {
                    break;
                }
            }
        }
        // Third-platform pay needs a non-empty bind id, and the trial flag only counts on top of
        // it, so a trial entry with an empty bind id resolves to state 2.
        boolean payByThirdPlatform = payByGoods && bindGoodsId != null && bindGoodsId.length() > 0;
        boolean freeTrialByThirdPlatform = payByThirdPlatform && trialByGoods;

        ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), prefix);
        // 组装并返回
        int curState;
        String curMsg;
        // Priority order is 4 trial via third platform, 3 third platform, 2 pay by goods, 5
        // one-time, 1 default; for example, a matching pay mode with bind id b1 and trial type 2
        // gives state 4 carrying b1.
        if (freeTrialByThirdPlatform) {
            curMsg = StringDecoder.decode(new byte[]{}, new byte[]{});
            curState = 4;
        } else if (payByThirdPlatform) {
            curMsg = StringDecoder.decode(new byte[]{}, new byte[]{});
            curState = 3;
        } else if (payByGoods) {
            curMsg = StringDecoder.decode(new byte[]{}, new byte[]{});
            bindGoodsId = goodsId; // 直接使用传入 goodsId
            curState = 2;
        } else if (oneTime) {
            curMsg = StringDecoder.decode(new byte[]{0x77, (byte) 0xfa, (byte) 0xd3, 0x26, (byte) 0x98, 0x73, 0x25, (byte) 0xc6, 0x32, (byte) 0xbe, (byte) 0xc6, 0x79}, new byte[]{});
            curState = 5;
        } else {
            curMsg = StringDecoder.decode(new byte[]{0x13, 0x06, (byte) 0xa5, (byte) 0x8e, (byte) 0x91, (byte) 0xa4, 0x06, (byte) 0x82, 0x56, 0x77, (byte) 0xbf, (byte) 0xde}, new byte[]{});
            curState = 1;
        }

        return new EquityEntry(goodsId, bindGoodsId, curState, curMsg);
    }

    /**
     * Statuses 2 and 3 share the log path, 4 gives the base key, and any other status, including 1
     * and 5, gives the default path.
     */
    public final String describeType(EquityEntry equityEntry) {
        switch (equityEntry.getStatus()) {
            case 2:
            case 3:
                return PathConfig.INSTANCE.getLogPath();

            case 4:
                return PathConfig.INSTANCE.getBaseKey();

            default:
                return PathConfig.INSTANCE.getDefaultPath();
        }
    }

    public static final class Companion {
        public Companion() {}

        public Companion(ConstructorMarker marker) {
            this();
        }
    }

}
