/*
 * Registers process lifecycle callbacks and initializes the auto-interstitial coordinator, then
 * builds a secret screen manager from the application, helper scope and shake detector.
 */
package com.telriro.premiumhelper

import com.telriro.premiumhelper.ui.settings.secret.PhSecretScreenManager

suspend fun PremiumHelper.createSecretScreenManager(): PhSecretScreenManager {
    registerProcessLifecycleCallbacks()

    autoInterstitialsCoordinator.initialize()

    return PhSecretScreenManager(application, phScope, shakeDetector)
}
