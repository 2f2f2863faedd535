/*
 * Pairs a policy id with an employee name to search by.
 */
package com.galnerix.network

data class SearchEmployeeName(val policyid:String,
                              val empname:String)
