/*
 * Result of a recognition: the outcome fields, the recognize uid, and one FacesMatch per queried
 * face. Data is read from the top level down: getFacesMatches gives the FacesMatch entries, each
 * FacesMatch gives its Match list, and each Match holds the confidence, verdict and person name.
 */
package com.dravelor.dravelor.API.contract;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class _GetRecognizeResultResponse {

    /**
     * Boxed Integer; it is null when the reply has no "int_response".
     */
    @JsonProperty("int_response")
    @Expose
    private Integer intResponse;
    @JsonProperty("recognize_uid")
    @Expose
    private String recognizeUid;
    @JsonProperty("string_response")
    @Expose
    private String stringResponse;
    /**
     * Empty by default, so getFacesMatches returns an empty list when "faces_matches" is missing.
     * An explicit JSON null overrides that and yields null.
     */
    @JsonProperty("faces_matches")
    @Expose
    private List<FacesMatch> facesMatches = new ArrayList<FacesMatch>();


    /**
     * 
     * @return
     *     The facesMatches
     */
    public List<FacesMatch> getFacesMatches() {
        return facesMatches;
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
     * @param facesMatches
     *     The faces_matches
     */
    public void setFacesMatches(List<FacesMatch> facesMatches) {
        this.facesMatches = facesMatches;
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
