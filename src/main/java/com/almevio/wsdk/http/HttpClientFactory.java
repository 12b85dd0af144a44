/*
 * Builds one Apache HttpClient on the first call and returns that same instance afterwards. The
 * client pools connections for both http and https. Requests that bring no config of their own get
 * a 10 s connect timeout and a 15 s socket timeout.
 */
package com.almevio.wsdk.http;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * One shared HTTP client for the SDK's requests, over https or http.
 */
public class HttpClientFactory {

    private static HttpClient httpClient;

    /**
     * synchronized makes the null check and the assignment one step, so two threads calling first
     * cannot build two clients.
     */
    public static synchronized HttpClient getHttpClient() {
        if (httpClient == null) {
            PoolingHttpClientConnectionManager connectionManager = new PoolingHttpClientConnectionManager(
                    RegistryBuilder.<ConnectionSocketFactory>create()
                            .register("http", PlainConnectionSocketFactory.getSocketFactory())
                            .register("https", SSLConnectionSocketFactory.getSocketFactory())
                            .build());
            // Both limits are 20, so one host can use the whole pool; a 21st concurrent request
            // waits for a connection to be released.
            connectionManager.setDefaultMaxPerRoute(20);
            connectionManager.setMaxTotal(20);
            // Timeouts are in milliseconds: 10000 ms to connect, 15000 ms of silence while reading
            // before failing.
            httpClient = HttpClientBuilder.create()
                    .setConnectionManager(connectionManager)
                    .setDefaultRequestConfig(RequestConfig.custom()
                            .setConnectTimeout(10000)
                            .setSocketTimeout(15000)
                            .build())
                    .build();
        }
        return httpClient;
    }
}
