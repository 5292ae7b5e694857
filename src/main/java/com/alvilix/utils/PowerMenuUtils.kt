/*
 * Builds ready-styled popup menus from the skydoves PowerMenu library and hands them back unshown.
 * Each function takes a Context to resolve strings and colors, a LifecycleOwner the menu is tied
 * to, and a caller-supplied click listener that receives the chosen item and its position. Four
 * functions return a plain-text PowerMenu. The language menu instead returns a CustomPowerMenu
 * whose rows are drawn by LangMenuAdapter from flag-and-label LangMenuItem entries. The object
 * keeps no state, so every call builds a new menu, and callers must hold on to the returned
 * instance to show and dismiss it.
 */
package com.alvilix.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner

import com.alvilix.adapters.LangMenuAdapter
import com.alvilix.enaps.R
import com.alvilix.models.LangMenuItem
import com.skydoves.powermenu.CustomPowerMenu
import com.skydoves.powermenu.MenuAnimation
import com.skydoves.powermenu.MenuBaseAdapter
import com.skydoves.powermenu.OnMenuItemClickListener
import com.skydoves.powermenu.PowerMenu
import com.skydoves.powermenu.PowerMenuItem

/**
 * Stateless singleton: colors and strings are read from resources each time a menu is built, so a
 * changed theme or locale is picked up by the next call.
 */
object PowerMenuUtils {

    /**
     * Item order follows the font_names string array, so the clicked position equals the index in
     * that array, and an empty array yields an empty menu. No item starts selected. The text color
     * and the selected text color are the same, so a selected row stands out only by its grey
     * background.
     */
    fun getFontMenu(context: Context, lifecycleOwner: LifecycleOwner, onMenuItemClickListener: OnMenuItemClickListener<PowerMenuItem>): PowerMenu {
        val fontList = ArrayList<PowerMenuItem>()
        for (font in context.resources.getStringArray(R.array.font_names)) {
            fontList.add(PowerMenuItem(font, false))
        }
        // Unlike the other menus built here, this one is focusable and its divider is an explicit
        // grey ColorDrawable one pixel high.
        return PowerMenu.Builder(context)
                .addItemList(fontList)
                .setLifecycleOwner(lifecycleOwner)
                .setAnimation(MenuAnimation.ELASTIC_CENTER)
                .setMenuRadius(10f) // sets the corner radius.
                .setMenuShadow(10f) // sets the shadow.
                .setTextColor(ContextCompat.getColor(context, com.galvivia.captchadialog.R.color.button_default_color))
                .setSelectedTextColor(ContextCompat.getColor(context, com.galvivia.captchadialog.R.color.button_default_color))
                .setMenuColor(Color.WHITE)
                .setShowBackground(false)
                .setFocusable(true)
                .setSelectedMenuColor(ContextCompat.getColor(context, R.color.material_color_grey_300))
                .setDividerHeight(1)
                .setDivider(ColorDrawable(ContextCompat.getColor(context, R.color.material_color_grey_300)))
                .setOnMenuItemClickListener(onMenuItemClickListener)
                .build()
    }

    /**
     * Two fixed items: addition at position 0 and subtraction at position 1. Addition is flagged
     * as selected when the menu is built, whatever the caller last chose, so the listener must map
     * positions back to operations itself.
     */
    fun getOperationMenu(context: Context, lifecycleOwner: LifecycleOwner, onMenuItemClickListener: OnMenuItemClickListener<PowerMenuItem>): PowerMenu {

        return PowerMenu.Builder(context).addItem(PowerMenuItem(context.getString(R.string.addition), true)) // add an item.
                .addItem(PowerMenuItem(context.getString(R.string.subtraction), false)) // add an item.
                .setLifecycleOwner(lifecycleOwner)
                .setAnimation(MenuAnimation.SHOWUP_TOP_LEFT) // Animation start point (TOP | LEFT).
                .setMenuRadius(10f) // sets the corner radius.
                .setMenuShadow(10f) // sets the shadow.
                .setFocusable(false)
                .setShowBackground(false)
                .setTextColor(ContextCompat.getColor(context, R.color.action_bar_text_color))
                .setSelectedTextColor(Color.WHITE)
                .setMenuColor(ContextCompat.getColor(context, R.color.action_bar_color))
                .setSelectedMenuColor(ContextCompat.getColor(context, com.galvivia.captchadialog.R.color.button_default_color))
                .setDividerHeight(1)
                .setOnMenuItemClickListener(onMenuItemClickListener)
                .build()
    }

    /**
     * Seven fixed level items at positions 0 to 6, in resource order level1 to level7. Only the
     * first is flagged selected at build time. Non-focusable, on the action bar colors, with white
     * text on the button color for the selected row.
     */
    fun getLevelMenu(context: Context, lifecycleOwner: LifecycleOwner, onMenuItemClickListener: OnMenuItemClickListener<PowerMenuItem>): PowerMenu {

        return PowerMenu.Builder(context).addItem(PowerMenuItem(context.getString(R.string.level1), true)) // add an item.
                .addItem(PowerMenuItem(context.getString(R.string.level2), false)) // add an item.
                .addItem(PowerMenuItem(context.getString(R.string.level3), false)) // add an item.
                .addItem(PowerMenuItem(context.getString(R.string.level4), false)) // add an item.
                .addItem(PowerMenuItem(context.getString(R.string.level5), false)) // add an item.
                .addItem(PowerMenuItem(context.getString(R.string.level6), false)) // add an item.
                .addItem(PowerMenuItem(context.getString(R.string.level7), false)) // add an item.
                .setLifecycleOwner(lifecycleOwner)
                .setAnimation(MenuAnimation.SHOWUP_TOP_LEFT) // Animation start point (TOP | LEFT).
                .setMenuRadius(10f) // sets the corner radius.
                .setMenuShadow(10f) // sets the shadow.
                .setFocusable(false)
                .setShowBackground(false)
                .setTextColor(ContextCompat.getColor(context, R.color.action_bar_text_color))
                .setSelectedTextColor(Color.WHITE)
                .setMenuColor(ContextCompat.getColor(context, R.color.action_bar_color))
                .setSelectedMenuColor(ContextCompat.getColor(context, com.galvivia.captchadialog.R.color.button_default_color))
                .setDividerHeight(1)
                .setOnMenuItemClickListener(onMenuItemClickListener)
                .build()
    }

    /**
     * Four fixed items at positions 0 to 3, from levelr2 through levelr5, with the first flagged
     * selected. The styling is identical to the level and operation menus, so a change to one
     * usually has to be repeated in all three.
     */
    fun getRowsMenu(context: Context, lifecycleOwner: LifecycleOwner, onMenuItemClickListener: OnMenuItemClickListener<PowerMenuItem>): PowerMenu {

        return PowerMenu.Builder(context).addItem(PowerMenuItem(context.getString(R.string.levelr2), true)) // add an item.
                .addItem(PowerMenuItem(context.getString(R.string.levelr3), false)) // add an item.
                .addItem(PowerMenuItem(context.getString(R.string.levelr4), false)) // add an item.
                .addItem(PowerMenuItem(context.getString(R.string.levelr5), false)) // add an item.
                .setLifecycleOwner(lifecycleOwner)
                .setAnimation(MenuAnimation.SHOWUP_TOP_LEFT) // Animation start point (TOP | LEFT).
                .setMenuRadius(10f) // sets the corner radius.
                .setMenuShadow(10f) // sets the shadow.
                .setFocusable(false)
                .setShowBackground(false)
                .setTextColor(ContextCompat.getColor(context, R.color.action_bar_text_color))
                .setSelectedTextColor(Color.WHITE)
                .setMenuColor(ContextCompat.getColor(context, R.color.action_bar_color))
                .setSelectedMenuColor(ContextCompat.getColor(context, com.galvivia.captchadialog.R.color.button_default_color))
                .setDividerHeight(1)
                .setOnMenuItemClickListener(onMenuItemClickListener)
                .build()
    }

    /**
     * The listener is star-projected because the CustomPowerMenu builder is generic over the
     * adapter's item type. The five language entries sit at positions 0 to 4 in the order en, de,
     * fr, es, it, and none is marked selected.
     */
    fun getLanguageMenu(context: Context, lifecycleOwner: LifecycleOwner,
                        onMenuItemClickListener: OnMenuItemClickListener<*>): CustomPowerMenu<*, *> {
        // Declared as MenuBaseAdapter<*> to match CustomPowerMenu.Builder. No text or menu colors
        // are set here, so row appearance comes entirely from this adapter.
        val adapter: MenuBaseAdapter<*> = LangMenuAdapter()
        return CustomPowerMenu.Builder(context, adapter)
                .addItem(LangMenuItem(R.drawable.usa, context.getString(R.string.en)))
                .addItem(LangMenuItem(R.drawable.germany, context.getString(R.string.de)))
                .addItem(LangMenuItem(R.drawable.france, context.getString(R.string.fr)))
                .addItem(LangMenuItem(R.drawable.spain, context.getString(R.string.es)))
                .addItem(LangMenuItem(R.drawable.italy, context.getString(R.string.it)))
                .setLifecycleOwner(lifecycleOwner)
                .setAnimation(MenuAnimation.SHOW_UP_CENTER) // Animation start point.
                .setMenuRadius(10f) // sets the corner radius.
                .setMenuShadow(10f) // sets the shadow.
                .setShowBackground(false)
                .setFocusable(true)
                .setDividerHeight(1)
                .setOnMenuItemClickListener(onMenuItemClickListener)
                .setDivider(ColorDrawable(ContextCompat.getColor(context, R.color.material_color_grey_300)))
                .build()
    }
}
