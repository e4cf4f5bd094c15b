/*
 * Holds one purchasable VIP goods item: equity and goods ids and names, price strings, trial or
 * pay type, sort order, duration, flag and image lists, and an optional GoodsExtra. @Parcelize
 * generates the Parcel reading and writing for every constructor property.
 */
package com.brilaria.lazyprofit.bean

import android.os.Parcelable
import androidx.annotation.Keep
import strings.StringDecoder
import app.crypto.ProviderRegistry
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class VipGoods(
    var equityVersion: Int = -1,//商品-版本
    val equityId: String,
    var equityName: String,
    val goodsId: String,
    val goodsName: String,
    val trialPayType: Int,//试用或支付类型
    val isTrial: Int,//类型
    val sortNumber: Int,//排序
    val price: String,//商品-现价
    val oriPrice: String,//商品-原价
    val disPrice: String,//商品-浮动价格
    val days: Int,
    val equityDurationType: Int,
    val flags: List<String>,
    val images: List<String>,
    val extra: GoodsExtra?
) : Parcelable{
    /**
     * Each label is decoded by StringDecoder.decode at run time and joined with its property value
     * in declaration order, ending with a closing parenthesis; a null extra prints as null.
     */
    override fun toString(): String {
        return StringDecoder.decode(byteArrayOf(), byteArrayOf()) + equityVersion +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + equityId +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + equityName +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + goodsId +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + goodsName +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + trialPayType +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isTrial +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + sortNumber +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + price +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + oriPrice +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + disPrice +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + days +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + equityDurationType +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + flags +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + images +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + extra + ")"
    }

    /**
     * Passes this object and true to ProviderRegistry.format and returns the resulting string.
     */
    fun toJsonString(): String {
        return ProviderRegistry.format(this, true)
    }
}
