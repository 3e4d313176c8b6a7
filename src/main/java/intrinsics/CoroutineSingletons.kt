package intrinsics

/**
 * The states a suspending call can be in: suspended, not yet decided, or already resumed.
 */
enum class CoroutineSingletons { COROUTINE_SUSPENDED, UNDECIDED, RESUMED }
