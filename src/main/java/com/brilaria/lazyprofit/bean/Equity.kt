/*
 * Holds one equity record identified by app, user and equity ids. endTime and times are the only
 * mutable properties. Because this is a data class, changing either one also changes equals and
 * hashCode, so an instance used as a set element or map key would stop matching.
 */
package com.brilaria.lazyprofit.bean

import androidx.annotation.Keep
import annotation.Annotations
import strings.StringDecoder

@Keep
data class Equity(
    @Annotations("appId")
    val appId: String,
    @Annotations("userId")
    val userId: String,
    @Annotations("equityId")
    val equityId: String,
    @Annotations("equityName")
    val equityName: String,
    @Annotations("endTime")
    var endTime: Long,
    @Annotations("equityIds")
    val equityIds: String,
    @Annotations("times")
    var times: Int,
    @Annotations("timesEquityIds")
    val timesEquityIds: String
) {
    /**
     * Puts nine decoded strings around the eight properties, so the output ends with a decoded
     * string instead of the closing parenthesis used by the other beans.
     */
    override fun toString(): String {
        return StringDecoder.decode(byteArrayOf(), byteArrayOf()) + appId +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + userId +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + equityId +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + equityName +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + endTime +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + equityIds +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + times +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + timesEquityIds +
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}
