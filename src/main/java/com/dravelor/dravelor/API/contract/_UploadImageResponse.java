package com.dravelor.dravelor.API.contract;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.Expose;

/**
 * Reply to an upload: the new image's uid plus a numeric and a text outcome.
 */
public class _UploadImageResponse {

    /**
     * Image uid
     */
    @JsonProperty("img_uid")
    @Expose
    private String imgUid;

    /**
     * Numeric response code
     */
    @JsonProperty("int_response")
    @Expose
    private Integer intResponse;

    /**
     * String representation of response outcome
     */
    @JsonProperty("string_response")
    @Expose
    private String stringResponse;

    /**
     * 
     * @return
     *     The imgUid
     */
    public String getImgUid() {
        // Same JSON key, img_uid, as the field in _GetImageInfoRequest.
        return imgUid;
    }

    /**
     * 
     * @return
     *     The intResponse
     */
    public Integer getIntResponse() {
        // Boxed Integer, so a missing code stays null instead of 0.
        return intResponse;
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
     * @param imgUid
     *     The img_uid
     */
    public void setImgUid(String imgUid) {
        this.imgUid = imgUid;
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
     * @param stringResponse
     *     The string_response
     */
    public void setStringResponse(String stringResponse) {
        this.stringResponse = stringResponse;
    }

}
