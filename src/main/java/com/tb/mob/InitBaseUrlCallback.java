package com.tb.mob;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.tb.mob.bean.Constant;
import com.tb.mob.bean.TbTag;
import com.tb.mob.config.TbInitConfig;
import com.tb.mob.utils.ValueUtils;
import com.tb.tb_lib.network.NetworkCallback;
import com.tb.tb_lib.utils.DecryptUtils;
import com.tb.tb_lib.utils.StorageUtils;

import java.util.Date;
import java.util.Map;

/**
 * Handles the base URL request made during init. It persists the returned values, then continues
 * init through TbManager.b.
 */
class InitBaseUrlCallback implements NetworkCallback {
    final Context val$context;
    final TbInitConfig val$config;
    final TbManager.IsInitListener val$listener;
    final String val$appId;

    /**
     * The last argument is kept as val$appId and forwarded unchanged to TbManager.b.
     */
    InitBaseUrlCallback(Context context, TbInitConfig tbInitConfig, TbManager.IsInitListener isInitListener, String s) {
        val$context = context;
        val$config = tbInitConfig;
        val$listener = isInitListener;
        val$appId = s;
    }

    @Override
    public void onFailure(int code, String msg) {
        Log.d(TbTag.Network, "___" + Process.myPid() + "___TbManager_init_Network.getBaseUrl_onFailure___" + code + "," + msg);
        // Any request failure ends init here: the listener gets onFail and nothing is written to
        // storage.
        val$listener.onFail("初始化失败：getBaseUrl请求失败");
    }

    @Override
    public void onResponse(Map<String, Object> response) {
        String responseData = ValueUtils.getString(response.get("data"));
        Log.d(TbTag.Network, "___" + Process.myPid() + "___TbManager_init_Network.getBaseUrl_onResponse___map.data=" + responseData);
        String decryptData = DecryptUtils.decrypt(responseData);
        Log.d(TbTag.Network, "___" + Process.myPid() + "___TbManager_init_Network.getBaseUrl_onResponse___decryptData=" + decryptData);
        Map<String, Object> decryptMap = JSON.parseObject(decryptData, Map.class);
        // An answer without readable data (an error code, an empty data field) fails init too.
        if (decryptMap == null) {
            val$listener.onFail("初始化失败：getBaseUrl请求失败");
            return;
        }
        String adRequestUrl = ValueUtils.getString(decryptMap.get("adRequestUrl"));
        String dataUploadUrl = ValueUtils.getString(decryptMap.get("dataUploadUrl"));
        StorageUtils.saveAdRequestUrl(val$context, adRequestUrl);
        StorageUtils.saveDataUploadUrl(val$context, dataUploadUrl);
        // Stores the current epoch milliseconds under the Constant.init_getBaseUrl key.
        StorageUtils.saveTime(val$context, new Date().getTime(), Constant.init_getBaseUrl);
        // riskLevel falls back to 0 through the default argument.
        StorageUtils.saveRiskLevel(val$context, ValueUtils.getInt(decryptMap.get("riskLevel"), 0));

        // This runs only after all four saves, so anything it reads from storage already holds the
        // new values.
        TbManager.b(val$context, val$config, val$listener, val$appId);
    }
}
