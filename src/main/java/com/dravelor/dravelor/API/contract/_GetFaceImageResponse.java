/*
 * Reply to a face image request. It carries numeric and text outcome fields, a uid, a nested Face
 * record describing the face, and the image content as a list of integers, all populated by
 * Jackson or Gson from the annotated snake_case keys.
 */
package com.dravelor.dravelor.API.contract;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class _GetFaceImageResponse {

    /**
     * Nested JSON object, deserialized into a Face using Face's own annotated keys.
     */
    @JsonProperty("face_info")
    @Expose
    private Face faceInfo;
    /**
     * Integer rather than int, so a missing "int_response" stays null instead of defaulting to
     * zero.
     */
    @JsonProperty("int_response")
    @Expose
    private Integer intResponse;
    @JsonProperty("string_response")
    @Expose
    private String stringResponse;
    @JsonProperty("uid")
    @Expose
    private String uid;
    /**
     * Image content arrives as a JSON array of integers rather than as base64 text. The field
     * starts as an empty list, so getFaceImage returns an empty list rather than null when the key
     * is missing.
     */
    @JsonProperty("face_image")
    @Expose
    private List<Integer> faceImage = new ArrayList<Integer>();

    /**
     * 
     * @return
     *     The faceImage
     */
    public List<Integer> getFaceImage() {
        return faceImage;
    }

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
     *     The stringResponse
     */
    public String getStringResponse() {
        return stringResponse;
    }

    /**
     * 
     * @return
     *     The uid
     */
    public String getUid() {
        return uid;
    }

    /**
     * 
     * @param faceImage
     *     The face_image
     */
    public void setFaceImage(List<Integer> faceImage) {
        this.faceImage = faceImage;
    }

    /**
     * 
     * @param faceInfo
     *     The face_info
     */
    public void setFaceInfo(Face faceInfo) {
        this.faceInfo = faceInfo;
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

    /**
     * 
     * @param uid
     *     The uid
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

}
