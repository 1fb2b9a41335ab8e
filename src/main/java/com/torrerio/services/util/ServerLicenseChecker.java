/*
 * Static holder for license status. The license server and whether an offline license or a
 * hardware key exists are written through the setters and read back by the getters, with no
 * synchronization. isExpress instead derives its answer from ProductTypeUtil's product type.
 */
package com.torrerio.services.util;

/**
 * 服务许可相关状态
 */
public class ServerLicenseChecker {
    private static String licenseServer;

    private static boolean offLicenseExist;

    private static boolean hardWareKeyExist;

    public static String getLicenseServer() {
        return ServerLicenseChecker.licenseServer;
    }

    public static boolean isExpress() {
        // True only when the product type equals iExpress.
        if (ProductTypeUtil.getProductType().equals(ProductTypeUtil.ProductType.iExpress)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isHardWareKeyExist() {
        return hardWareKeyExist;
    }

    public static boolean isOffLicenseExist() {
        return offLicenseExist;
    }

    public static void setHardWareKeyExist(boolean hasHardWareKey) {
        hardWareKeyExist = hasHardWareKey;
    }

    public static void setLicenseServer(String licenseServer) {
        ServerLicenseChecker.licenseServer = licenseServer;
    }

    public static void setOffLicenseExist(boolean hasOffLicence) {
        ServerLicenseChecker.offLicenseExist = hasOffLicence;
    }
}
