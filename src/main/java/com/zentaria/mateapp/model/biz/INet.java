package com.zentaria.mateapp.model.biz;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Retrofit results as RetrofitUtil hands them on: a 2xx reply, any other reply, or no reply.
 */
public interface INet {
    void onResponse(Call<ResponseBody> call, Response<ResponseBody> response);

    void onError(Call<ResponseBody> call, Response<ResponseBody> response);

    void onFailure(Call<ResponseBody> call, Throwable t);
}
