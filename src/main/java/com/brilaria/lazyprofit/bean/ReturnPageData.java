/*
 * Holds one page of a paged list of VipOrder items together with its paging metadata. fillData
 * fills the list and several metadata fields from a server JSON object. toJsonString writes all
 * fields and the list back out as one JSON string.
 */
package com.brilaria.lazyprofit.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import strings.StringDecoder;

import kotlin.Unit;

/**
 * <p>
 * 分页数据
 * </p>
 */
@Keep
public final class ReturnPageData<T> {

    /**
     * 总数量
     */
    public int total;

    /**
     * 数据列表
     */
    public List<VipOrder> dataList = new ArrayList<>();

    /**
     * 当前页码
     */
    public long currentPage;

    /**
     * 下一页起始位置
     */
    public long nextPageStart;

    /**
     * 是否已经是最后一页了
     */
    public boolean isEnd;

    /**
     * 下一次获取数据的时间戳
     */
    public long nextDeadLine = -1;

    /**
     * 批次id
     */
    public long batchId;

    /**
     * 结束时间
     */
    public long endTime;

    /**
     * 版本号
     */
    public long version;

    /**
     * Stores the given list reference as is and reads total, the end flag, the next start, the end
     * time and the version from dataJson. currentPage, nextDeadLine and batchId are left
     * unchanged. The opt getters return 0 for a missing key, so an absent field becomes 0.
     */
    public final void fillData(List<VipOrder> dataList, JSONObject dataJson) {
        setDataList(dataList);
        setTotal(dataJson.optInt(StringDecoder.decode(new byte[]{},
                new byte[]{})));
        // The end flag arrives as an integer: only 1 sets isEnd, so 0, 2 or a missing key all give
        // false.
        setEnd(dataJson.optInt(StringDecoder.decode(new byte[]{},
                new byte[]{})) == 1);
        setNextPageStart(dataJson.optLong(StringDecoder.decode(new byte[]{},
                new byte[]{})));
        setEndTime(dataJson.optLong(StringDecoder.decode(new byte[]{},
                new byte[]{})));
        setVersion(dataJson.optLong(StringDecoder.decode(new byte[]{},
                new byte[]{})));
    }

    /**
     * Serialises every scalar field and then the order list into one JSON object, returning its
     * compact string form.
     */
    public final String toJsonString() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), total);
        jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), currentPage);
        jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), nextPageStart);
        jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), isEnd);
        jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), nextDeadLine);
        jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), batchId);
        jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), endTime);
        jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), version);
        // 表单数据
        Object jsonArray;
        // Each VipOrder is converted with toJson into the array. If any conversion throws, the
        // error is printed and Unit.INSTANCE is stored in place of the partly filled array.
        try {
            JSONArray jsonarray = new JSONArray();
            jsonArray = jsonarray;
            for (VipOrder vipOrder : dataList) {
                jsonarray.put(vipOrder.toJson());
            }
        } catch (Exception e) {
            e.printStackTrace();
            jsonArray = Unit.INSTANCE;
        }
        jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), jsonArray);
        return jsonObject.toString();
    }

    /**
     * A page counts as valid only when it holds at least one order; total, isEnd and the other
     * metadata play no part.
     */
    public final boolean isValid() {
        return !dataList.isEmpty();
    }

    public final int getTotal() {
        return total;
    }

    public final void setTotal(int total) {
        this.total = total;
    }

    public final List<VipOrder> getDataList() {
        return dataList;
    }

    /**
     * Stores the caller's list directly, so later changes to that list show up in this object.
     */
    public final void setDataList(List<VipOrder> dataList) {
        this.dataList = dataList;
    }

    public final long getCurrentPage() {
        return currentPage;
    }

    public final void setCurrentPage(long currentPage) {
        this.currentPage = currentPage;
    }

    public final long getNextPageStart() {
        return nextPageStart;
    }

    public final void setNextPageStart(long nextPageStart) {
        this.nextPageStart = nextPageStart;
    }

    public final boolean isEnd() {
        return isEnd;
    }

    public final void setEnd(boolean end) {
        isEnd = end;
    }

    public final long getNextDeadLine() {
        return nextDeadLine;
    }

    /**
     * nextDeadLine stays -1 until this setter runs, because fillData never writes it.
     */
    public final void setNextDeadLine(long nextDeadLine) {
        this.nextDeadLine = nextDeadLine;
    }

    public final long getBatchId() {
        return batchId;
    }

    public final void setBatchId(long batchId) {
        this.batchId = batchId;
    }

    public final long getEndTime() {
        return endTime;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final long getVersion() {
        return version;
    }

    public final void setVersion(long version) {
        this.version = version;
    }
}
