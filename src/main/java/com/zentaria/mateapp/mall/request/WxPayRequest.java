/*
 * Carries the four text values for a payment request: price, uuid, commodity id and pay type.
 * MallService.get_wx_pay_method sends it as the request body.
 */
package com.zentaria.mateapp.mall.request;

public class WxPayRequest {

    /**
     * The field name starts with a capital letter, unlike its siblings.
     */
    private String PriceApp;
    private String uuid;
    private String commodityid;
    private String paytype;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCommodityid() {
        return commodityid;
    }

    public void setCommodityid(String commodityid) {
        this.commodityid = commodityid;
    }


    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getPriceApp() {
        return PriceApp;
    }

    /**
     * Assigns without "this." because the parameter name differs from the field name only in
     * letter case.
     */
    public void setPriceApp(String priceApp) {
        PriceApp = priceApp;
    }
}
