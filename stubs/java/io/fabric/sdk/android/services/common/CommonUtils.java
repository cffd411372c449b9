// Stand-in for the Fabric SDK helper io.fabric.sdk.android.services.common.CommonUtils, which
// Maven Central does not serve: only the empty-string check.
package io.fabric.sdk.android.services.common;

public final class CommonUtils {

    private CommonUtils() {
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
