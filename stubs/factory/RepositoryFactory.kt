// Stand-in for the div kit's repository factory (kind 0: the raw-JSON repository).
package factory

import database.DatabaseProvider
import storage.JsonRepository

class RepositoryFactory(private val provider: DatabaseProvider, private val kind: Int) : () -> JsonRepository {
    override fun invoke() = JsonRepository(provider)
}
