/*
 * Groups the event types sent over the more-apps RxBus, which listeners select by class.
 */
package com.alvilix.moreapps.events

class RxEvent {
    data class AppClickEvent(val name: String)
}
