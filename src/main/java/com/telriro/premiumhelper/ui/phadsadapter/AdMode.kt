package com.telriro.premiumhelper.ui.phadsadapter

sealed class AdMode {
    /**
     * Int code for the mode. Each subclass returns its own TYPE_ constant, so the codes must stay
     * distinct.
     */
    abstract val type: Int

    /**
     * Displays ad at the given interval
     * @param interval The interval of ads
     * */
    data class INTERVAL(val interval: Int) : AdMode() {
        override val type: Int
            get() = TYPE_INTERVAL
    }

    /**
     * Displays only one ad per page or screen
     * @param enabled ad per screen flag
     * */
    data class ONE_AD_PER_PAGE(val enabled: Boolean = true) : AdMode() {
        override val type: Int
            get() = TYPE_ONE_AD_PER_PAGE
    }

    /**
     * Fixes ads by a given position or index
     * @param listOfAdPositions The list of ad positions. It can be a single position example [setOf(2)]
     * */
    data class FIXED_POSITIONS(val listOfAdPositions: Set<Int>) : AdMode() {
        override val type: Int
            get() = TYPE_FIXED_POSITIONS
    }

    /**
     * Codes 0 to 2, one per subclass. A new mode needs its own unique code here.
     */
    companion object {
        val TYPE_INTERVAL = 0
        val TYPE_ONE_AD_PER_PAGE = 1
        val TYPE_FIXED_POSITIONS = 2
    }
}
