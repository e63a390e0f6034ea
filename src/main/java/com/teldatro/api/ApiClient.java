/*
 * Creates Retrofit service proxies that parse JSON with Gson, against a base URL taken from a JVM
 * system property or from its default. createService runs configure itself when no builder exists
 * yet. It then applies any OkHttpClient set through setClient and builds a new Retrofit on every
 * call from one shared builder.
 */
package com.teldatro.api;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services for the owner API. The base URL comes from the system property
 * "teldatro.api.url"; call configure() before createService().
 */
public class ApiClient {
  public static final String API_URL_PROPERTY = "teldatro.api.url";
  public static final String DEFAULT_API_URL = "https://owner-api.teslamotors.com/";
  public static final String STREAMING_URL_PROPERTY = "teldatro.streaming.url";
  public static final String DEFAULT_STREAMING_URL = "https://streaming.vn.teslamotors.com/";

  private Retrofit.Builder adapterBuilder;
  private OkHttpClient okClient;

  public ApiClient() {
  }

  /** The owner API base URL, always ending with '/'. */
  public static String apiUrl() {
    return setting(API_URL_PROPERTY, DEFAULT_API_URL);
  }

  /** The streaming base URL, always ending with '/'. */
  public static String streamingUrl() {
    return setting(STREAMING_URL_PROPERTY, DEFAULT_STREAMING_URL);
  }

  /**
   * Falls back to the default when the property is unset and appends '/' when it is missing, so
   * "a/api" becomes "a/api/"; Retrofit rejects a base URL whose path does not end in '/'.
   */
  private static String setting(String property, String defaultValue) {
    String url = System.getProperty(property, defaultValue);
    return url.endsWith("/") ? url : url + "/";
  }

  public void configure() {
    // The URL is read once here, so a property changed after configure does not reach this
    // builder.
    adapterBuilder = new Retrofit.Builder()
        .baseUrl(apiUrl())
        .addConverterFactory(GsonConverterFactory.create());
  }

  public void setClient(OkHttpClient client) {
    this.okClient = client;
  }

  public <S> S createService(Class<S> serviceClass) {
    if (adapterBuilder == null) {
      configure();
    }
    if (okClient != null) {
      // The client stays on the shared builder, so a later setClient(null) leaves the earlier
      // client in effect.
      adapterBuilder.client(okClient);
    }
    return adapterBuilder.build().create(serviceClass);
  }
}
