/*
 * Reply to a recognition request. It holds a numeric and a text outcome plus the recognize uid
 * that _GetRecognizeResultRequest takes to fetch the matches.
 */
package com.dravelor.dravelor.API.contract;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.Expose;

public class _RecognizeFacesResponse {

    /**
     * Integer rather than int, so an absent code is null rather than zero.
     */
    @JsonProperty("int_response")
    @Expose
    private Integer intResponse;
    /**
     * This is null when the reply omits "recognize_uid", in which case there is no value to pass
     * on to a result request.
     */
    @JsonProperty("recognize_uid")
    @Expose
    private String recognizeUid;
    @JsonProperty("string_response")
    @Expose
    private String stringResponse;

    /**
     * 
     * @return
     *     The intResponse
     */
    public Integer getIntResponse() {
        return intResponse;
    }

    /**
     * 
     * @return
     *     The recognizeUid
     */
    public String getRecognizeUid() {
        return recognizeUid;
    }

    /**
     * 
     * @return
     *     The stringResponse
     */
    public String getStringResponse() {
        return stringResponse;
    }

    /**
     * 
     * @param intResponse
     *     The int_response
     */
    public void setIntResponse(Integer intResponse) {
        this.intResponse = intResponse;
    }

    /**
     * 
     * @param recognizeUid
     *     The recognize_uid
     */
    public void setRecognizeUid(String recognizeUid) {
        this.recognizeUid = recognizeUid;
    }

    /**
     * 
     * @param stringResponse
     *     The string_response
     */
    public void setStringResponse(String stringResponse) {
        this.stringResponse = stringResponse;
    }
}
