/*
 * Unwraps the JD shopping-configuration reply down to data. data holds the switch value in
 * configInfo and an address in address, and each getter returns null when its level is absent.
 */
package com.zentaria.mateapp.bean.http.response;

import com.google.gson.annotations.SerializedName;

/**
 * jd.smart.open.alpha.config.getshoppingconf 返回对应的实体bean
 */
public class JDShopMsgResult {
    @SerializedName("jd_smart_open_alpha_config_getshoppingconf_response")
    private JdSmartOpenAlphaConfig config;

    public JdSmartOpenAlphaConfig getJdSmartOpenAlphaConfig() { return config; }

    public static class JdSmartOpenAlphaConfig {
        private ResultBean result;

        public ResultBean getResult() { return result; }

        public static class ResultBean {
            private DataBean data;

            public DataBean getData() { return data; }

            public static class DataBean {
                private ConfigInfoBean configInfo;
                private AddressBean address;

                public ConfigInfoBean getConfigInfo() { return configInfo; }
                public AddressBean getAddress() { return address; }

                public static class ConfigInfoBean {
                    private int switch_btn;

                    public int getSwitch_btn() { return switch_btn; }
                }

                /**
                 * Inherits id, name, mobile and full_address from the address-list DataBean. Gson
                 * fills inherited fields too, so one address shape serves both replies.
                 */
                public static class AddressBean extends JDShopAddrResult.GetAddrsResponseBean.ResultBean.DataBean {
                }
            }
        }
    }
}
