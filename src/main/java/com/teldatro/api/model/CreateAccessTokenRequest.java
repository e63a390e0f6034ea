package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class CreateAccessTokenRequest {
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

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CreateAccessTokenRequest createAccessTokenRequest = (CreateAccessTokenRequest) o;
    return Objects.equals(this.grantType, createAccessTokenRequest.grantType) &&
        Objects.equals(this.clientId, createAccessTokenRequest.clientId) &&
        Objects.equals(this.clientSecret, createAccessTokenRequest.clientSecret) &&
        Objects.equals(this.email, createAccessTokenRequest.email) &&
        Objects.equals(this.password, createAccessTokenRequest.password);
  }

  @Override
  public int hashCode() {
    return Objects.hash(grantType, clientId, clientSecret, email, password);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class CreateAccessTokenRequest {\n");
    
    sb.append("    grantType: ").append(indent(grantType)).append("\n");
    sb.append("    clientId: ").append(indent(clientId)).append("\n");
    sb.append("    clientSecret: ").append(indent(clientSecret)).append("\n");
    sb.append("    email: ").append(indent(email)).append("\n");
    sb.append("    password: ").append(indent(password)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  private String indent(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
