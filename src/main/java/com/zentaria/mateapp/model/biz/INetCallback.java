package com.zentaria.mateapp.model.biz;

import android.os.Bundle;

/**
 * A reply body as text, with the bundle the request was made with; or why there is none.
 */
public interface INetCallback {
    void onResponse(String json, Bundle bundle);

    void onFailure(String info);
}
