/*
 * Declares access to VIP page state: barrage and comment lists, a JSON array, a VIP string, and
 * setters for goods and goods groups.
 */
package zalrinor;

import com.brilaria.lazyprofit.bean.BarrageAndComment;
import com.brilaria.lazyprofit.bean.VipGoods;
import com.brilaria.lazyprofit.bean.VipGoodsGroup;

import java.util.List;

import org.json.JSONArray;

/** Store of the VIP page's goods, groups and barrage lines. */
public interface BarrageSource {
    boolean isUnset(String key);

    List<BarrageAndComment> getBarrages();

    List<BarrageAndComment> getComments();

    JSONArray getJson();

    void setJson(JSONArray array);

    String getVip();

    void setVip(String value);

    void setVipGoods(List<VipGoods> vipGoods);

    void setVipGoodsGroups(List<VipGoodsGroup> groups);
}
