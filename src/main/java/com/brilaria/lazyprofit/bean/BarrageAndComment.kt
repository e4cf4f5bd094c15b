/*
 * Holds one barrage or comment entry as three non-null strings, and @Keep tells shrinking tools to
 * keep the class.
 */
package com.brilaria.lazyprofit.bean

import androidx.annotation.Keep
import strings.StringDecoder

@Keep
data class BarrageAndComment(val avatar: String, val name: String, val content: String) {
    /**
     * Puts a StringDecoder.decode result before each field in declaration order and ends the text
     * with a literal parenthesis.
     */
    override fun toString(): String {
        return StringDecoder.decode(byteArrayOf(), byteArrayOf()) + avatar +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + name +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + content + ")"
    }
}
