package com.telriro.premiumhelper.util

/** The outcome of one of the helper's calls: a value, or the error that stopped it. */
sealed class PHResult<out T> {
    class Success<out T>(val value: T) : PHResult<T>()
    class Failure(val error: Throwable) : PHResult<Nothing>()
}

inline fun <T> PHResult<T>.onSuccess(action: (T) -> Unit): PHResult<T> {
    if (this is PHResult.Success) action(value)
    return this
}

inline fun <T> PHResult<T>.onFailure(action: (PHResult.Failure) -> Unit): PHResult<T> {
    if (this is PHResult.Failure) action(this)
    return this
}
