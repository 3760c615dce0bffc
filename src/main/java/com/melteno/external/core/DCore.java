/*
 * Central registry for the version providers of the bridge, kit and shell layers, plus a test-mode
 * flag and a test configuration, all held in static fields. The version getters read 0 for any
 * layer not yet registered, and isVersionMatch compares every layer's compatibility number with
 * the core's own.
 */
package com.melteno.external.core;

import com.melteno.external.core.i.IDVersion;

import org.json.JSONObject;

public class DCore {

    private static IDVersion bridgeVersionImpl;
    private static IDVersion kitVersionImpl;
    private static IDVersion shellVersionImpl;

    private static boolean isTestEnable;
    private static JSONObject testConfig;

    public static void setBridgeVersion(IDVersion versionImpl) {
        DCore.bridgeVersionImpl = versionImpl;
    }

    public static void setKitVersion(IDVersion versionImpl) {
        DCore.kitVersionImpl = versionImpl;
    }

    public static void setShellVersion(IDVersion versionImpl) {
        DCore.shellVersionImpl = versionImpl;
    }

    public static boolean isTestEnable() {
        return isTestEnable;
    }

    public static void setTestEnable(boolean isTestEnable) {
        DCore.isTestEnable = isTestEnable;
    }

    public static JSONObject getTestConfig() {
        return testConfig;
    }

    public static void setTestConfig(JSONObject testConfig) {
        DCore.testConfig = testConfig;
    }

    /**
     * Falls back to 0 when no provider is registered, which gives compat 0 and so makes
     * isVersionMatch false against the core's 100.
     */
    public static int getBridgeVersion() {
        return bridgeVersionImpl != null ? bridgeVersionImpl.getVersion() : 0;
    }

    public static int getKitVersion() {
        return kitVersionImpl != null ? kitVersionImpl.getVersion() : 0;
    }

    public static int getShellVersion() {
        return shellVersionImpl != null ? shellVersionImpl.getVersion() : 0;
    }

    public static boolean isVersionMatch(){
        int bridge = getCompatVersion(getBridgeVersion());
        int kit = getCompatVersion(getKitVersion());
        int shell = getCompatVersion(getShellVersion());
        int core =  getCompatVersion(getCoreVersion());
        // All four must agree on ver / 1000; for example a kit at 100512 gives 100 and matches
        // core 100000, while 101000 gives 101 and does not.
        return core == bridge && core == shell && core == kit;
    }

    public static String getVersionName(int ver){
        // For 102003: generation 102003/1000/100 = 1, feature 102003/1000%100 = 2, fix 102003%1000
        // = 3, giving "1.2.3"; the feature part is not zero-padded.
        return getGenerationCode(ver) + "." + getFeatureCode(ver) + "." + getFixCode(ver);
    }

    public static int getCompatVersion(int ver){
        return ver / 1000;
    }

    public static int getGenerationCode(int ver){
        return ver / 1000 / 100;
    }

    public static int getFeatureCode(int ver){
        return ver / 1000 % 100;
    }

    public static int getFixCode(int ver){
        return ver % 1000;
    }

    /**
     * <p>版本号字段解释（以六位数为例）：</p>
     * <p>> 第1位：主版本号</p>
     * <p>> 第2，3位：次版本号</p>
     * <p>> 最后三位：修订号</p>
     *
     * <p>版本号除以 1000 的结果相同（即前三位相同）时，版本相互兼容</p>
     *
     * @return 内核的版本号
     */
    public static int getCoreVersion() {
        return 100000;
    }
}
