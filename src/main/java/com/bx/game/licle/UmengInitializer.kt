package com.bx.game.licle

import android.app.Application
import android.content.pm.PackageManager
import com.umeng.commonsdk.UMConfigure

class UmengInitializer {
    private val appKeyMetaKey = "statistics.umeng.key"
    private val channelMetaKey = "statistics.umeng.channel"

    // Reads the Umeng app key and channel from the manifest meta-data
    fun readMetaData(context: Application): UmengMetaData {
        val appInfo = context.packageManager.getApplicationInfo(
            context.packageName, PackageManager.GET_META_DATA
        )
        // toString turns a manifest value stored as a number into text, so a numeric app key or
        // channel still reads as a string; a missing entry reads as "".
        val appKey = appInfo.metaData?.get(appKeyMetaKey)?.toString().orEmpty()
        val channel = appInfo.metaData?.get(channelMetaKey)?.toString().orEmpty()
        return UmengMetaData(appKey, channel)
    }

    fun initSdk(context: Application) {
        val metaData = readMetaData(context)
        // Logging and preInit only run when the app key is non-empty.
        if (metaData.appKey.isNotEmpty()) {
            UMConfigure.setLogEnabled(true)
            UMConfigure.preInit(context, metaData.appKey, metaData.channel)
        }
    }
}
