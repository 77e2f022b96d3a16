// Stand-ins for the Hilt-generated application, activity and fragment components.
package di

import dagger.hilt.internal.GeneratedComponent
import factory.ComponentBuilder
import flags.FlagEntryPoint
import viewmodel.FragmentEntryPoint

class AppComponentImpl : FlagEntryPoint, GeneratedComponent

class FactoryHolder(val keys: Any, val componentBuilder: Any)

class ActivityComponentImpl(private val keys: Set<String>, private val builder: ComponentBuilder) {
    fun factoryHolder() = FactoryHolder(keys, builder)
}

class FragmentComponentImpl(val activityComponent: ActivityComponentImpl) : FragmentEntryPoint, GeneratedComponent
