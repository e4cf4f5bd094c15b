package pairs

/** kotlin.to under another name. */
object KeyValueFactory {
    fun <A, B> create(first: A, second: B): Pair<A, B> = first to second
}
