/*
 * Request body with one "which_trunk" string, set by a fluent setter; under Gson's defaults the
 * key is left out while it is null.
 */
package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

public class ActuateTrunkRequest {
  @SerializedName("which_trunk")
  private String whichTrunk = null;

  public ActuateTrunkRequest withWhichTrunk(String whichTrunk) {
    this.whichTrunk = whichTrunk;
    return this;
  }

}
