/*
 * One search hit of any kind of goods, with sales, price, an int rating, icon, name and commodity
 * id, plus a tag set here.
 */
package com.zentaria.mateapp.mall.mallbean;

/**
 * 搜索结果的一项(应用/表情/音色)
 */
public class SearchBean {
    /**
     * tag has a setter but no getter in this class.
     */
    private int tag;
    private int purchases;
    private double price;
    /**
     * grade is an int here, unlike the string and double ratings of the other beans.
     */
    private int grade;
    private String icon;
    private String name;
    private String commodityid;

    public void setTag(int tag) { this.tag = tag; }
    public int getPurchases() { return purchases; }
    public void setPurchases(int purchases) { this.purchases = purchases; }
    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }
    public int getGrade() { return grade; }
    public void setGrade(int grade) { this.grade = grade; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCommodityid() { return commodityid; }
    public void setCommodityid(String commodityid) { this.commodityid = commodityid; }
}
