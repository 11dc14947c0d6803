/*
 * Gathers a plain-text device snapshot for the network diagnosis report: clock time, uptime, build
 * properties, CPU, device id and memory. doExec writes one labelled line per item into the
 * inherited report through append, and calls the three private readers inline as it goes. Each
 * reader catches its own errors and returns the failure text "获取失败" instead of a value, so one
 * unreadable source costs only its own line. A throw anywhere else in doExec skips the remaining
 * lines and leaves result.success unset.
 */
package com.qihoo.gamecenter.sdk.support.netdiagnose.core.task;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.format.Formatter;

import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.common.util.HashUtil;
import com.qihoo.gamecenter.sdk.common.util.IoUtils;
import com.qihoo.gamecenter.sdk.support.netdiagnose.core.task.base.DiagnoseTask;
import com.qihoo.gamecenter.sdk.common.util.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BasicInfoTask extends DiagnoseTask {
    /**
     * Takes the second whitespace-separated token of the first /proc/meminfo line as kilobytes;
     * for "MemTotal:  3885052 kB" the split gives ["MemTotal:", "3885052", "kB"], so ram is
     * 3885052 * 1024 bytes before formatting.
     */
    private String getTotalMemory() {
        BufferedReader bufferedReader = null;
        FileReader localFileReader = null;
        try{
            long ram = 0;
            try {
                localFileReader = new FileReader("/proc/meminfo");
                bufferedReader = new BufferedReader(localFileReader, 8192);
                // On an empty file readLine returns null, and the resulting exception is caught
                // below as a failure.
                String[] ramArray = bufferedReader.readLine().split("\\s+");
                if(ramArray != null && ramArray.length > 1) {
                    // A non-numeric token makes valueOf throw, which yields the failure text; a
                    // line with a single token leaves ram at 0.
                    ram = Long.valueOf(ramArray[1]) * 1024;
                }
                return Formatter.formatFileSize(getContext(), ram);
            } catch (Throwable e) {
                Logger.error("GetBasicInfoTask", "getTotalMemory error: ", e);
                return "获取失败";
            }
        } finally {
            if(null != bufferedReader) {
                IoUtils.closeQuietly(bufferedReader);
            }
            if(null != localFileReader) {
                IoUtils.closeQuietly(localFileReader);
            }
        }


    }

    private String getAvailMemory() {
        try {
            ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            return Formatter.formatFileSize(getContext(), mi.availMem);
        } catch (Throwable e) {
            Logger.error("GetBasicInfoTask", "getAvailMemory error: ", e);
            return "获取失败";
        }
    }

    /**
     * Returns the text after the first ": " of the first /proc/cpuinfo line, so "Processor\t:
     * ARMv7 rev 1" gives "ARMv7 rev 1"; the limit of 2 keeps any later colons inside that value.
     */
    private String getCpuInfo() {
        BufferedReader bufferedReader = null;
        FileReader localFileReader = null;
        try{
            try {
                localFileReader = new FileReader("/proc/cpuinfo");
                bufferedReader = new BufferedReader(localFileReader);
                String[] firstLineArray = bufferedReader.readLine().split(":\\s+", 2);
                if (firstLineArray != null && firstLineArray.length > 1) {
                    return firstLineArray[1];
                }
                // A first line with no ": " separator splits into one element and lands here.
                return "获取失败";
            } catch (Throwable e) {
                Logger.error("GetBasicInfoTask", "getCPUInfo error: ", e);
                return "获取失败";
            }
        } finally {
            if(null != bufferedReader) {
                IoUtils.closeQuietly(bufferedReader);
            }
            if(null != localFileReader) {
                IoUtils.closeQuietly(localFileReader);
            }
        }

    }

    @Override
    protected Result doExec() {
        Logger.debug("GetBasicInfoTask", "doExec entry!");
        Result result = new Result();
        try {
            // 当前系统时间
            String timeStr = SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM)
                    .format(new Date(System.currentTimeMillis()));
            // MEDIUM style follows the default locale, so the wording of this line varies by
            // device.
            append(report, "", "当前系统时间：", timeStr, "\n");

            // 系统当前运行时长
            append(report, "", "运行时长：", SystemClock.elapsedRealtime(), " ms\n");

            // SDK版本
            append(report, "", "SDK版本: ", "1001.0.3", "(", 9106, ")\n");

            // 品牌
            append(report, "", "品牌: ", Build.BRAND, "\n");

            // 型号
            append(report, "", "型号: ", Build.MODEL, "\n");

            // 制造商
            append(report, "", "制造商: ", Build.MANUFACTURER, "\n");

            // 设备参数
            append(report, "", "设备参数: ", Build.DEVICE, "\n");

            // CPU
            append(report, "", "CPU: ", getCpuInfo(), "\n");
            append(report, "", "CPU ABI: ", Build.CPU_ABI, "\n");
            append(report, "", "CPU ABI2: ", Build.CPU_ABI2, "\n");

            // 主板
            append(report, "", "主板: ", Build.BOARD, "\n");

            // 显示屏
            append(report, "", "显示屏: ", Build.DISPLAY, "\n");

            // Android SDK 版本
            append(report, "", "Android SDK版本: ", Build.VERSION.SDK, "\n");

            // 对应的安卓版本
            append(report, "", "系统版本: ", Build.VERSION.RELEASE, "\n");

            // device info mid
            append(report, "", "MID: ", HashUtil.hash(DeviceInfo.getRawDeviceId(getContext())), " | ",
                    DeviceInfo.getMid(getContext()), "\n");

            // 手机内存总大小
            append(report, "", "总内存: ", getTotalMemory(), "\n");

            // 手机内存可用大小
            append(report, "", "可用内存: ", getAvailMemory(), "\n");

            // Reached only after every append above has returned normally.
            result.success = true;
        } catch (Throwable e) {
            Logger.error("GetBasicInfoTask", "exec error: ", e);
            // The exception itself goes into the report under an error tag, after whatever lines
            // were already written.
            append(report, "ERROR_GetBasicInfoTask", "exec error: ", e, "\n");
        }
        return result;
    }
}
