package com.beltalin.teslatasker.exceptions

/**
 * Open base for the exceptions above. Its message is optional and goes straight to Exception.
 */
open class TeslaTaskerException(message: String? = null) : Exception(message)
