// Stand-in for Hilt's view-model component builder: it makes the view models it was given.
package factory

import androidx.lifecycle.ViewModel

class ComponentBuilder(private val makers: Map<String, () -> ViewModel>) {
    fun build(modelClass: Class<*>): ViewModel = makers.getValue(modelClass.name)()
}
