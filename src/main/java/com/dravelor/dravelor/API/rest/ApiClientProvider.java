/*
 * Lazily builds one Retrofit client for IApiClient and caches it in a static field, so every
 * caller shares the same adapter, converter and endpoint.
 */
package com.dravelor.dravelor.API.rest;

import com.fasterxml.jackson.databind.ObjectMapper;

import retrofit.RestAdapter;

public class ApiClientProvider
{

    private static IApiClient client;

    public static IApiClient getClient()
    {
        // The endpoint property is read only on the first call, and setting it later does not
        // affect the cached client.
        if( client == null )
        {
            // To parse Json object responses
            JsonConverter converter = new JsonConverter( new ObjectMapper() );

            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setConverter( converter )
                    .setEndpoint( System.getProperty( "dravelor.endpoint", "https://api.example/service_json.svc/" ) )
                    .setLogLevel( RestAdapter.LogLevel.BASIC )
                    .build();

            client = restAdapter.create( IApiClient.class );
        }

        return client;
    }
}
