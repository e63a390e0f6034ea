/*
 * Holds the token grant reply that Gson parses. Only the access token has a getter; the other
 * fields are visible only through toString.
 */
package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;


public class CreateAccessTokenResponse {
  @SerializedName("access_token")
  private String accessToken = null;

  @SerializedName("token_type")
  private String tokenType = null;

  /**
   * Both this field and createdAt are Long, so a fractional JSON number here fails the parse.
   */
  @SerializedName("expires_in")
  private Long expiresIn = null;

  @SerializedName("refresh_token")
  private String refreshToken = null;

  @SerializedName("created_at")
  private Long createdAt = null;

  @ApiModelProperty("")
  public String getAccessToken() {
    return accessToken;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class CreateAccessTokenResponse {\n");
    
    // The tokens are masked: RetryingCall writes every response body to the crash log.
    sb.append("    accessToken: ").append(mask(accessToken)).append("\n");
    sb.append("    tokenType: ").append(indent(tokenType)).append("\n");
    sb.append("    expiresIn: ").append(indent(expiresIn)).append("\n");
    sb.append("    refreshToken: ").append(mask(refreshToken)).append("\n");
    sb.append("    createdAt: ").append(indent(createdAt)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Returns the same four asterisks for any non-null token, so neither its content nor its length
   * shows; null still prints as "null", so a missing token stays visible.
   */
  private String mask(String token) {
    return token == null ? "null" : "****";
  }

  private String indent(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
