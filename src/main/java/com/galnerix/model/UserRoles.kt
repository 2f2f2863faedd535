/*
 * Holds a name and an Int thumbnail, both read-only after construction.
 */
package com.galnerix.model

class UserRoles(val name: String, val thumbnail: Int )
