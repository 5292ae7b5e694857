/*
 * Fills a RecyclerView with exactly 27 image cells. Each position that has a matching entry in
 * items shows the image file of that name from the app's awards asset folder, loaded through
 * Glide. Every later position shows a plain grey colour drawable instead.
 */
package com.alvilix.adapters

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alvilix.enaps.R
import com.alvilix.moreapps.GlideApp

class AcheivementAdapter(
    val items: List<String>,
    val context: Context
) :
    RecyclerView.Adapter<AcheivementAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v: View = LayoutInflater.from(context).inflate(R.layout.acheivement_item, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Positions past the end of items fall through to the grey placeholder. With 5 names,
        // positions 0 to 4 show awards and positions 5 to 26 stay grey.
        if (items.size > position) {
            val imgPath = "file:///android_asset/awards/" + items[position]
            GlideApp.with(context).load(Uri.parse(imgPath)).into(holder.image)
        } else {
            GlideApp.with(context).load(
                ColorDrawable(
                    ContextCompat.getColor(
                        context,
                        R.color.theme_light_grey_scale
                    )
                )
            ).into(holder.image)
        }
    }

    override fun getItemCount(): Int {
        return 27
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val image: AppCompatImageView = v.findViewById(R.id.acheivement_image)
    }
}
