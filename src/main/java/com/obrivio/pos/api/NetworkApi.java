package com.obrivio.pos.api;

import com.obrivio.pos.entity.PeykDataDao;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface NetworkApi {
    @POST("/api/sms/peykdata")
    Call<PeykDataRepo> peykData(@Body List<PeykDataDao> peykList);
}
