/*
 * Fetches the app list once, in onCreate, with an asynchronous GET and parses the JSON body into
 * AppItem values for a RecyclerView adapter. Until a successful answer arrives, the list has no
 * adapter and shows nothing. That is also the case if the request fails or the body can't be
 * parsed.
 */
package com.alvilix.moreapps

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alvilix.enaps.BaseActivity
import com.alvilix.enaps.R
import com.alvilix.moreapps.events.RxBus
import com.alvilix.moreapps.events.RxEvent
import com.alvilix.moreapps.utils.MyHttpClient
import com.alvilix.utils.MyUtils
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams

import cz.msebera.android.httpclient.Header

import org.json.JSONArray

/**
 * Lists the maker's other apps, fetched for the language in the "langCode" extra. A tap
 * publishes AppClickEvent and opens the app's store listing.
 */
class MoreApps : BaseActivity() {

    class AppItem(val name: String, val packageName: String, val icon: String)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more_apps)
        val list = findViewById<RecyclerView>(R.id.more_apps_list)
        list.layoutManager = LinearLayoutManager(this)

        /**
         * The language code travels as a query parameter of the GET.
         */
        val params = RequestParams("langCode", intent.getStringExtra("langCode"))
        MyHttpClient[this, getString(R.string.more_apps_url), params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(i: Int, headers: Array<out Header>?, bytes: ByteArray?) {
                try {
                    // A null body, a body that is not a JSON array, or an item missing name,
                    // package or icon throws here and is caught below, leaving the list without an
                    // adapter.
                    list.adapter = AppsAdapter(parseApps(String(bytes!!, Charsets.UTF_8)))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(i: Int, headers: Array<out Header>?, bytes: ByteArray?, throwable: Throwable?) {
                // Only the status code and the error are logged; the screen then stays empty.
                Log.e("MoreApps", "$i $throwable")
            }
        }]
    }

    /**
     * Expects a top-level JSON array of objects with string fields name, package and icon, and
     * keeps their order: one AppItem per element.
     */
    private fun parseApps(json: String): List<AppItem> {
        val array = JSONArray(json)
        return (0 until array.length()).map { i ->
            val app = array.getJSONObject(i)
            AppItem(app.getString("name"), app.getString("package"), app.getString("icon"))
        }
    }

    /**
     * Inner so it can reach this@MoreApps for inflating rows, for Glide and for opening the store.
     */
    private inner class AppsAdapter(val apps: List<AppItem>) : RecyclerView.Adapter<AppsAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(this@MoreApps).inflate(R.layout.more_apps_item, parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val app = apps[position]
            holder.name.text = app.name
            // Glide ties the request to the holder's image view, so a recycled row drops its
            // earlier icon load.
            GlideApp.with(this@MoreApps).load(app.icon).into(holder.icon)
            // The listener is reset on every bind, so a recycled holder always opens the app it
            // now shows.
            holder.itemView.setOnClickListener {
                // Published before the store opens, carrying only the app's name, for subscribers
                // of the more-apps bus.
                RxBus.publish(RxEvent.AppClickEvent(app.name))
                MyUtils.openMarket(this@MoreApps, app.packageName)
            }
        }

        override fun getItemCount(): Int = apps.size

        /**
         * Looks up both views once per holder rather than on every bind.
         */
        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            val icon: AppCompatImageView = v.findViewById(R.id.app_icon)
            val name: AppCompatTextView = v.findViewById(R.id.app_name)
        }
    }
}
