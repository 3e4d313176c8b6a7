package scanner

import kotlinx.coroutines.delay
import java.io.File

object JunkFiles {
    /** Deletes the file, or the directory with everything under it. */
    fun deleteRecursive(file: File) = file.deleteRecursively()

    /** Pauses the calling coroutine for the given milliseconds. */
    suspend fun waitFor(millis: Long) = delay(millis)
}
