/*
 * Copies a collection into an object array even when its size changes during iteration. The
 * reported size only sets the first array, which then grows or is trimmed to the number of items
 * the iterator actually yields.
 */
package runtime

private const val MAX_ARRAY_SIZE = Int.MAX_VALUE - 2

object CollectionToArray {
	val EMPTY = emptyArray<Any?>()

	fun toArray(collection: Collection<*>): Array<Any?> {
		val size = collection.size
		if (size == 0) return EMPTY else {
			val it = collection.iterator()
			if (!it.hasNext()) return EMPTY else {
				var result = arrayOfNulls<Any>(size)
				var i = 0
				while (true) {
					result[i++] = it.next()
					if (i >= result.size) {
						if (!it.hasNext()) return result
						// grow by about half, capped at the maximum array size
						var newSize = (3 * i + 1) ushr 1
						if (newSize <= i) {
							if (i >= MAX_ARRAY_SIZE) throw OutOfMemoryError()
							newSize = MAX_ARRAY_SIZE
						}
						result = result.copyOf(newSize)
					} else if (!it.hasNext()) return result.copyOf(i)
				}
			}
		}
	}

	fun toArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
		val size = collection.size
		if (size == 0) {
			if (array.isNotEmpty()) {
				array[0] = null
			}
			return array
		} else {
			val it = collection.iterator()
			if (!it.hasNext()) {
				if (array.isNotEmpty()) {
					array[0] = null
				}
				return array
			} else {
				// The caller's array is reused when it is large enough; otherwise a new array
				// keeps its component type.
				var result = if (size <= array.size) array else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
				var i = 0
				while (true) {
					result[i++] = it.next()
					if (i >= result.size) {
						if (!it.hasNext()) return result
						var newSize = (3 * i + 1) ushr 1
						if (newSize <= i) {
							if (i >= MAX_ARRAY_SIZE) throw OutOfMemoryError()
							newSize = MAX_ARRAY_SIZE
						}
						result = result.copyOf(newSize)
					} else if (!it.hasNext()) {
						// In a reused array, the slot after the last element is set to null to
						// mark the end.
						if (result === array) {
							array[i] = null
							return array
						}
						return result.copyOf(i)
					}
				}
			}
		}
	}
}
