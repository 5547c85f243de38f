/*
 * One config entry: open flag, lookup key, interval, and comma-separated SDK order.
 */
package com.zenvivel.switchmodel.bean

data class SMData(
    var adIsOpen: Boolean,
    var uadActionKey: String,
    var uadActionDescription: String,
    var uadIntervalSeconds: Int,
    var uadSdkSort: String
)
