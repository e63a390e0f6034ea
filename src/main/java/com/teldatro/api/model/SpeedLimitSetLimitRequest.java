/*
 * Request body with a whole-number "limit_mph"; Gson writes 65 as 65 and omits the key while it is
 * null.
 */
package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

public class SpeedLimitSetLimitRequest {
  @SerializedName("limit_mph")
  private Integer limitMph = null;

  public SpeedLimitSetLimitRequest withLimitMph(Integer limitMph) {
    this.limitMph = limitMph;
    return this;
  }

}
