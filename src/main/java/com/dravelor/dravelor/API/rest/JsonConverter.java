/*
 * Adapts a Jackson ObjectMapper to Retrofit's Converter: fromBody parses response streams into the
 * requested type, and toBody serializes request objects into a UTF-8 JsonBody.
 */
package com.dravelor.dravelor.API.rest;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * Converts request and response bodies to and from JSON with Jackson
 */
public class JsonConverter implements Converter
{
    private final ObjectMapper mapper;

    public JsonConverter( ObjectMapper mapper )
    {
        this.mapper = mapper;
    }

    @Override
    public Object fromBody( TypedInput body, Type type ) throws ConversionException
    {
        try
        {
            // Building a JavaType from the reflected Type keeps generic arguments, such as a
            // list's element type, when parsing.
            JavaType javaType = mapper.getTypeFactory().constructType( type );

            return mapper.readValue( body.in(), javaType );
        }
        catch( IOException e )
        {
            throw new ConversionException( e );
        }
    }

    @Override
    public TypedOutput toBody( Object object )
    {
        try
        {
            // getBytes uses the same charset that is written into the content type. IOExceptions
            // from serialization or encoding become AssertionError because toBody declares no
            // checked exception.
            return new JsonBody( mapper.writeValueAsString( object ).getBytes( "UTF-8" ), "UTF-8" );
        }
        catch( IOException e )
        {
            throw new AssertionError(e);
        }
    }
}
