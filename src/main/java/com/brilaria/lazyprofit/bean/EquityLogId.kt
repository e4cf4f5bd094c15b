/*
 * Pairs a log id with a list of Equity records. toString inserts the list through the list's own
 * toString, between decoded strings.
 */
package com.brilaria.lazyprofit.bean

import androidx.annotation.Keep
import strings.StringDecoder

@Keep
data class EquityLogId(
    val logId: String,
    val equityList: List<Equity>
) {
    override fun toString(): String {
        return StringDecoder.decode(byteArrayOf(), byteArrayOf()) + logId +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + equityList + ")"
    }
}
