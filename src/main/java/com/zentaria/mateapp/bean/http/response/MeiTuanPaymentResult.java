/*
 * Holds the result of an order payment call: a cashier URL, a nested DataBean of payment
 * parameters, a long imestamp, an order id and a numeric type. DataBean keeps its six values as
 * strings, including needLogin, which is a string rather than a boolean. All fields start null or
 * zero and change only through the setters.
 */
package com.zentaria.mateapp.bean.http.response;

/**
 * 美团订单支付返回对应的实体bean
 */
public class MeiTuanPaymentResult {

    private String cashierUrl;
    /**
     * Null until setData runs; getData returns the same object, so changes made through it affect
     * this result.
     */
    private DataBean data;
    private long imestamp;
    /**
     * Kept as a string, so ids keep leading zeros and have no numeric range.
     */
    private String order_id;
    private int type;

    public String getCashierUrl() {
        return cashierUrl;
    }

    public void setCashierUrl(String cashierUrl) {
        this.cashierUrl = cashierUrl;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public long getImestamp() {
        return imestamp;
    }

    public void setImestamp(long imestamp) {
        this.imestamp = imestamp;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Static nested, so it can be created without a surrounding result.
     */
    public static class DataBean {
        private String auth;
        private String ext_param;
        private String nb_app;
        private String needLogin;
        private String pay_token;
        private String tradeno;

        public String getAuth() {
            return auth;
        }

        public void setAuth(String auth) {
            this.auth = auth;
        }

        public String getExt_param() {
            return ext_param;
        }

        public void setExt_param(String ext_param) {
            this.ext_param = ext_param;
        }

        public String getNb_app() {
            return nb_app;
        }

        public void setNb_app(String nb_app) {
            this.nb_app = nb_app;
        }

        public String getNeedLogin() {
            return needLogin;
        }

        public void setNeedLogin(String needLogin) {
            this.needLogin = needLogin;
        }

        public String getPay_token() {
            return pay_token;
        }

        public void setPay_token(String pay_token) {
            this.pay_token = pay_token;
        }

        public String getTradeno() {
            return tradeno;
        }

        public void setTradeno(String tradeno) {
            this.tradeno = tradeno;
        }
    }
}
