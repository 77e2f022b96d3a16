// Stand-in for the div kit's radial-gradient radius (a fixed length or a relative kind, see
// gradient/) and its evaluation-failure helper.
package app.util

import evaluable.EvalException

abstract class Radius {
    companion object {
        @JvmStatic
        fun failEvaluation(expression: String, message: String, cause: Throwable?): Nothing =
            throw EvalException("Failed to evaluate [$expression]. $message", cause)
    }
}
