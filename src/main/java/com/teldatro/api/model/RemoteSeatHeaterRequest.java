/*
 * Request body that chooses a seat heater and a level, each limited to the constants of its enum.
 * Gson writes a constant by its @SerializedName, which is text, so NUMBER_2 is sent as the JSON
 * string "2", not the number 2. Either field left null is omitted under Gson's defaults.
 */
package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

public class RemoteSeatHeaterRequest {
  @SerializedName("heater")
  private SeatHeater heater = null;

  @SerializedName("level")
  private SeatHeaterLevel level = null;

  public RemoteSeatHeaterRequest withHeater(SeatHeater heater) {
    this.heater = heater;
    return this;
  }

  public RemoteSeatHeaterRequest withLevel(SeatHeaterLevel level) {
    this.level = level;
    return this;
  }

  /**
   * Nine heater positions, "0" through "8".
   */
  public enum SeatHeater {
    @SerializedName("0")
    NUMBER_0("0"),

    @SerializedName("1")
    NUMBER_1("1"),

    @SerializedName("2")
    NUMBER_2("2"),

    @SerializedName("3")
    NUMBER_3("3"),

    @SerializedName("4")
    NUMBER_4("4"),

    @SerializedName("5")
    NUMBER_5("5"),

    @SerializedName("6")
    NUMBER_6("6"),

    @SerializedName("7")
    NUMBER_7("7"),

    @SerializedName("8")
    NUMBER_8("8");

    private final String value;

    SeatHeater(String value) {
      this.value = value;
    }

    /**
     * Returns the same text that Gson writes and that toString prints.
     */
    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    /** Returns the constant whose value equals text, or null when none does. */
    public static SeatHeater fromValue(String text) {
      // Exact string match over all constants; "9", " 1" or null returns null.
      for (SeatHeater b : SeatHeater.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  /**
   * Levels stop at "3", so fromValue("4") returns null here, though SeatHeater.fromValue("4")
   * gives NUMBER_4.
   */
  public enum SeatHeaterLevel {
    @SerializedName("0")
    NUMBER_0("0"),

    @SerializedName("1")
    NUMBER_1("1"),

    @SerializedName("2")
    NUMBER_2("2"),

    @SerializedName("3")
    NUMBER_3("3");

    private final String value;

    SeatHeaterLevel(String value) {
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
    public static SeatHeaterLevel fromValue(String text) {
      for (SeatHeaterLevel b : SeatHeaterLevel.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }
}
