/*
 * Handles the server's answer to a reward video request from TbManager.loadRewardVideo. A code 1
 * answer is decrypted, passed to AdLoader.load and cached for the code id. TbManager reads that
 * cache back as backupData next time. A network failure reuses backupData, except for codes in
 * Constant.noCacheCodes or an empty cache, which clear the cache and fail the listener.
 */
package com.tb.mob;

import android.app.Activity;
import android.text.TextUtils;

import com.tb.mob.config.TbRewardVideoConfig;
import com.tb.mob.utils.TToast;
import com.tb.mob.utils.ValueUtils;
import com.tb.tb_lib.bean.Constant;
import com.tb.tb_lib.network.NetworkCallback;
import com.tb.tb_lib.utils.DecryptUtils;
import com.tb.tb_lib.utils.StorageUtils;

import java.util.Map;

class RewardVideoLoadCallback implements NetworkCallback {
    final String marking;
    final TbRewardVideoConfig config;
    final Activity activity;
    final TbManager.RewardVideoLoadListener listener;
    /**
     * Config cached by a previous successful answer for this code id; empty when none exists.
     */
    final String backupData;

    RewardVideoLoadCallback(String marking, TbRewardVideoConfig config, Activity activity, TbManager.RewardVideoLoadListener listener, String backupData) {
        this.marking = marking;
        this.config = config;
        this.activity = activity;
        this.listener = listener;
        this.backupData = backupData;
    }

    @Override
    public void onFailure(int code, String msg) {
        //失败处理
        if (Constant.noCacheCodes.contains(code)) {
            // Listed codes wipe the cache even if backupData exists, so no later failure can fall
            // back.
            StorageUtils.saveAdConfig(activity.getApplicationContext(), "", config.getCodeId());
            listener.onFail(com.tb.mob.bean.Constant.http_success_200_false + msg);
        } else {
            if (!TextUtils.isEmpty(backupData)) {
                // Reuses the cached config without rewriting the cache; the listener gets no
                // failure from this branch.
                com.tb.tb_lib.AdLoader.load(backupData, marking, config, activity, listener);
            } else {
                // No cache: the entry is written empty and onFail gets msg with a fixed prefix.
                StorageUtils.saveAdConfig(activity.getApplicationContext(), "", config.getCodeId());
                listener.onFail(com.tb.mob.bean.Constant.http_success_200_false + msg);
            }
        }
    }

    @Override
    public void onResponse(Map<String, Object> response) {
        int code = ValueUtils.getInt(response.get("code"));
        // Only code 1 is success; any other code shows msg, fails the listener and reports it, the
        // one report here that carries config.getUserId() instead of an empty string.
        if (1 == code) {
            //成功处理
            String decryptData = DecryptUtils.decrypt(ValueUtils.getString(response.get("data")));
            com.tb.tb_lib.AdLoader.load(decryptData, marking, config, activity, listener);
            // The cache is written after loading, so it changes only if AdLoader.load returns
            // normally.
            StorageUtils.saveAdConfig(activity.getApplicationContext(), decryptData, config.getCodeId());
        } else {
            String msg = ValueUtils.getString(response.get("msg"));
            TToast.show(msg);
            listener.onFail(msg);
            TbManager.reportFailure(activity, config.getCodeId(), msg, marking, config.getUserId());
        }
    }
}
