/*
 * Request body asking for one face by its uid. It is serialized with the key and secret fields
 * under the snake_case names given in the annotations.
 */
package com.dravelor.dravelor.API.contract;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.Expose;

public class _GetFaceImageRequest {
    @JsonProperty("face_uid")
    @Expose
    private String faceUid;

    /**
     * Unless setApiKey and setApiSecret are called before serialization, these initial strings are
     * what gets sent.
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

    public void setFaceUid(String faceUid) {
        this.faceUid = faceUid;
    }
}
