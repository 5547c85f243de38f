package com.zenvivel.switchmodel

import android.content.Context

/**
 * Ad-switch config lookups, by the entry's uadActionKey or by its position.
 */
interface SMManageInterface {
    fun getADVModeOrder(context: Context, typeName: String): Array<SMADVTypeEnum>?

    fun getADVModeOrder(context: Context, index: Int): Array<SMADVTypeEnum>?

    fun isOpen(context: Context, typeName: String): Boolean

    fun isOpen(context: Context, index: Int): Boolean

    fun getHasADVData(context: Context): Boolean
}
