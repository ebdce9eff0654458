/*
 * Returns a list with one chosen item moved to the front and the rest kept in order.
 */
package app.util

/** Move the [item] to the first index. */
fun <T> moveToFront(items: List<T>, item: T): List<T> {
  val index = items.indexOf(item)

  // Only the first match moves: [a, b, c] with c gives [c, a, b]; an absent item returns the same
  // list.
  return if (index >= 0) {
    val newList = ArrayList<T>(items.size)
    newList.add(items[index])

    val before = items.subList(0, index)
    val after = items.subList(index + 1, items.size)

    newList.addAll(before)
    newList.addAll(after)

    newList
  } else {
    items
  }
}
