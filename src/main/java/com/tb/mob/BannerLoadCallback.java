package com.tb.mob;

import android.app.Activity;
import android.text.TextUtils;

import com.tb.mob.config.TbBannerConfig;
import com.tb.mob.utils.TToast;
import com.tb.mob.utils.ValueUtils;
import com.tb.tb_lib.bean.Constant;
import com.tb.tb_lib.network.NetworkCallback;
import com.tb.tb_lib.utils.DecryptUtils;
import com.tb.tb_lib.utils.StorageUtils;

import java.util.Map;

/**
 * Handles the banner config request. On code 1 it loads and caches the config. On failure it tries
 * the backup, otherwise reports the error.
 */
class BannerLoadCallback implements NetworkCallback {
    final String val$posId;
    final TbBannerConfig val$config;
    final Activity val$activity;
    final TbManager.BannerLoadListener val$listener;
    final String val$backupPosId;

    /**
     * Note the mapping: markingss becomes val$posId, and posId becomes val$backupPosId.
     */
    BannerLoadCallback(String markingss, TbBannerConfig adBeanBanner, Activity activity, TbManager.BannerLoadListener adListener, String posId) {
        val$posId = markingss;
        val$config = adBeanBanner;
        val$activity = activity;
        val$listener = adListener;
        val$backupPosId = posId;
    }

    @Override
    public void onFailure(int code, String msg) {
        //失败处理
        if (Constant.noCacheCodes.contains(code)) {
            StorageUtils.saveAdConfig(val$activity.getApplicationContext(), "", val$config.getCodeId());
            val$listener.onFail(com.tb.mob.bean.Constant.http_success_200_false + msg);
        } else {
            // The backup string goes into the same argument slot that decryptData fills on
            // success.
            if (!TextUtils.isEmpty(val$backupPosId)) {
                com.tb.tb_lib.AdLoader.load(val$backupPosId, val$posId, val$config, val$activity, val$listener);
            } else {
                StorageUtils.saveAdConfig(val$activity.getApplicationContext(), "", val$config.getCodeId());
                val$listener.onFail(com.tb.mob.bean.Constant.http_success_200_false + msg);
            }
        }
    }

    @Override
    public void onResponse(Map<String, Object> response) {
        int code = ValueUtils.getInt(response.get("code"));
        // Only code 1 counts as success. Any other code shows msg, fails the listener and reports
        // through TbManager.b.
        if (1 == code) {
            //成功处理
            String decryptData = DecryptUtils.decrypt(ValueUtils.getString(response.get("data")));
            // Loading starts before saving, so if load throws, the previously cached config stays
            // in place.
            com.tb.tb_lib.AdLoader.load(decryptData, val$posId, val$config, val$activity, val$listener);
            StorageUtils.saveAdConfig(val$activity.getApplicationContext(), decryptData, val$config.getCodeId());
        } else {
            String msg = ValueUtils.getString(response.get("msg"));
            TToast.show(msg);
            val$listener.onFail(msg);
            TbManager.b(val$activity, val$config.getCodeId(), msg, val$posId, "");

        }
    }
}
