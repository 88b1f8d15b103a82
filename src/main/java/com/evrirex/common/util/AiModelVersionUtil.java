/*
 * Decides whether the built-in offline SDK version falls inside a given version range, using a
 * segment-wise comparison of dotted version strings.
 */
package com.evrirex.common.util;

public class AiModelVersionUtil {
    /**
     * Both bounds are inclusive: with min "2.7.0" and max "2.8", 2.7.1 is above the min at its
     * third segment and below the max at its second, so the result is true.
     */
    public static boolean checkIsDownloadAiModel(String minVersion, String maxVersion){
        if ((AiModelVersionUtil.compareVersion(AiModelVersionUtil.getAiOfflineSdkVersion(), minVersion) >= 0 ) && (AiModelVersionUtil.compareVersion(AiModelVersionUtil.getAiOfflineSdkVersion(), maxVersion) <= 0 )){
            return true;
        }else {
            return false;
        }
    }


    /**
     * 版本号比较
     * @param versionStr1
     * @param versionStr2
     * @return 如果 versionStr1 > versionStr2 返回正数, versionStr1 < versionStr2 返回负数, 相等返回0
     */
    public static int compareVersion(String versionStr1, String versionStr2) {
        String[] arr1 = versionStr1.split("\\.");
        String[] arr2 = versionStr2.split("\\.");

        int minLen = Math.min(arr1.length, arr2.length);
        int diff = 0;

        for (int i = 0; i < minLen; i++) {
            // A longer segment counts as larger before any character comparison, so numeric
            // segments order correctly; "10" beats "9" even though "1" sorts before "9".
            diff = arr1[i].length() - arr2[i].length();
            if (diff != 0) {
                break;
            }
            diff = arr1[i].compareTo(arr2[i]);
            if (diff != 0) {
                break;
            }
        }

        // When all shared segments match, the version with more segments wins; "2.7.1" against
        // "2.7" gives 1.
        return diff == 0 ? arr1.length - arr2.length : diff;
    }


    public static String getAiOfflineSdkVersion(){
        return "2.7.1";
    }
}
