/*
 * Request body with an "on" flag and a "password"; under Gson's defaults either may be left null
 * and is then omitted.
 */
package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

public class ValetModeRequest {
  @SerializedName("on")
  private Boolean on = null;

  @SerializedName("password")
  private String password = null;

  public ValetModeRequest withOn(Boolean on) {
    this.on = on;
    return this;
  }

  public ValetModeRequest withPassword(String password) {
    this.password = password;
    return this;
  }

}
