/*
 * Logs the code and error message of a consent result, then runs the optional completion callback,
 * which is skipped when it is null.
 */
package com.telriro.premiumhelper

import com.telriro.ads.PhConsentManager
import timber.log.Timber

internal class ConsentDialogCallback(private val onDone: (() -> Unit)?) : Function1<PhConsentManager.ConsentResult, Unit>{
    override fun invoke(result: PhConsentManager.ConsentResult) {
        val code = result.code
        val errorMessage = result.errorMessage
        Timber.d("On contest done. Code: $code Message: $errorMessage")
        onDone?.invoke()
    }

}
