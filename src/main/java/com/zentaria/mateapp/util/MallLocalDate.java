/*
 * BaseDate subclass whose no-argument loadData does nothing.
 */
package com.zentaria.mateapp.util;

public class MallLocalDate extends BaseDate{

    @Override
    public void loadData() {
        
    }
}
