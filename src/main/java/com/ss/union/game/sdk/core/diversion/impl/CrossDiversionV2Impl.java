/*
 * Decides whether the 2.0 cross-diversion popup and entrance icon should show, and opens the
 * matching web pages in DiversionActivity. The singleton constructor reads the experiment config
 * once, keeps its group and parsed activity info, copies the page URLs into static fields and
 * reports the group. isShowPopUp loads the stored total and daily popup counts and the last show
 * time from one preferences file, then checks them against the configured limits.
 * showWebViewWithPopUrl opens the popup and calls setShowCount, which increments and saves those
 * counts. Both show checks require the experiment to be OPEN and the group to be null or Group.A.
 */
package com.ss.union.game.sdk.core.diversion.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.DateUtils;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.core.base.config.ab_config.SDKAbConfigManager;
import com.ss.union.game.sdk.core.base.config.ab_config.entity.AbConfigEntity;
import com.ss.union.game.sdk.core.base.config.ab_config.entity.ExperimentStatus;
import com.ss.union.game.sdk.core.base.config.ab_config.entity.ExperimentType;
import com.ss.union.game.sdk.core.base.config.ab_config.entity.Group;
import com.ss.union.game.sdk.core.base.coupon.event.CrossDiversionV2EventReporter;
import com.ss.union.game.sdk.core.base.diversionV2.LGCrossDiversionV2ResultInfo;
import com.ss.union.game.sdk.core.diversion.fragment.DiversionActivity;
import com.ss.union.game.sdk.core.util.LogDevKitUtils;

import org.json.JSONObject;

/**
 * 多互联实验 2.0
 */
public class CrossDiversionV2Impl {

    /**
     * Fetched in the constructor and used by both show checks for the status test.
     */
    AbConfigEntity cdAuthAbConfig;
    Group group;
    private static volatile CrossDiversionV2Impl instance;
    /**
     * Name of the preferences file that holds the three keys below; removeSP clears all three.
     */
    private static String SP_KEY_FREQUENCY_POP_UP = "SP_KEY_FREQUENCY_POP_UP";
    private static String SP_KEY_TOTAL_FREQUENCY = "SP_KEY_TOTAL_FREQUENCY";
    private static String SP_KEY_DAILY_FREQUENCY = "SP_KEY_DAILY_FREQUENCY";
    private static String SP_KEY_LAST_TIME = "SP_KEY_LAST_TIME";
    /**
     * In-memory copies of the stored counts. isShowPopUp loads them, and setShowCount increments
     * and saves them, so setShowCount counts on from whatever isShowPopUp last read.
     */
    private static int totalShowCountPopUp;
    private static int dailyShowCountPopUp;
    private static long lastTime;
    LGCrossDiversionV2ResultInfo info;
    /**
     * Filled by parseDiversionConfig so the Activity callbacks and showWebViewWithMainPageUrl can
     * read the URLs without going through info.
     */
    private static String popupUrl;
    private static String endUrl;
    private static String mainPage;
    private static String authorization;

    /**
     * Runs inside getInstance's lock, so the config is read and the group reported only when the
     * singleton is first created.
     */
    private CrossDiversionV2Impl() {
        //获取多互联2.0实验配置
        cdAuthAbConfig = SDKAbConfigManager.getInstance().getAbConfig(ExperimentType.CROSS_DIVERSION_V2_EXPERIMENT);
        group = cdAuthAbConfig.group_name;
        info = parseDiversionConfig(cdAuthAbConfig.config);
        CrossDiversionV2EventReporter.reportGroup(group + "");
    }

    public static CrossDiversionV2Impl getInstance() {
        if (instance == null) {
            synchronized (CrossDiversionV2Impl.class) {
                if (instance == null) {
                    instance = new CrossDiversionV2Impl();
                }
            }
        }
        return instance;
    }


    /**
     * 是否需要展示弹窗，需满足以下条件
     * 1、实验开启
     * 2、满足A组
     * 3、活动开启
     * 4、弹窗展示次数小于总展示次数
     * 5、弹窗展示次数小于每日展示次数
     */
    public boolean isShowPopUp() {
        // Example: total limit 5, daily limit 2, stored total 3 and daily 2. If the last show was
        // today the result is false. If it was another day the result is true, because the daily
        // count is treated as restarting. A stored total of 5 gives false on any day.
        if (cdAuthAbConfig.status == ExperimentStatus.OPEN && (group == null || Group.A == group)) {
            if (info == null) {
                return false;
            }

            //根据活动状态重置sp
            if (info.activityStatus != null && "start".equals(info.activityStatus)) {
                //总展示次数
                totalShowCountPopUp = SPUtils.getInstance(SP_KEY_FREQUENCY_POP_UP).getInt(SP_KEY_TOTAL_FREQUENCY, 0);
                //总展示次数 < 弹窗配置展示总次数
                if (totalShowCountPopUp < info.totalPopupFrequency) {
                    //拿出当日展示次数
                    dailyShowCountPopUp = SPUtils.getInstance(SP_KEY_FREQUENCY_POP_UP).getInt(SP_KEY_DAILY_FREQUENCY, 0);
                    //拿出当日的时间戳
                    lastTime = SPUtils.getInstance(SP_KEY_FREQUENCY_POP_UP).getLong(SP_KEY_LAST_TIME, 0);
                    //比较当前时间戳，是否同一天
                    boolean isSameDay = DateUtils.isSameDay(System.currentTimeMillis(), lastTime);
                    //同一天
                    if (isSameDay) {
                        // 当日展示次数 < 弹窗设置当日展示次数
                        if (dailyShowCountPopUp < info.dailyPopupFrequency) {
                            return true;
                        }
                        //不是同一天
                    } else {
                        //配置当日展示次数 > 0
                        if (info.dailyPopupFrequency > 0) {
                            return true;
                        }
                    }
                }
            } else {//活动已结束
                // Any activity status other than "start", including null, clears the stored
                // counts, so a later started activity begins from zero.
                removeSP();
            }
        }
        return false;
    }

    /**
     * 是否需要展示小艾标
     * 外部设置开关返回
     */
    public boolean isShowIcon() {
        // Same experiment and group gate as isShowPopUp; the result comes straight from the
        // entranceEnable flag, with no frequency limits.
        if (cdAuthAbConfig.status == ExperimentStatus.OPEN && (group == null || Group.A == group)) {
            if (info == null) {
                return false;
            }
            return info.entranceEnable;
        }
        return false;
    }

    /**
     * 解析数据
     */
    private LGCrossDiversionV2ResultInfo parseDiversionConfig(JSONObject object) {
        // The static URL fields are overwritten as a side effect, so they mirror the most recently
        // parsed config.
        LGCrossDiversionV2ResultInfo info = new LGCrossDiversionV2ResultInfo();
        info.parse(object);
        popupUrl = info.popUpUrl;
        endUrl = info.endPage;
        mainPage = info.mainPage;
        authorization = info.authorization;
        return info;
    }

    /**
     * 返回 info
     */
    public LGCrossDiversionV2ResultInfo getDiversionConfig() {
        return info;
    }


    public void showWebViewWithPopUrl() {
        ActivityUtils.runOnTopActivity(new ActivityUtils.TopActivityAction() {
            @Override
            public void run(Activity activity) {
                // setShowCount runs inside the same callback right after startActivity, so a show
                // is counted only when this action runs.
                Intent intent = new Intent(activity, DiversionActivity.class);
                intent.putExtra("key_url", popupUrl);
                activity.startActivity(intent);
                setShowCount();
            }
        });
    }

    public void showWebViewWithMainPageUrl() {
        // Only "start" and "end" statuses open a page; any other status, or an empty URL for the
        // chosen status, does nothing. The authorization is appended with "&", so the configured
        // URL must already carry a query.
        if("start".equals(info.activityStatus)){
            if (TextUtils.isEmpty(mainPage)) return;
            ActivityUtils.runOnTopActivity(new ActivityUtils.TopActivityAction() {
                @Override
                public void run(Activity activity) {
                    Intent intent = new Intent(activity, DiversionActivity.class);
                    intent.putExtra("key_url", mainPage+"&authorization="+authorization);
                    activity.startActivity(intent);
                }
            });
        }else if("end".equals(info.activityStatus)){
            if (TextUtils.isEmpty(endUrl)) return;
            ActivityUtils.runOnTopActivity(new ActivityUtils.TopActivityAction() {
                @Override
                public void run(Activity activity) {
                    Intent intent = new Intent(activity, DiversionActivity.class);
                    intent.putExtra("key_url", endUrl+"&authorization="+authorization);
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * 设置拍脸弹窗次数展示次数
     */
    public void setShowCount() {
        //更新时间戳
        long currentTime = System.currentTimeMillis();
        // The day test uses the stored last time. Example: an in-memory daily count of 1 with a
        // stored time from today becomes 2, one from yesterday resets to 1, and the total goes
        // from 3 to 4.
        lastTime = SPUtils.getInstance(SP_KEY_FREQUENCY_POP_UP).getLong(SP_KEY_LAST_TIME, 0);
        boolean isSameDay = DateUtils.isSameDay(currentTime, lastTime);
        if (isSameDay) {
            dailyShowCountPopUp += 1;
        } else {
            dailyShowCountPopUp = 1;
        }
        LogDevKitUtils.log("拍脸弹窗展示频数 totalShowCountPopUp= "+(totalShowCountPopUp+1)+"，dailyShowCountPopUp"+dailyShowCountPopUp);
        //更新显示次数
        totalShowCountPopUp++;
        // All three values are written after the update; the current time becomes the last-show
        // time used by the next day check.
        SPUtils.getInstance(SP_KEY_FREQUENCY_POP_UP).put(SP_KEY_TOTAL_FREQUENCY, totalShowCountPopUp);
        SPUtils.getInstance(SP_KEY_FREQUENCY_POP_UP).put(SP_KEY_DAILY_FREQUENCY, dailyShowCountPopUp);
        SPUtils.getInstance(SP_KEY_FREQUENCY_POP_UP).put(SP_KEY_LAST_TIME, currentTime);
    }

    /**
     * 清空sp
     */
    public void removeSP() {
        // Removes only the stored keys; the static counters keep their values until isShowPopUp
        // reads the preferences again.
        SPUtils.getInstance(SP_KEY_FREQUENCY_POP_UP).remove(SP_KEY_DAILY_FREQUENCY);
        SPUtils.getInstance(SP_KEY_FREQUENCY_POP_UP).remove(SP_KEY_TOTAL_FREQUENCY);
        SPUtils.getInstance(SP_KEY_FREQUENCY_POP_UP).remove(SP_KEY_LAST_TIME);
    }

}
