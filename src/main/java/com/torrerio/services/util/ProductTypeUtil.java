/*
 * Reads the system property on every call, with no caching, so a later System.setProperty takes
 * effect at once.
 */
package com.torrerio.services.util;

/**
 * 产品类型。类型由系统属性 {@value #PRODUCT_TYPE_PROPERTY} 给出（取 {@link ProductType} 的常量名），未给出或无法识别时为
 * {@link ProductType#STANDARD}。
 */
public final class ProductTypeUtil {

    public static final String PRODUCT_TYPE_PROPERTY = "com.torrerio.services.productType";

    /**
     * 产品类型
     */
    public enum ProductType {
        STANDARD, iExpress
    }

    private ProductTypeUtil() {
    }

    public static ProductType getProductType() {
        String type = System.getProperty(PRODUCT_TYPE_PROPERTY);
        if (type != null) {
            for (ProductType productType : ProductType.values()) {
                // The match is case-sensitive after trimming. " iExpress " gives iExpress, while
                // "IEXPRESS" or an empty value falls back to STANDARD.
                if (productType.name().equals(type.trim())) {
                    return productType;
                }
            }
        }
        return ProductType.STANDARD;
    }
}
