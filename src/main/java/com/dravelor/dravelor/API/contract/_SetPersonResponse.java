/*
 * Reply to a person assignment, holding only the numeric and text outcome fields, filled from
 * "int_response" and "string_response".
 */
package com.dravelor.dravelor.API.contract;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.Expose;

public class _SetPersonResponse {

    /**
     * Boxed Integer, so an absent code stays null.
     */
    @JsonProperty("int_response")
    @Expose
    private Integer intResponse;
    @JsonProperty("string_response")
    @Expose
    private String stringResponse;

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
     * @param stringResponse
     *     The string_response
     */
    public void setStringResponse(String stringResponse) {
        this.stringResponse = stringResponse;
    }

}
