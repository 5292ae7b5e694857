/*
 * Reports whether the connectivity service has an active network that is connected; no active
 * network counts as unavailable.
 */
package com.alvilix.utils

import android.content.Context
import android.net.ConnectivityManager

object Network {
    @Suppress("DEPRECATION")
    fun isAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
