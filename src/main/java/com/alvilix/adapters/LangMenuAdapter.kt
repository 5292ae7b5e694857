/*
 * Builds each row of a PowerMenu language picker. A row view is reused or inflated from
 * lang_menu_item, and its flag image and name text are set from the LangMenuItem at that index.
 * The base adapter's getView is then called on that view, and its result is returned.
 */
package com.alvilix.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.alvilix.enaps.R
import com.alvilix.models.LangMenuItem
import com.skydoves.powermenu.MenuBaseAdapter

class LangMenuAdapter : MenuBaseAdapter<LangMenuItem>() {

    override fun getView(index: Int, view: View?, viewGroup: ViewGroup?): View {
        // viewGroup must not be null, because its context is needed to inflate rows; the !! throws
        // otherwise.
        val context = viewGroup!!.context
        var itemView = view

        if (itemView == null) {
            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            itemView = inflater.inflate(R.layout.lang_menu_item, viewGroup, false)
        }

        val item = getItem(index) as LangMenuItem

        val flag = itemView!!.findViewById<AppCompatImageView>(R.id.flag)
        val langname = itemView.findViewById<AppCompatTextView>(R.id.lang_name)

        flag.setImageResource(item.resId)
        langname.text = item.lang

        return super.getView(index, itemView, viewGroup)
    }
}
