/*
 * Carries a failure message; catch blocks tell it apart by type alone.
 */
package com.beltalin.teslatasker.exceptions

class InvalidCredentialException(failureMessage: String) : TeslaTaskerException(failureMessage)
