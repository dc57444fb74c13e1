/*
 * Request body asking for information about an uploaded image identified by its uid. It is
 * serialized with the key and secret fields under the annotated snake_case names.
 */
package com.dravelor.dravelor.API.contract;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.Expose;

public class _GetImageInfoRequest {
    @JsonProperty("img_uid")
    @Expose
    private String imgUid;

    /**
     * These initial strings are sent unless setApiKey and setApiSecret replace them first.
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

    public void setImgUid(String imgUid) {
        this.imgUid = imgUid;
    }
}
