/*
 * Declares the remote service calls as Retrofit interface methods. ApiClientProvider turns this
 * interface into a working client. JsonConverter serializes each request object to JSON, which is
 * posted to a path under the configured endpoint, and the parsed response arrives through the
 * callback.
 */
package com.dravelor.dravelor.API.rest;

import com.dravelor.dravelor.API.contract._GetFaceImageRequest;
import com.dravelor.dravelor.API.contract._GetFaceImageResponse;
import com.dravelor.dravelor.API.contract._GetImageInfoRequest;
import com.dravelor.dravelor.API.contract._GetImageInfoResponse;
import com.dravelor.dravelor.API.contract._GetRecognizeResultRequest;
import com.dravelor.dravelor.API.contract._GetRecognizeResultResponse;
import com.dravelor.dravelor.API.contract._RecognizeFacesRequest;
import com.dravelor.dravelor.API.contract._RecognizeFacesResponse;
import com.dravelor.dravelor.API.contract._SetPersonRequest;
import com.dravelor.dravelor.API.contract._SetPersonResponse;
import com.dravelor.dravelor.API.contract._UploadImageRequest;
import com.dravelor.dravelor.API.contract._UploadImageResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

/**
 * Defines, how API methods are called
 * Retrofit framework is used to parse responses into specified objects
 */
public interface IApiClient
{
    /**
     * Each method returns void and takes a Callback, so Retrofit runs the call asynchronously and
     * hands cb either the parsed response type or a failure; the path is appended to the endpoint
     * set in ApiClientProvider.
     */
    @POST("/GetImageInfo")
    void GetImageInfo( @Body _GetImageInfoRequest request, Callback<_GetImageInfoResponse> cb );

    @POST("/UploadImage")
    void UploadImage( @Body _UploadImageRequest request, Callback<_UploadImageResponse> cb );

    @POST("/RecognizeFaces")
    void RecognizeFaces( @Body _RecognizeFacesRequest request, Callback<_RecognizeFacesResponse> cb );

    @POST("/GetRecognizeResult")
    void GetRecognizeResult( @Body _GetRecognizeResultRequest request, Callback<_GetRecognizeResultResponse> cb );

    @POST("/SetPerson")
    void SetPerson( @Body _SetPersonRequest request, Callback<_SetPersonResponse> cb );

    @POST("/GetFaceImage")
    void GetFaceImage( @Body _GetFaceImageRequest request, Callback<_GetFaceImageResponse> cb );
}
