/*
 * Request body for recognizing a set of faces against targets, with optional parameters. The reply
 * is a _RecognizeFacesResponse whose recognize uid is then set on a _GetRecognizeResultRequest.
 */
package com.dravelor.dravelor.API.contract;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.Expose;

public class _RecognizeFacesRequest {

    /**
     * This is a single String, not a list, so any grouping of several face uids must already be
     * encoded in this text by the caller.
     */
    @JsonProperty("faces_uids")
    @Expose
    private String facesUids;
    /**
     * Flags and parameters for the recognition request
     */
    @JsonProperty("parameters")
    @Expose
    private String parameters;
    /**
     * Recognition targets
     */
    @JsonProperty("targets")
    @Expose
    private String targets;

    /**
     * These initial values are serialized unless they are replaced through setApiKey and
     * setApiSecret.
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

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public void setTargets(String targets) {
        this.targets = targets;
    }
}
