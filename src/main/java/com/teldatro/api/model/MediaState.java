/*
 * Single-flag model that Gson fills from JSON, printed by toString as a one-field block.
 */
package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;


public class MediaState {
  /**
   * The JSON key "remote_control_enabled" lands in a field named mediaControlEnabled; null means
   * the key was absent.
   */
  @SerializedName("remote_control_enabled")
  private Boolean mediaControlEnabled = null;

  @ApiModelProperty("")
  public Boolean getMediaControlEnabled() {
    return mediaControlEnabled;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MediaState {\n");
    
    sb.append("    mediaControlEnabled: ").append(indent(mediaControlEnabled)).append("\n");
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
