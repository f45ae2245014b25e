/*
 * Read-only pair; if never filled, config_type is 0 and name is null.
 */
package com.zentaria.mateapp.iot.netconfig.model;

/**
 * 产品信息: 配网方式config_type和名称
 */
public class ProductModel {
    private int config_type;
    private String name;

    public int getConfig_type() { return config_type; }
    public String getName() { return name; }
}
