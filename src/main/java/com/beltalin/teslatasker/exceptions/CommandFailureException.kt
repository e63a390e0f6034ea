/*
 * Message-less failure type under the shared TeslaTaskerException base.
 */
package com.beltalin.teslatasker.exceptions

class CommandFailureException : TeslaTaskerException()
