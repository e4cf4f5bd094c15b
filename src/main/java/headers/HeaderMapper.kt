package headers

/** kotlin.collections.mapOf under another name. */
object HeaderMapper {
    fun <K, V> toHeaderMap(pair: Pair<K, V>): Map<K, V> = mapOf(pair)
}
