/*
 * The only override answers every certificate error by calling cancel on the handler, which stops
 * the load. A null handler is ignored.
 */
package com.elbevio.ubiqask.modules.utils

import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * 页面在当前 WebView 内加载；证书校验失败时取消加载，不放行
 */
class SslWebViewClient : WebViewClient() {

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        handler?.cancel()
    }
}
