/*
 * Collects the settings for a rate dialog (its type, mode, style, support emails, the session that
 * starts rating, and the layout) into an immutable value. Callers fill the nested builders in any
 * order and finish with build(). A style builder must produce RateBarDialogStyle first, because
 * the outer build() requires it. The outer build() fills in defaults and checks that the settings
 * fit together, throwing IllegalStateException when they do not.
 */
package com.telriro.premiumhelper.ui.rate

import com.telriro.premiumhelper.configuration.Configuration

/**
 * The private constructor means callers create instances through Builder.build(), where the
 * defaults and email checks are applied.
 */
data class RateDialogConfiguration private constructor(
    val dialogType: Configuration.RateDialogType,
    val dialogMode: RateHelper.RateMode?,
    val dialogStyle: RateBarDialogStyle,
    val emails: SupportEmailContainer?,
    val rateSessionStart: Int? = null,
    val rateDialogLayout: Int? = null
) {

    /**
     * Both addresses are non-blank when created by build(), because a blank or missing one makes
     * build() throw first.
     */
    data class SupportEmailContainer(val supportEmail: String, val vipSupportEmail: String)
    /**
     * Only buttonColor is required; a null in any other color field means that color was never set
     * on the builder.
     */
    data class RateBarDialogStyle private constructor(
        val buttonColor: Int,
        val disabledButtonColor: Int? = null,
        val pressedButtonColor: Int? = null,
        val backgroundColor: Int? = null,
        val textColor: Int? = null,
        val buttonTextColor: Int? = null
    ) {

        data class Builder(
            private var buttonColor: Int? = null,
            private var disabledButtonColor: Int? = null,
            private var pressedButtonColor: Int? = null,
            private var backgroundColor: Int? = null,
            private var textColor: Int? = null,
            private var buttonTextColor: Int? = null
        ) {

            fun buttonColor(color: Int) = apply { buttonColor = color }
            fun disabledButtonColor(color: Int) = apply { disabledButtonColor = color }
            fun pressedButtonColor(color: Int) = apply { pressedButtonColor = color }
            fun backgroundColor(color: Int) = apply { backgroundColor = color }
            fun textColor(color: Int) = apply { textColor = color }
            fun buttonTextColor(color: Int) = apply { buttonTextColor = color }
            /**
             * Throws if buttonColor() was never called, so Builder().textColor(c).build() fails.
             */
            fun build() =
                RateBarDialogStyle(
                    buttonColor
                        ?: throw IllegalStateException("Main button color is mandatory"),
                    disabledButtonColor,
                    pressedButtonColor,
                    backgroundColor,
                    textColor,
                    buttonTextColor
                )
        }
    }

    data class Builder(
        private var dialogType: Configuration.RateDialogType? = null,
        private var dialogMode: RateHelper.RateMode? = null,
        private var dialogStyle: RateBarDialogStyle? = null,
        private var supportEmail: String? = null,
        private var supportEmailVip: String? = null,
        private var rateSessionStart: Int? = null,
        private var rateDialogLayout: Int? = null
    ) {

        fun dialogType(dialogType: Configuration.RateDialogType) = apply { this.dialogType = dialogType }

        fun dialogMode(dialogMode: RateHelper.RateMode) = apply { this.dialogMode = dialogMode }

        fun dialogStyle(dialogStyle: RateBarDialogStyle) = apply { this.dialogStyle = dialogStyle }

        fun supportEmail(supportEmail: String) = apply { this.supportEmail = supportEmail }

        fun supportEmailVip(supportEmailVip: String) = apply { this.supportEmailVip = supportEmailVip }

        fun rateSessionStart(start: Int) = apply { rateSessionStart = start }

        fun rateDialogLayout(layoutRes: Int) = apply { rateDialogLayout = layoutRes }

        /**
         * Leaves rateSessionStart and rateDialogLayout null when they were not set.
         */
        fun build(): RateDialogConfiguration {
            // A missing type falls back to THUMBSUP, which is also the only type that needs no
            // support emails.
            val selectedDialogType = dialogType ?: Configuration.RateDialogType.THUMBSUP
            val selectedDialogMode = dialogMode ?: RateHelper.RateMode.VALIDATE_INTENT
            val selectedDialogStyle = dialogStyle
                ?: throw IllegalStateException("Rate dialog style is mandatory")

            // With any type other than THUMBSUP, both emails must be non-blank. For example,
            // supportEmail("a@x") with supportEmailVip(" ") throws here.
            val emails = if (selectedDialogType != Configuration.RateDialogType.THUMBSUP) {
                if (supportEmail.isNullOrBlank() || supportEmailVip.isNullOrBlank()) {
                    throw IllegalStateException("Support emails are mandatory when rate type is : ${selectedDialogType.name}")
                } else {
                    // The not-null assertions cannot fail here, because isNullOrBlank above
                    // already rejected null values.
                    SupportEmailContainer(supportEmail!!, supportEmailVip!!)
                }
            } else {
                // Under THUMBSUP, any emails set on the builder are dropped, and emails stays
                // null.
                null
            }

            return RateDialogConfiguration(
                selectedDialogType,
                selectedDialogMode,
                selectedDialogStyle,
                emails,
                rateSessionStart,
                rateDialogLayout
            )
        }
    }
}
