/*
 * Carries the display and pricing extras of one goods item, every value as text. Only position is
 * non-null. Prices such as unitPrice and everyPrice, and the isHidden flag, are strings, so
 * callers must parse or compare them as text. Parcelable lets the object travel inside an Intent
 * or Bundle.
 */
package com.brilaria.lazyprofit.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize
import strings.StringDecoder

@Keep
@Parcelize
data class GoodsExtra(
    val position: String,
    val tag: String?,
    val bottom: String?,
    val unitPrice: String?,
    val newUnitPrice: String?,
    val underLine: String?,
    val leftPrice: String?,
    val rightPrice: String?,
    val unitSuffix: String?,
    val isHidden: String?,
    val payMode: String?,
    val bindGoodsId: String?,
    val everyPrice: String?,//每天价格
    val discountTag: String?,//优惠标签
    val countdown: String?
) : Parcelable {
    /**
     * Zero means the parcel carries no file descriptors, which holds because every property is a
     * String.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Prints the properties in constructor order, each after a decoded string. A null property
     * appears as the text null through string concatenation, and a literal parenthesis closes the
     * output.
     */
    override fun toString(): String {
        return StringDecoder.decode(byteArrayOf(), byteArrayOf()) + position +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + tag +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + bottom +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + unitPrice +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + newUnitPrice +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + underLine +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + leftPrice +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + rightPrice +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + unitSuffix +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isHidden +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + payMode +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + bindGoodsId +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + everyPrice +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + discountTag +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + countdown + ")"
    }
}
