/*
 * Serves as a coroutine context element under the CoroutineExceptionHandler key, so uncaught
 * exceptions from coroutines launched with it reach handleException and are only logged through
 * Timber.
 */
package app.base

import kotlinx.coroutines.CoroutineExceptionHandler
import timber.log.Timber
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Logs what a coroutine launched by the interactor throws, so that it does not end the app.
 */
class CoroutineErrorHandler(val kind: Int) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Timber.e(exception)
    }
}
