/*
 * Declares two loadData methods, one taking an id, and both have empty bodies.
 */
package com.zentaria.mateapp.util;

public class BaseDate {

    public void loadData(){

    }

    public void loadData(String id){

    }

}
