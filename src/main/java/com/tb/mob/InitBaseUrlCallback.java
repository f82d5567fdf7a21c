/*
 * Runs only when TbManager.isGoHttp asks for a fresh base URL fetch during init. The data field is
 * decrypted and parsed with fastjson. If nothing can be parsed, or the network fails, init fails
 * and nothing is stored. The time saved under Constant.init_getBaseUrl is what isGoHttp compares
 * against, so a successful answer skips this request on later inits for a day.
 */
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
 * init through TbManager.initAdSdks.
 */
class InitBaseUrlCallback implements NetworkCallback {
    final Context context;
    final TbInitConfig config;
    final TbManager.IsInitListener listener;
    final String appId;

    /**
     * The appId is forwarded unchanged to TbManager.initAdSdks.
     */
    InitBaseUrlCallback(Context context, TbInitConfig config, TbManager.IsInitListener listener, String appId) {
        this.context = context;
        this.config = config;
        this.listener = listener;
        this.appId = appId;
    }

    @Override
    public void onFailure(int code, String msg) {
        // The log line carries the process id, which separates entries when several processes of
        // the app run init.
        Log.d(TbTag.Network, "___" + Process.myPid() + "___TbManager_init_Network.getBaseUrl_onFailure___" + code + "," + msg);
        // Nothing is stored and initAdSdks is not called on this path.
        listener.onFail("初始化失败：getBaseUrl请求失败");
    }

    @Override
    public void onResponse(Map<String, Object> response) {
        // The response code is not checked here; only whether the decrypted data parses decides
        // the outcome.
        String responseData = ValueUtils.getString(response.get("data"));
        Log.d(TbTag.Network, "___" + Process.myPid() + "___TbManager_init_Network.getBaseUrl_onResponse___map.data=" + responseData);
        String decryptData = DecryptUtils.decrypt(responseData);
        Log.d(TbTag.Network, "___" + Process.myPid() + "___TbManager_init_Network.getBaseUrl_onResponse___decryptData=" + decryptData);
        Map<String, Object> decryptMap = JSON.parseObject(decryptData, Map.class);
        // An answer without readable data (an error code, an empty data field) fails init too.
        if (decryptMap == null) {
            // Nothing is stored, so the stored time stays old or absent and the next init tries
            // the request again.
            listener.onFail("初始化失败：getBaseUrl请求失败");
            return;
        }
        String adRequestUrl = ValueUtils.getString(decryptMap.get("adRequestUrl"));
        String dataUploadUrl = ValueUtils.getString(decryptMap.get("dataUploadUrl"));
        // postAdRequest reads the ad request URL and reportFailure reads the upload URL from
        // storage, so both URLs must be saved before initAdSdks reports success.
        StorageUtils.saveAdRequestUrl(context, adRequestUrl);
        StorageUtils.saveDataUploadUrl(context, dataUploadUrl);
        // Worked example: saved at time T, an init at T+23h skips the request, while one at T+25h
        // makes it again because more than 86,400,000 ms have passed.
        StorageUtils.saveTime(context, new Date().getTime(), Constant.init_getBaseUrl);
        // Passes 0 as the second argument to getInt for riskLevel.
        StorageUtils.saveRiskLevel(context, ValueUtils.getInt(decryptMap.get("riskLevel"), 0));

        // The listener's onSuccess is reached only through this call, after all four values are
        // stored.
        TbManager.initAdSdks(context, config, listener, appId);
    }
}
