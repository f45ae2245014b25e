/*
 * Maps the JD skill-details reply. response, result and data are chained through getters to reach
 * the skill name, example and large icon.
 */
package com.zentaria.mateapp.bean.http.response;

import com.google.gson.annotations.SerializedName;

/**
 * jd.smart.open.alpha.skill.getSkillDetails 返回对应的实体bean
 */
public class JDShopSkillResult {
    @SerializedName("jd_smart_open_alpha_skill_getSkillDetails_response")
    private SkillDetailsResponse response;

    public SkillDetailsResponse getJdSmartOpenAlphaSkillGetSkill() { return response; }

    public static class SkillDetailsResponse {
        private ResultBean result;

        public ResultBean getResult() { return result; }
    }

    /**
     * ResultBean and DataBean sit beside SkillDetailsResponse rather than inside it. Gson follows
     * the field types, so the nesting of the classes does not matter.
     */
    public static class ResultBean {
        private DataBean data;

        public DataBean getData() { return data; }
    }

    public static class DataBean {
        private String skill_name;
        private String skill_example;
        private String skill_icon_big;

        public String getSkill_name() { return skill_name; }
        public String getSkill_example() { return skill_example; }
        public String getSkill_icon_big() { return skill_icon_big; }
    }
}
