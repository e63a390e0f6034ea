/*
 * Inner value object whose single JSON key is the dotted "android.intent.extra.TEXT", written as
 * one literal key.
 */
package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

public class NavigationRequestRequestValue {
  @SerializedName("android.intent.extra.TEXT")
  private String text = null;

  public NavigationRequestRequestValue withText(String text) {
    this.text = text;
    return this;
  }

}
