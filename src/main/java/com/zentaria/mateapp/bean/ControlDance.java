/*
 * Write-only request holder: every field has a setter and none a getter, so its content leaves
 * only through serialization. datas reuses the step type from DanceBean, so a fetched step list
 * can be sent back unchanged.
 */
package com.zentaria.mateapp.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 舞蹈的上传/查询/删除请求; 未设置的id不发送
 */
public class ControlDance implements Serializable {
    private String userid;
    private long timestamp;
    private Integer id;
    private String actionName;
    private ArrayList<DanceBean.StatusDataBean.DatasBean> datas;

    public void setUserid(String userid) { this.userid = userid; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public void setId(int id) { this.id = id; }
    public void setActionName(String actionName) { this.actionName = actionName; }
    public void setDatas(ArrayList<DanceBean.StatusDataBean.DatasBean> datas) { this.datas = datas; }
}
