/*
 * Parsed top-level config; the data list holds the entries that SMManage queries.
 */
package com.zenvivel.switchmodel.bean

data class SMResponseData(
    var data: List<SMData>,
    var statusCode: Int,
    var timeStamp: Int
)
