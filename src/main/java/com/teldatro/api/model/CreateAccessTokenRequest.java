/*
 * Request body for a token grant, built with fluent setters that each return the same instance so
 * the calls chain.
 */
package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * No toString is defined, so Object's version prints the class name and hash code and none of the
 * field values.
 */
public class CreateAccessTokenRequest {
  /**
   * With Gson's defaults only the fields that have been set are written, so an unset client id or
   * email is left out entirely.
   */
  @SerializedName("grant_type")
  private String grantType = null;

  @SerializedName("client_id")
  private String clientId = null;

  @SerializedName("client_secret")
  private String clientSecret = null;

  @SerializedName("email")
  private String email = null;

  @SerializedName("password")
  private String password = null;

  public CreateAccessTokenRequest withGrantType(String grantType) {
    this.grantType = grantType;
    return this;
  }

  public CreateAccessTokenRequest withClientId(String clientId) {
    this.clientId = clientId;
    return this;
  }

  public CreateAccessTokenRequest withClientSecret(String clientSecret) {
    this.clientSecret = clientSecret;
    return this;
  }

  public CreateAccessTokenRequest withEmail(String email) {
    this.email = email;
    return this;
  }

  public CreateAccessTokenRequest withPassword(String password) {
    this.password = password;
    return this;
  }

}
