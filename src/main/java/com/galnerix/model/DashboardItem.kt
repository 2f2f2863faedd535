/*
 * Holds a title string and an Int thumbnail, both fixed at construction.
 */
package com.galnerix.model

class DashboardItem (val title:String, val thumbnail:Int)
