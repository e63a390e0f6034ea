package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class RemoteStartDriveRequest {
  @SerializedName("password")
  private String password = null;

  public RemoteStartDriveRequest withPassword(String password) {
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
    RemoteStartDriveRequest remoteStartDriveRequest = (RemoteStartDriveRequest) o;
    return Objects.equals(this.password, remoteStartDriveRequest.password);
  }

  @Override
  public int hashCode() {
    return Objects.hash(password);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class RemoteStartDriveRequest {\n");
    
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
