/*
 * Checks JsonConverter, the bridge between Jackson and retrofit. fromBody reads a JSON body into
 * the named answer type, nested lists included. toBody writes a request as UTF-8 JSON whose
 * declared length matches what it writes. Broken JSON surfaces as retrofit's ConversionException.
 */
package com.dravelor.dravelor.API.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dravelor.dravelor.API.contract.Match;
import com.dravelor.dravelor.API.contract._GetImageInfoResponse;
import com.dravelor.dravelor.API.contract._GetRecognizeResultResponse;
import com.dravelor.dravelor.API.contract._RecognizeFacesRequest;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import retrofit.converter.ConversionException;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedOutput;

public class JsonConverterTest {
    final ObjectMapper mapper = new ObjectMapper();
    /**
     * The converter wraps this same mapper, so the test parses what the converter writes with the
     * settings the converter uses.
     */
    final JsonConverter converter = new JsonConverter(mapper);

    /**
     * Lets the JSON be written with single quotes inside Java strings: every ' becomes ", so no
     * test text may need a literal apostrophe.
     */
    static TypedByteArray body(String json) {
        return new TypedByteArray("application/json", json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void answersAreReadWithTheirNestedLists() throws Exception {
        // Snake-case keys such as recognize_uid and faces_matches map to the getters, and the
        // matches list nested inside faces_matches is read as Match objects.
        _GetRecognizeResultResponse result = (_GetRecognizeResultResponse) converter.fromBody(body(
                "{'int_response':0,'recognize_uid':'rec1','faces_matches':[{'face_uid':'f1','matches':"
                        + "[{'face_uid':'f2','confidence':0.95,'is_match':true,'person_name':'Ann@set'}]}]}"),
                _GetRecognizeResultResponse.class);
        assertEquals("rec1", result.getRecognizeUid());
        Match match = result.getFacesMatches().get(0).getMatches().get(0);
        assertEquals("f2", match.getFaceUid());
        assertEquals(0.95f, match.getConfidence(), 0);
        assertEquals(true, match.getIsMatch());
        assertEquals("Ann@set", match.getPersonName());

        // Whole and fractional numbers, such as 20 and 10.5, both read as floats.
        _GetImageInfoResponse info = (_GetImageInfoResponse) converter.fromBody(body(
                "{'int_response':0,'uid':'img1','faces':[{'uid':'f1','x':10.5,'y':20,'width':30,'height':40,'angle':0}]}"),
                _GetImageInfoResponse.class);
        assertEquals(30f, info.getFaces().get(0).getWidth(), 0);
        assertEquals(20f, info.getFaces().get(0).getY(), 0);
    }

    @Test
    public void requestsAreWrittenWithTheirKeys() throws Exception {
        _RecognizeFacesRequest request = new _RecognizeFacesRequest();
        request.setFacesUids("f1");
        request.setTargets("all@set");
        request.setParameters("");

        // The request is written through the converter exactly as retrofit would send it.
        TypedOutput out = converter.toBody(request);
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        out.writeTo(written);

        assertEquals("application/json; charset=UTF-8", out.mimeType());
        // length() must equal the bytes actually written, or a client that sets Content-Length
        // from it would cut or pad the body.
        assertEquals(written.size(), out.length());
        JsonNode json = mapper.readTree(written.toByteArray());
        // Compared as trees, so key order does not matter. api_key and api_secret are written even
        // though the test never sets them, so they come with the request object itself.
        assertEquals(mapper.readTree(body("{'faces_uids':'f1','targets':'all@set','parameters':'',"
                + "'api_key':'YOUR_API_KEY','api_secret':'YOUR_API_SECRET'}").getBytes()), json);
    }

    @Test
    public void malformedJsonIsAConversionError() {
        try {
            // The body stops after a key, so parsing fails; the converter must report this as
            // ConversionException rather than let the parser's own exception escape.
            converter.fromBody(body("{'int_response':"), _GetImageInfoResponse.class);
            fail();
        } catch (ConversionException expected) {
        }
    }
}
