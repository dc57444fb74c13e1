/*
 * Request body asking for the result of a recognition identified by a recognize uid. That uid is
 * the same key _RecognizeFacesResponse returns, and the key and secret fields are sent alongside
 * it.
 */
package com.dravelor.dravelor.API.contract;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.Expose;

public class _GetRecognizeResultRequest {

    @JsonProperty("recognize_uid")
    @Expose
    private String recognizeUid;

    /**
     * These initial values are serialized unless they are replaced through the setters first.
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

    public void setRecognizeUid(String recognizeUid) {
        this.recognizeUid = recognizeUid;
    }
}
