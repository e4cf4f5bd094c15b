/*
 * Holds one VIP order's identifiers, status, times, goods, channel, price and period as an
 * immutable data class, and turns it into either a JSONObject or a readable string. Both toJson
 * and toString read the same eleven properties in constructor order, and each pairs every value
 * with a key or label produced by StringDecoder.decode. Nothing is shared between calls, so each
 * call builds its output afresh from the properties.
 */
package com.brilaria.lazyprofit.bean

import androidx.annotation.Keep
import strings.StringDecoder
import org.json.JSONObject

/**
 * The androidx Keep annotation stops code shrinking from removing or renaming this class and its
 * members.
 */
@Keep
data class VipOrder(val userId: String,
                    val orderId: String,
                    val orderStatus: Int,
                    val payTime: Long,
                    val startTime: Long,
                    val endTime: Long,
                    val goodsName: String,
                    val channelId: String,
                    val price: String,
                    val periodType: Int,
                    val times: Int) {
    /**
     * Each call creates a new JSONObject with eleven entries, one per property, each keyed by a
     * decoded string. The Int and Long values are stored as JSON numbers, while price stays a JSON
     * string.
     */
    fun toJson(): JSONObject {
        val js = JSONObject()
        js.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), userId)
        js.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), orderId)
        js.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), orderStatus)
        js.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), payTime)
        js.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), startTime)
        js.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), endTime)
        js.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), goodsName)
        js.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), channelId)
        js.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), price)
        js.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), periodType)
        js.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), times)
        return js
    }

    /**
     * This replaces the toString that the data class would generate. A decoded label goes before
     * each value, numbers are turned into text by string concatenation, and a literal ")" closes
     * the result.
     */
    override fun toString(): String {
        return StringDecoder.decode(byteArrayOf(), byteArrayOf()) + userId +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + orderId +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + orderStatus +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + payTime +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + startTime +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + endTime +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + goodsName +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + channelId +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + price +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + periodType +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + times + ")"
    }
}
