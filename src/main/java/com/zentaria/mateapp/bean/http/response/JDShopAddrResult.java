/*
 * Unwraps the JD address-list reply through addrs_response, result and data to a list of DataBean
 * addresses. Any level missing from the reply comes back null.
 */
package com.zentaria.mateapp.bean.http.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * jd.smart.open.alpha.config.getAddrs 返回对应的实体bean
 */
public class JDShopAddrResult {
    /**
     * Gson reads this field from the key given here, not from the field name. The field can be
     * renamed, but the annotation value must match the reply.
     */
    @SerializedName("jd_smart_open_alpha_config_getAddrs_response")
    private GetAddrsResponseBean addrs_response;

    public GetAddrsResponseBean getAddrs_response() { return addrs_response; }

    public static class GetAddrsResponseBean {
        private ResultBean result;

        public ResultBean getResult() { return result; }

        public static class ResultBean {
            private List<DataBean> data;

            public List<DataBean> getData() { return data; }

            /**
             * This type is also the parent of JDShopMsgResult's AddressBean, so fields added here
             * appear in that reply too.
             */
            public static class DataBean {
                private int id;
                private String name;
                private String mobile;
                private String full_address;

                public int getId() { return id; }
                public String getName() { return name; }
                public String getMobile() { return mobile; }
                public String getFull_address() { return full_address; }
            }
        }
    }
}
