package com.beltalin.teslatasker.commands

import java.util.Arrays

/**
 * Specifies a function argument.
 *
 * @property name The human-readable argument name.
 * @property type One of the type constants declared in the companion object.
 * @property min If this is a numerical type, specifies the minimum allowed value.
 * @property max If this is a numerical type, specifies the maximum allowed value.
 * @property step If this is a numerical type, specifies the step size allowed.
 * @property options If this is an enum type, specifies the allowed options.
 */
data class Argument(
    val name: String,
    val type: Int,
    val min: Double,
    val max: Double,
    val step: Double,
    val options: Array<String> = arrayOf()
) {
    /**
     * Type codes for Argument.type. The min, max and step fields apply only to DOUBLE and INT.
     */
    companion object {
        const val DOUBLE = 1
        const val INT = 2
        const val ENUMERATION = 3
        const val TEXT = 4
    }

    /**
     * Non-numeric arguments get -1.0 for min and max and a step of 1.0. These values are
     * placeholders and are never used as a range.
     */
    constructor(name: String, type: Int, options: Array<String>) : this(
        name,
        type,
        -1.0,
        -1.0,
        1.0,
        options
    )

    constructor(name: String, type: Int) : this(name, type, -1.0, -1.0, 1.0, arrayOf())

    /**
     * Overridden because data-class equality compares arrays by reference. Arrays.equals compares
     * options by content.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Argument

        if (name != other.name) return false
        if (type != other.type) return false
        if (min != other.min) return false
        if (max != other.max) return false
        if (step != other.step) return false
        if (!Arrays.equals(options, other.options)) return false

        return true
    }

    /**
     * Uses the same fields as equals, with Arrays.hashCode for options, so equal arguments hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + type
        result = 31 * result + min.hashCode()
        result = 31 * result + max.hashCode()
        result = 31 * result + step.hashCode()
        result = 31 * result + Arrays.hashCode(options)
        return result
    }
}
