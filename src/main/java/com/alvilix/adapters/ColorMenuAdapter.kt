/*
 * Builds each row of a PowerMenu colour picker by reusing or inflating the color_menu_item layout
 * and painting its color_item view with the item's background resource.
 */
package com.alvilix.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alvilix.enaps.R
import com.alvilix.models.ColorMenuItem
import com.skydoves.powermenu.MenuBaseAdapter

class ColorMenuAdapter : MenuBaseAdapter<ColorMenuItem>() {

  override fun getView(index: Int, view: View?, viewGroup: ViewGroup?): View {
    val context = viewGroup!!.context
    var itemView = view
    // A recycled row view is reused as it is, so only the background needs resetting for the new
    // index.
    if (itemView == null) {
      val inflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
      itemView = inflater.inflate(R.layout.color_menu_item, viewGroup, false)
    }
    val item = getItem(index) as ColorMenuItem
    itemView!!.findViewById<View>(R.id.color_item).setBackgroundResource(item.resId)
    return super.getView(index, itemView, viewGroup)
  }
}
