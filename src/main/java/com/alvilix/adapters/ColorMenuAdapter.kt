package com.alvilix.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alvilix.models.ColorMenuItem
import com.skydoves.powermenu.MenuBaseAdapter

class ColorMenuAdapter : MenuBaseAdapter<ColorMenuItem>() {

  override fun getView(index: Int, view: View?, viewGroup: ViewGroup?): View {
    // The parent must not be null, or this throws.
    val context = viewGroup!!.context
    var itemView = view
    if (itemView == null) {
      val inflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }
    val item = getItem(index) as ColorMenuItem
    // The view passed in, or null, goes to the base adapter unchanged.
    return super.getView(index, itemView, viewGroup)
  }
}
