package com.drabevan.aat.model.api

/**
 * Thrown when the server answers with "status":0; the message is the server's error text.
 */
class ApiException(message: String) : RuntimeException(message)
