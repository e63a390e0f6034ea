/*
 * Request body that pairs a roof state with an optional percent. Each constant's @SerializedName
 * makes Gson write its lowercase value, so VENT is sent as "vent".
 */
package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

public class MovePanoRoofRequest {
  @SerializedName("state")
  private State state = null;

  /**
   * With Gson's defaults an unset percent is omitted, and a value of 50.0 is written as 50.0.
   */
  @SerializedName("percent")
  private Double percent = null;

  public MovePanoRoofRequest withState(State state) {
    this.state = state;
    return this;
  }

  public MovePanoRoofRequest withPercent(Double percent) {
    this.percent = percent;
    return this;
  }

  public enum State {
    @SerializedName("vent")
    VENT("vent"),

    @SerializedName("close")
    CLOSE("close"),

    @SerializedName("open")
    OPEN("open"),

    @SerializedName("move")
    MOVE("move");

    private final String value;

    State(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    /** Returns the constant whose value equals text, or null when none does. */
    public static State fromValue(String text) {
      // Matching is exact and case-sensitive: "vent" gives VENT, while "Vent" or null gives null.
      for (State b : State.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }
}
