package com.alvilix.moreapps.utils

import android.content.Context

import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestHandle
import com.loopj.android.http.RequestParams

/**
 * One shared asynchronous HTTP client; `MyHttpClient[context, url, params, handler]` sends a GET
 * and the handler hears the answer on the thread that created it.
 */
object MyHttpClient {
    private val client = AsyncHttpClient()

    operator fun get(context: Context, url: String, params: RequestParams, handler: AsyncHttpResponseHandler): RequestHandle =
        client.get(context, url, params, handler)
}
