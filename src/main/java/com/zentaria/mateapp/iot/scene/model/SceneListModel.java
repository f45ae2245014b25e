/*
 * One scene row exposed through getters only; images starts as an empty ArrayList rather than
 * null.
 */
package com.zentaria.mateapp.iot.scene.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景列表的一项; images为场景中设备的图标, 没有设备时为空列表
 */
public class SceneListModel {
    private String id;
    private String name;
    private List<String> images = new ArrayList<>();

    public String getId() { return id; }
    public String getName() { return name; }
    public List<String> getImages() { return images; }
}
