/*
 * Request body that links face uids to a person id. It is serialized with the key and secret
 * fields under the annotated snake_case names.
 */
package com.dravelor.dravelor.API.contract;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.Expose;

public class _SetPersonRequest {
    /**
     * This is a plain String, like faces_uids in _RecognizeFacesRequest, so several uids must be
     * combined into one text value before setting.
     */
    @JsonProperty("faces_uids")
    @Expose
    private String facesUids;
    @JsonProperty("person_id")
    @Expose
    private String personId;

    /**
     * Sent as initialized unless setApiKey and setApiSecret replace them.
     */
    @JsonProperty("api_key")
    @Expose
    private String apiKey = "YOUR_API_KEY";
    @JsonProperty("api_secret")
    @Expose
    private String apiSecret = "YOUR_API_SECRET";

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setApiSecret(String apiSecret) {
        this.apiSecret = apiSecret;
    }

    public void setFacesUids(String facesUids) {
        this.facesUids = facesUids;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }
}
