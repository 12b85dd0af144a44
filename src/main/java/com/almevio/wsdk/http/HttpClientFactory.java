package com.almevio.wsdk.http;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * One shared HTTP client for the SDK's requests.
 */
public class HttpClientFactory {

    private static HttpClient httpClient;

    public static synchronized HttpClient getHttpClient() {
        if (httpClient == null) {
            RequestConfig config = RequestConfig.custom()
                    .setConnectTimeout(10000)
                    .setSocketTimeout(15000)
                    .build();
            httpClient = HttpClientBuilder.create()
                    .setDefaultRequestConfig(config)
                    .setMaxConnPerRoute(20)
                    .setMaxConnTotal(20)
                    .build();
        }
        return httpClient;
    }
}
