/*
 * Request body for uploading an image, which can be supplied as base64 text, a URL, or a list of
 * integers. The original file name, detection flags and key and secret fields are sent with it.
 * The matching reply is _UploadImageResponse, whose img_uid identifies the image in later
 * _GetImageInfoRequest calls.
 */
package com.dravelor.dravelor.API.contract;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.Expose;

import java.util.List;

public class _UploadImageRequest {

    /**
     * base64 encoded image file
     */
    @JsonProperty("image_base64")
    @Expose
    private String imageBase64;
    /**
     * Name of original image file (what is it before uploading)
     */
    @JsonProperty("original_filename")
    @Expose
    private String originalFilename;
    /**
     * URL address of image.
     */
    @JsonProperty("url")
    @Expose
    private String url;

    /**
     * These initial strings go out unless setApiKey and setApiSecret replace them before
     * serialization.
     */
    @JsonProperty("api_key")
    @Expose
    private String apiKey = "YOUR_API_KEY";
    @JsonProperty("api_secret")
    @Expose
    private String apiSecret = "YOUR_API_SECRET";

    /**
     * Flags that affect detection process
     */
    @JsonProperty("detection_flags")
    @Expose
    private String detectionFlags = "";
    /**
     * Image file content as a list of integers.
     */
    @JsonProperty("image")
    @Expose
    private List<Integer> image = null;

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setApiSecret(String apiSecret) {
        this.apiSecret = apiSecret;
    }

    public void setDetectionFlags(String detectionFlags) {
        this.detectionFlags = detectionFlags;
    }

    /**
     * Unlike detectionFlags, this list defaults to null. Whether a null field appears in the
     * output depends on the serializer: Gson skips nulls by default, while Jackson writes them by
     * default.
     */
    public void setImage(List<Integer> image) {
        this.image = image;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    public void setOriginalFilename(String originalFilename) {
        this.originalFilename = originalFilename;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
