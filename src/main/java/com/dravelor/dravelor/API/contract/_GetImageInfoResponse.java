/*
 * Reply describing one stored image: its uid, a checksum, the original file name, the outcome
 * fields, and each detected face as a Face record. Each Face carries its own uid, position, size,
 * points and tags. The int_response and string_response pair has the same keys as in the other
 * response classes of this package.
 */
package com.dravelor.dravelor.API.contract;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class _GetImageInfoResponse {

    @JsonProperty("checksum")
    @Expose
    private String checksum;
    /**
     * Boxed Integer, so an absent code reads as null rather than zero.
     */
    @JsonProperty("int_response")
    @Expose
    private Integer intResponse;
    @JsonProperty("original_filename")
    @Expose
    private String originalFilename;
    @JsonProperty("string_response")
    @Expose
    private String stringResponse;
    @JsonProperty("uid")
    @Expose
    private String uid;
    /**
     * Initialized empty, so getFaces yields an empty list when "faces" is absent. A JSON null or
     * setFaces(null) still leaves it null, so callers iterating it should check for null.
     */
    @JsonProperty("faces")
    @Expose
    private List<Face> faces = new ArrayList<Face>();

    /**
     * 
     * @return
     *     The checksum
     */
    public String getChecksum() {
        return checksum;
    }

    /**
     * 
     * @return
     *     The faces
     */
    public List<Face> getFaces() {
        return faces;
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
     * @param checksum
     *     The checksum
     */
    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    /**
     * 
     * @param faces
     *     The faces
     */
    public void setFaces(List<Face> faces) {
        this.faces = faces;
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
     * @param originalFilename
     *     The original_filename
     */
    public void setOriginalFilename(String originalFilename) {
        this.originalFilename = originalFilename;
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
