/*
 * Groups the VipGoods items under one equity, identified by id, name and version, as a Parcelable
 * so the whole list can travel between Android components.
 */
package com.brilaria.lazyprofit.bean

import android.os.Parcelable
import androidx.annotation.Keep
import strings.StringDecoder
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class VipGoodsGroup(
    val equityId: String,
    val equityName: String,
    val equityVersion: Int,
    val goods: List<VipGoods>
) : Parcelable{
    /**
     * goods is printed through List.toString, which calls each VipGoods toString in turn.
     */
    override fun toString(): String {
        return StringDecoder.decode(byteArrayOf(), byteArrayOf()) + equityId +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + equityName +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + equityVersion +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + goods + ")"
    }
}
