// Stand-in for WebKit's factory of the WebView provider's boundary objects.
package webkit

import android.webkit.WebView
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface

interface ProviderFactory {
    fun createWebView(webView: WebView): WebViewProviderBoundaryInterface
    fun getStatics(): StaticsBoundaryInterface
    fun getSupportedFeatures2(): Array<String>
}
