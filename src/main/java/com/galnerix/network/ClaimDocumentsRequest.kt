/*
 * Request payload holding only a claim number, and not marked Serializable.
 */
package com.galnerix.network

data class ClaimDocumentsRequest(
    var Claimno :String
)
