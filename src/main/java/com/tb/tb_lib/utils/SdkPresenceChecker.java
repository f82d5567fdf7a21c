/*
 * Detects which third-party ad and service SDKs are bundled in the app by checking that known
 * class names can be loaded. Each public static array holds the class names that mark one SDK. A
 * caller passes one array to areSdkClassesPresent, which returns true only when every name in it
 * resolves.
 */
package com.tb.tb_lib.utils;

import android.content.Context;
import android.util.Log;

import com.tb.mob.bean.TbTag;

public class SdkPresenceChecker {

    public static String[] tencentSdkClasses =  new String[]{
            "com.tencent.smtt.sdk.QbSdk"
   };

    public static String[] pangleSdkClasses =  new String[]{
            "com.bytedance.sdk.openadsdk.TTAdSdk"
   };

    public static String[] gdtSdkClasses =  new String[]{
            "com.qq.e.comm.managers.GDTAdSdk"
    };
    public static String[] kuaishouSdkClasses =  new String[]{
            "com.kwad.sdk.api.KsAdSDK"
    };
    public static String[] baiduSdkClasses =  new String[]{
            "com.baidu.mobads.sdk.api.BDAdConfig"
    };
    /**
     * Two names are listed, so both must load for this SDK to count as present.
     */
    public static String[] sigmobSdkClasses =  new String[]{
            "com.sigmob.windad.WindAds",
            "com.czhj.sdk.common.Constants"

    };
    public static String[] mintegralSdkClasses =  new String[]{
            "com.mbridge.msdk.MBridgeSDK"
    };
    public static String[] youmiSdkClasses =  new String[]{
            "com.qubianym.views.YmConfig"
    };
    public static String[] xlxSdkClasses =  new String[]{
            "com.xlx.speech.voicereadsdk.entrance.SpeechVoiceSdk"
    };
    public static String[] duoyouSdkClasses =  new String[]{
            "com.duoyou.task.openapi.DyAdApi"
    };
    /**
     * Both classes must resolve for a true result.
     */
    public static String[] beiziSdkClasses =  new String[]{
            "com.beizi.fusion.BeiZis",
            "com.beizi.ad.BeiZi"
    };
    public static String[] inmobiSdkClasses =  new String[]{
            "com.inmobi.sdk.InMobiSdk"
    };
    public static String[] octopusSdkClasses =  new String[]{
            "com.octopus.ad.Octopus"
    };
    public static String[] octopusGroupSdkClasses =  new String[]{
            "com.octopus.group.OctopusGroup"
    };
    public static String[] allianceSdkClasses =  new String[]{
            "com.alliance.ssp.ad.api.SAAllianceAdSdk"
    };
    public static String[] anythinkSdkClasses =  new String[]{
            "com.anythink.core.api.ATSDK"
    };
    public static String[] haoruiSdkClasses =  new String[]{
            "cn.haorui.sdk.core.AdSdk"
    };
    public static String[] zkmobSdkClasses = new String[]{
        "com.tb.zkmob.TbZkManager"
    };




    
    /**
     * Tries each name in turn and clears the flag on any miss; an empty array returns true.
     */
    public static boolean areSdkClassesPresent(Context context, String[] classNames) {
        boolean containsAllSdk = true;
        // The loop does not stop at the first miss, so every missing class gets its own log line.
        // For example, with the two sigmob names and only the first present, the method logs one
        // line and returns false.
        for (String className : classNames) {
            try {
                // One-argument forName also initializes the class, so that class's static
                // initializers run here.
                Class.forName(className);
            } catch (ClassNotFoundException e) {
                // The process id in the message tells apart lines from different processes of the
                // same app.
                Log.d(TbTag.QbManagerHolder, "___" + android.os.Process.myPid() + "___SdkPackageNameUtils_containsSdk:string=" + className + ",ClassNotFoundException=" + e.getMessage());
                containsAllSdk = false;
            }
        }
        return containsAllSdk;
    }
}
