package com.nordatec.dsat.entity;

/**
 * desc :请求响应均需要填充的头
 */

public class ResponseHeader {

    /*
    status 返回代码及描述
    000 成功
    00l   方法出错（例如 http get /post 尝试失败,无法调用接口）
    002    接口出错 （提供参数错误 例如关键参数为空 出错）
    003 无数据
    999 未知错误
    998 不能提供服务
    */
    public static final String RESPONSE_SUCC="000";
    /**
     * Codes are three-character strings, so leading zeros count. Compare with equals against these
     * constants, never with == or as integers.
     */
    public static final String RESPONSE_ERR_GET_METHOD="001";
    public static final String RESPONSE_ERR_MISS_OR_UNKONWN_PARAM="002";
    public static final String RESPONSE_ERR_NO_DATA="003";
    public static final String RESPONSE_ERR_UNKONWN_ERR="999";
    public static final String RESPONSE_ERR_SERVER_NOT_READY="998";
    /**
     * status
     */
    private String status;

    /**
     * Leaves status null; RESPONSE_SUCC.equals(status) stays null-safe.
     */
    public ResponseHeader() {

    }

    public ResponseHeader(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
