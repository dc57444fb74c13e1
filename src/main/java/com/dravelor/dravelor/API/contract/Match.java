/*
 * One candidate match for a face: the uid of the matched face, a person name, a confidence score
 * and a match verdict. All four are filled from the snake_case JSON keys named in the annotations,
 * and FacesMatch groups these per queried face.
 */
package com.dravelor.dravelor.API.contract;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.Expose;

public class Match {

    /**
     * Boxed Float, so it stays null when "confidence" is absent from the reply.
     */
    @JsonProperty("confidence")
    @Expose
    private Float confidence;
    @JsonProperty("face_uid")
    @Expose
    private String faceUid;
    /**
     * Boxed Boolean: a reply without "is_match" leaves it null, and auto-unboxing that null in a
     * boolean test throws NullPointerException.
     */
    @JsonProperty("is_match")
    @Expose
    private Boolean isMatch;
    @JsonProperty("person_name")
    @Expose
    private String personName;

    /**
     * 
     * @return
     *     The confidence
     */
    public Float getConfidence() {
        return confidence;
    }

    /**
     * 
     * @return
     *     The faceUid
     */
    public String getFaceUid() {
        return faceUid;
    }

    /**
     * 
     * @return
     *     The isMatch
     */
    public Boolean getIsMatch() {
        return isMatch;
    }

    /**
     * 
     * @return
     *     The personName
     */
    public String getPersonName() {
        return personName;
    }

    /**
     * 
     * @param confidence
     *     The confidence
     */
    public void setConfidence(Float confidence) {
        this.confidence = confidence;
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
     * @param isMatch
     *     The is_match
     */
    public void setIsMatch(Boolean isMatch) {
        this.isMatch = isMatch;
    }

    /**
     * 
     * @param personName
     *     The person_name
     */
    public void setPersonName(String personName) {
        this.personName = personName;
    }

}
