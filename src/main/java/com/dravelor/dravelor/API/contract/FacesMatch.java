/*
 * Holds one face's uid together with the candidate matches returned for it;
 * _GetRecognizeResultResponse carries a list of these, and each entry in turn lists Match records.
 */
package com.dravelor.dravelor.API.contract;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class FacesMatch {

    @JsonProperty("face_uid")
    @Expose
    private String faceUid;
    /**
     * Starts as an empty list, so getMatches yields an empty list rather than null when the JSON
     * omits "matches"; an explicit JSON null or setMatches(null) still leaves it null.
     */
    @JsonProperty("matches")
    @Expose
    private List<Match> matches = new ArrayList<Match>();

    /**
     * 
     * @return
     *     The matches
     */
    public List<Match> getMatches() {
        return matches;
    }

    /**
     * 
     * @param faceUid
     *     The face_uid
     */
    public void setFaceUid(String faceUid) {
        this.faceUid = faceUid;
    }

    /**
     * 
     * @param matches
     *     The matches
     */
    public void setMatches(List<Match> matches) {
        this.matches = matches;
    }

}
