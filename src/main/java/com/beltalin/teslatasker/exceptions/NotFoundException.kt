/*
 * Another message-carrying subtype of the shared TeslaTaskerException base.
 */
package com.beltalin.teslatasker.exceptions

class NotFoundException(failureMessage: String) : TeslaTaskerException(failureMessage)
