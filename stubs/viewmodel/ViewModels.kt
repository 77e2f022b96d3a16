// Stand-ins for Hilt's fragment entry point and its view-model factory: models whose class name is
// a key come from the component builder, all others from the delegate factory.
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import factory.ComponentBuilder
import keys.KeySet

interface FragmentEntryPoint

class ViewModelFactory(
    private val keys: KeySet,
    private val delegateFactory: ViewModelProvider.Factory,
    private val componentBuilder: ComponentBuilder,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        if (modelClass.name in keys) componentBuilder.build(modelClass) as T else delegateFactory.create(modelClass)
}
