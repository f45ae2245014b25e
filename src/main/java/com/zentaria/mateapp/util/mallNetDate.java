/*
 * BaseDate subclass that passes the JSON given to loadData straight to a BaseCallBack, which must
 * be set first.
 */
package com.zentaria.mateapp.util;

public class mallNetDate extends BaseDate{
    public BaseCallBack callBack;

    public void setBaseCallBack(BaseCallBack CallBack){
        this.callBack=CallBack;
    }
    @Override
    public void loadData(String json) {
        callBack.getData(json);
    }
    public interface BaseCallBack{

        void getData(String json);

    }
}
