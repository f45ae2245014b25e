/*
 * Defers a fragment's data loading until it is both visible to the user and its activity has been
 * created. It then calls the subclass's requestData once, unless a reload is forced.
 * setUserVisibleHint and onActivityCreated each record their half of the condition and then test
 * it, so loading happens on whichever of the two arrives second.
 */
package com.zentaria.mateapp.mall;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public abstract class LazyBaseFragment extends Fragment {
    /**
     *
     *fragment对用户是否可见
     */
    private boolean isUserVisible;
    /**
     *
     * 标记View是否已经初始化完成
     */
    private boolean isViewInit;
    /**
     *
     * 标记是否已经初始化数据
     */
    private boolean isInitData;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisible=isVisibleToUser;
        // The hint can arrive before the view exists. In that case this check does nothing and
        // onActivityCreated tries again.
        prepareLoadData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInit=true;
        prepareLoadData();
    }
    public boolean prepareLoadData(){
        return prepareLoadData(false);
    }

    /**
     *
     * forceUpDate 是否强制重新加载数据
     */
    public boolean prepareLoadData(boolean forceUpDate){
        // Example: if the fragment is visible and its view is ready at the first check, data loads
        // and true is returned. A later visible hint returns false unless forceUpDate is true.
        if (isUserVisible&&isViewInit&&(!isInitData||forceUpDate)){
            requestData();
            // The flag is set only after requestData returns, so an exception there leaves it
            // unset.
            isInitData=true;
            return true;
        }
        return false;
    }

    public  abstract void requestData();
}
