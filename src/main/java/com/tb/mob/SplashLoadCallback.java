/*
 * Handles the server's answer to a splash request from TbManager.loadSplash. A code 1 answer is
 * decrypted, handed to the splash overload of AdLoader.load and cached for the code id. The cache
 * comes back as backupData on the next splash request. A network failure falls back to backupData,
 * unless the code is in Constant.noCacheCodes or nothing is cached; then the cache is cleared and
 * the listener fails.
 */
package com.tb.mob;

import android.app.Activity;
import android.text.TextUtils;

import com.tb.mob.config.TbSplashConfig;
import com.tb.mob.utils.TToast;
import com.tb.mob.utils.ValueUtils;
import com.tb.tb_lib.bean.Constant;
import com.tb.tb_lib.network.NetworkCallback;
import com.tb.tb_lib.utils.DecryptUtils;
import com.tb.tb_lib.utils.StorageUtils;

import java.util.Map;

class SplashLoadCallback implements NetworkCallback {
    /**
     * Unlike the other load callbacks, this constructor takes the config before the marking.
     */
    final TbSplashConfig config;
    final String marking;
    final Activity activity;
    final TbManager.SplashLoadListener listener;
    /**
     * Decrypted config from an earlier successful splash answer for this code id; empty if none.
     */
    final String backupData;

    SplashLoadCallback(TbSplashConfig config, String marking, Activity activity, TbManager.SplashLoadListener listener, String backupData) {
        this.config = config;
        this.marking = marking;
        this.activity = activity;
        this.listener = listener;
        this.backupData = backupData;
    }

    @Override
    public void onFailure(int code, String msg) {
        //失败处理
        if (Constant.noCacheCodes.contains(code)) {
            // These codes empty the cache even when backupData exists, removing the fallback for
            // later failures.
            StorageUtils.saveAdConfig(activity.getApplicationContext(), "", config.getCodeId());
            listener.onFail(com.tb.mob.bean.Constant.http_success_200_false + msg);
        } else {
            if (!TextUtils.isEmpty(backupData)) {
                // The splash overload of AdLoader.load takes the config before the marking plus
                // three more arguments, given here as null, 0 and false, the same as on the
                // success path.
                com.tb.tb_lib.AdLoader.load(backupData, config, marking, activity, null, 0, false, listener);
            } else {
                // Without a cache, the entry is stored empty and the listener gets msg behind a
                // fixed prefix.
                StorageUtils.saveAdConfig(activity.getApplicationContext(), "", config.getCodeId());
                listener.onFail(com.tb.mob.bean.Constant.http_success_200_false + msg);
            }
        }
    }

    @Override
    public void onResponse(Map<String, Object> response) {
        int code = ValueUtils.getInt(response.get("code"));
        // Only code 1 counts as success. Any other code shows msg, fails the listener and reports
        // through TbManager.reportFailure with an empty last argument.
        if (1 == code) {
            //成功处理
            String decryptData = DecryptUtils.decrypt(ValueUtils.getString(response.get("data")));
            com.tb.tb_lib.AdLoader.load(decryptData, config, marking, activity, null, 0, false, listener);
            // The cache is written only after AdLoader.load returns, so a throwing load keeps the
            // old value.
            StorageUtils.saveAdConfig(activity.getApplicationContext(), decryptData, config.getCodeId());
        } else {
            // A non-1 answer neither changes the cache nor tries backupData.
            String msg = ValueUtils.getString(response.get("msg"));
            TToast.show(msg);
            listener.onFail(msg);
            TbManager.reportFailure(activity, config.getCodeId(), msg, marking, "");
        }
    }
}
