/*
 * Gson TypeToken capturing List<? extends VipGoodsGroup>, used by LoadGoodsCoroutine to
 * deserialize the goods JSON.
 */
package app.vip.order;

import com.brilaria.lazyprofit.bean.VipGoodsGroup;

import java.util.List;

import com.google.gson.reflect.TypeToken;

public final class VipPurchaseManager$LoadGoodsCoroutine$VipGoodsGroupListToken
        extends TypeToken<List<? extends VipGoodsGroup>> {}
