/*
 * Holds shared string constants: one empty string and three fixed labels.
 */
package com.galnerix.common

object Constants {
    const val EMPTY_STRING = ""
    const val GROUP = "Group"
    const val INDIVIDUAL = "Individual"
    const val EMPLOYEE = "Employee"
}
