/*
 * Wraps already-encoded JSON bytes as a Retrofit request body, reporting their length and a JSON
 * content type that names the given charset.
 */
package com.dravelor.dravelor.API.rest;

import java.io.IOException;
import java.io.OutputStream;

import retrofit.mime.TypedOutput;

class JsonBody implements TypedOutput
{
    private final byte[] bytes;
    private final String contentType;

    /**
     * The bytes must already be in the charset named by encoding, since only the label is added
     * here.
     */
    public JsonBody( byte[] bytes, String encoding ) {

        this.bytes = bytes;
        this.contentType = "application/json; charset=" + encoding;
    }

    @Override
    public String fileName()
    {
        return null;
    }

    @Override
    public long length()
    {
        return bytes.length;
    }

    @Override
    public String mimeType() {
        return contentType;
    }

    @Override
    public void writeTo( OutputStream out ) throws IOException
    {
        out.write( bytes );
    }
}
