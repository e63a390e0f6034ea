/*
 * Its message goes straight to the TeslaTaskerException constructor.
 */
package com.beltalin.teslatasker.exceptions

class NetworkErrorException(message: String) : TeslaTaskerException(message)
