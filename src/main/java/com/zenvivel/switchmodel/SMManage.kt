/*
 * Stores a configuration JSON string and parses it lazily into an SMResponseData. It then answers
 * two kinds of query per entry: whether an ad switch is open, and an ordered array of ad SDK
 * types. An entry is picked either by its position in the data list or by matching its
 * uadActionKey. Every public query calls setData first, so the parsed object is shared state that
 * is reused until saveJson clears it. Lookup misses and caught exceptions are logged and give null
 * or false instead of being thrown.
 */
package com.zenvivel.switchmodel

import android.content.Context
import android.util.Log
import com.zenvivel.switchmodel.bean.SMResponseData
import com.zenvivel.switchmodel.util.SMDataStoreUtils
import com.google.gson.Gson

class SMManage: SMManageInterface{
    /**
     * Key under which the raw JSON is written by saveJson and read back by setData.
     */
    private val configJson = "configJson"

    /**
     * Parsed cache. It stays null when nothing is stored or parsing failed, so setData rereads the
     * store on each later query until a parse succeeds.
     */
    private var mSMResponseData:SMResponseData? = null

    @Throws(InterruptedException::class)
    fun saveJson(context: Context, json:String){
        // Clearing the cache before saving makes the next query's setData parse the new JSON
        // instead of serving the previous result.
        mSMResponseData = null
        SMDataStoreUtils.saveString(context.applicationContext, configJson, json)
    }

    @Throws(InterruptedException::class)
    override fun getADVModeOrder(context: Context, typeName: String): Array<SMADVTypeEnum>? {
        setData(context)
        if(mSMResponseData!=null) {
            // Passing -1 sends getTypeOrder down the key-matching branch.
            return getTypeOrder(-1,typeName)
        }
        return null
    }

    @Throws(InterruptedException::class)
    override fun getADVModeOrder(context: Context, index:Int): Array<SMADVTypeEnum>?{
        setData(context)
        if(mSMResponseData!=null) {
            // If a caller passes index -1 here, the empty typeName reaches the final else branch,
            // which logs and returns null.
            return getTypeOrder(index,"")
        }
        return null
    }

    // index == -1 means the entry is looked up by typeName instead of position
    private fun getTypeOrder(index:Int,typeName:String): Array<SMADVTypeEnum>?{
        var typeStr:List<String>? = null
        // A null cache or a null or empty data list skips every lookup, so typeStr stays null and
        // the method returns null.
        if(!mSMResponseData?.data.isNullOrEmpty()) {
            var isFind = false
            if(index != -1){
                // A negative index other than -1 passes this check but matches no j, so it ends in
                // the "can't find" log instead.
                if(index<mSMResponseData!!.data.size){
                    try {
                        for (j in 0 until mSMResponseData!!.data.size) {
                            if(index==j){
                                // The entry's string is split on commas with no trimming, so
                                // "huawei,gdt" gives ["huawei","gdt"], but " gdt" would not match
                                // any case below.
                                typeStr = mSMResponseData!!.data[j].uadSdkSort.split(",")
                                isFind = true
                                break
                            }
                        }
                        if(!isFind){
                            Log.e("SwitchModel", "getTypeOrder index=$index can't find")
                        }
                    } catch (e: Exception) {
                        Log.e("SwitchModel", "getTypeOrder Exception")
                        e.printStackTrace()
                    }
                }else{
                    Log.e("SwitchModel", "getTypeOrder index ArrayIndexOutOfBoundsException index=$index data Size=${mSMResponseData!!.data.size}")
                }
            }else if(typeName.isNotEmpty()){
                try {
                    for (j in 0 until mSMResponseData!!.data.size) {
                        // The first entry whose key matches wins; later entries with the same key
                        // are never read.
                        if(typeName==mSMResponseData!!.data[j].uadActionKey){
                            typeStr = mSMResponseData!!.data[j].uadSdkSort.split(",")
                            isFind = true
                            break
                        }
                    }
                    if(!isFind){
                        Log.e("SwitchModel", "getTypeOrder typeName=$typeName can't find")
                    }
                } catch (e: Exception) {
                    Log.e("SwitchModel", "typeName=$typeName getTypeOrder Exception")
                    e.printStackTrace()
                }
            }else{
                // Reached only when index is -1 and typeName is empty.
                Log.e("SwitchModel", "getTypeOrder typeName=$typeName can't find")
            }
        }
        // An empty uadSdkSort still splits into [""], which is not empty, so it yields a
        // one-element array of CSJ rather than null.
        if(!typeStr.isNullOrEmpty()) {
            // unknown SDK names fall back to CSJ
            val result = Array(typeStr.size) { SMADVTypeEnum.CSJ }
            for (i in 0 until typeStr.size) {
                // For example, "huawei,ks,foo" maps to [HW, KS, CSJ], and "toutiao" also maps to
                // CSJ.
                when(typeStr[i]){
                    "huawei"->{
                        result[i] = SMADVTypeEnum.HW
                    }
                    "toutiao"->{
                        result[i] = SMADVTypeEnum.CSJ
                    }
                    "ks"->{
                        result[i] = SMADVTypeEnum.KS
                    }
                    "gdt"->{
                        result[i] = SMADVTypeEnum.GDT
                    }
                    "gromore"->{
                        result[i] = SMADVTypeEnum.CSJMORE
                    }
                }
            }
            return result
        }
        return null
    }

    // index == -1 means the entry is looked up by typeName instead of position
    private fun getSwitchOpen(index:Int,typeName:String): Boolean{
        // False is the default, so a miss, an out-of-range index, an empty data list or a caught
        // exception all look the same as a switch that is explicitly closed.
        var isOpen = false
        var isFind = false
        if(!mSMResponseData?.data.isNullOrEmpty()) {
            if(index != -1){
                if(index<mSMResponseData!!.data.size){
                    try {
                        for (j in 0 until mSMResponseData!!.data.size) {
                            if(index==j){
                                isOpen = mSMResponseData!!.data[j].adIsOpen
                                isFind = true
                                break
                            }
                        }
                        if(!isFind){
                            Log.e("SwitchModel", "getSwitchOpen index=${index}can't find")
                        }
                    } catch (e: Exception) {
                        Log.e("SwitchModel", "getSwitchOpen Exception")
                        e.printStackTrace()
                    }
                }else{
                    Log.e("SwitchModel", "getSwitchOpen index ArrayIndexOutOfBoundsException index=$index data Size=${mSMResponseData!!.data.size}")
                }
            }else if(typeName.isNotEmpty()){
                try {
                    for (j in 0 until mSMResponseData!!.data.size) {
                        // Key matching mirrors getTypeOrder: the first entry with an equal
                        // uadActionKey decides the result.
                        if(typeName==mSMResponseData!!.data[j].uadActionKey){
                            isOpen = mSMResponseData!!.data[j].adIsOpen
                            isFind = true
                            break
                        }
                    }
                    if(!isFind){
                        Log.e("SwitchModel", "getSwitchOpen typeName=$typeName can't find")
                    }
                } catch (e: Exception) {
                    Log.e("SwitchModel", "getSwitchOpen Exception")
                    e.printStackTrace()
                }
            }else{
                Log.e("SwitchModel", "getSwitchOpen typeName=$typeName can't find")
            }
        }
        return isOpen
    }

    @Throws(InterruptedException::class)
    override fun isOpen(context: Context,typeName: String): Boolean{
        setData(context)
        return getSwitchOpen(-1,typeName)
    }

    @Throws(InterruptedException::class)
    override fun isOpen(context: Context, index: Int): Boolean{
        setData(context)
        return getSwitchOpen(index,"")
    }

    @Throws(InterruptedException::class)
    override fun getHasADVData(context: Context): Boolean {
        setData(context)
        // True only when parsing succeeded and the entry list has at least one element.
        mSMResponseData?.let {
            return mSMResponseData!!.data.isNotEmpty()
        }
        return false
    }

    // Lazily parses the stored config JSON on first use
    @Throws(InterruptedException::class)
    private fun setData(context: Context){
        // Parses only while the cache is empty. An empty stored string, which is also the read
        // default, skips parsing and leaves the cache null.
        if(mSMResponseData == null){
            val jsonData = SMDataStoreUtils.readString(context.applicationContext, configJson, "")
            if (jsonData.isNotEmpty()) {
                try {
                    // If parsing throws, the cache stays null and the next query retries the read
                    // and parse.
                    mSMResponseData = Gson().fromJson(jsonData,SMResponseData::class.java)
                } catch (e: java.lang.Exception) {
                    Log.e("SwitchModel", "jsonData fromJson Exception")
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Returns the cache without calling setData, so this is null until some query has parsed the
     * data, and again after saveJson.
     */
    fun getData(): SMResponseData? {
        return mSMResponseData
    }
}
