// Stand-in for a (merged) bridge object: the owner it was made for, and the database statements it
// runs in one transaction, which an error aborts unless told to skip the failing one.
package bridge

import android.database.sqlite.SQLiteDatabase
import sql.Statement
import storage.ActionOnError

class ExecutionResult(val errors: List<Exception>)

class DelegateBridge(val owner: Any?, private val db: SQLiteDatabase? = null) {
    fun executeStatements(actionOnError: ActionOnError, vararg statements: Statement): ExecutionResult {
        val database = db!!
        val errors = ArrayList<Exception>()
        database.beginTransaction()
        try {
            for (statement in statements) {
                try {
                    statement.execute(database)
                } catch (e: Exception) {
                    errors.add(e)
                    if (actionOnError == ActionOnError.ABORT_TRANSACTION) break
                }
            }
            if (errors.isEmpty() || actionOnError == ActionOnError.SKIP_ELEMENT) database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
        return ExecutionResult(errors)
    }
}
