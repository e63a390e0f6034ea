package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class ActuateTrunkRequest {
  @SerializedName("which_trunk")
  private String whichTrunk = null;

  public ActuateTrunkRequest withWhichTrunk(String whichTrunk) {
    this.whichTrunk = whichTrunk;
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
    ActuateTrunkRequest actuateTrunkRequest = (ActuateTrunkRequest) o;
    return Objects.equals(this.whichTrunk, actuateTrunkRequest.whichTrunk);
  }

  @Override
  public int hashCode() {
    return Objects.hash(whichTrunk);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ActuateTrunkRequest {\n");
    
    sb.append("    whichTrunk: ").append(indent(whichTrunk)).append("\n");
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
