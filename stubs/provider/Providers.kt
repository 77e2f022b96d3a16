// Stand-ins for dependency-injection providers: a provider, one that gives an instance built from
// a context, and a caching wrapper that builds once.
package provider

fun interface Provider {
    fun get(): Any
}

interface InstanceProvider {
    fun getContextProvider(): Any
}

object Providers {
    @JvmStatic
    fun cached(provider: Provider): Provider {
        val value by lazy { provider.get() }
        return Provider { value }
    }

    @JvmStatic
    fun cached(provider: InstanceProvider): Provider = cached(Provider { provider.getContextProvider() })
}
