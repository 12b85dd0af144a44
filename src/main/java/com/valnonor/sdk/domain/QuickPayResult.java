/*
 * Reply to the quick-pay config request, reusing WindowResult's nested quick-pay data type.
 */
package com.valnonor.sdk.domain;

/**
 * 快捷支付配置
 */
public class QuickPayResult {

    private WindowResult.CData.QuickpayInfoData data;

    public WindowResult.CData.QuickpayInfoData getData() {
        return data;
    }
}
