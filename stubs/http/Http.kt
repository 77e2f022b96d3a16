// Stand-ins for a REST client's call, callback, response, HTTP error and the request's invocation
// tag (the method that made it).
package http

import java.lang.reflect.Method

class Request(val url: String, val tags: Map<Class<*>, Any> = emptyMap())

class Call(private val request: Request) {
    fun request() = request
}

interface Callback {
    fun onResponse(call: Call, response: Response)
    fun onFailure(call: Call, throwable: Throwable)
}

class Response(val raw: okhttp3.Response, val body: Any?)

class HttpException(val response: Response) : RuntimeException("HTTP ${response.raw.code} ${response.raw.message}")

class Invocation(val method: Method, val arguments: List<Any?>)
