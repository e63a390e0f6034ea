/*
 * Request body with one "password" string, set fluently and omitted under Gson's defaults while
 * null.
 */
package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

public class RemoteStartDriveRequest {
  @SerializedName("password")
  private String password = null;

  public RemoteStartDriveRequest withPassword(String password) {
    this.password = password;
    return this;
  }

}
