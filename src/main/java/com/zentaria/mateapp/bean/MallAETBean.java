/*
 * Holds one commodity's id, icon, name, price and purchase count as a Serializable value object.
 * The accessors expose icon as Image, name as Content and purchases as BuyNum.
 */
package com.zentaria.mateapp.bean;

import java.io.Serializable;

public class MallAETBean implements Serializable{
	private String commodityid;
	private String icon;
	private String name;
	private String price;
	private int purchases;

	public String getCommodityid() {
		return commodityid;
	}

	public void setCommodityid(String commodityid) {
		this.commodityid = commodityid;
	}

	public String getImage() {
		return icon;
	}
	public void setImage(String icon) {
		this.icon = icon;
	}
	public String getContent() {
		return name;
	}
	public void setContent(String name) {
		this.name = name;
	}
	public int getBuyNum() {
		return purchases;
	}
	public void setBuyNum(int purchases) {
		this.purchases = purchases;
	}

	@Override
	public String toString() {
		// Prints all five fields, price included, as name=value pairs.
		return "MallAETBean[" +
				"purchases=" + purchases +
				", price=" + price +
				", icon=" + icon +
				", name=" + name +
				", commodityid=" + commodityid +
				']';
	}
}
