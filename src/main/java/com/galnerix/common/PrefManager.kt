/*
 * Keeps the user's role, name and two kinds of login record under separate keys of one private
 * SharedPreferences file. The two records are stored as Gson JSON strings and parsed back into
 * User or LoginResponseHrAgBr on each read. Writes go through apply(), so a read right after a
 * save already sees the new value.
 */
package com.galnerix.common

import android.content.Context

import com.galnerix.network.LoginResponseHrAgBr
import com.galnerix.network.User
import com.google.gson.Gson

/**
 * Keeps the chosen role, the user name and the logged-in user in SharedPreferences, so they
 * outlive the screen and the process.
 */
class PrefManager(context: Context) {

    private val preferences = context.getSharedPreferences("galnerix", Context.MODE_PRIVATE)

    fun setUserRole(role: String) = preferences.edit().putString("userRole", role).apply()

    /**
     * The non-null default makes the !! hold, so an unset role reads as an empty string.
     */
    fun getUserRole(): String = preferences.getString("userRole", "")!!

    fun setUserName(name: String) = preferences.edit().putString("userName", name).apply()

    fun getUserName(): String = preferences.getString("userName", "")!!

    fun saveUserData(context: Context, user: User) =
        preferences.edit().putString("userData", Gson().toJson(user)).apply()

    /**
     * Null when nobody is logged in.
     */
    fun getUserdata(context: Context): User? =
        preferences.getString("userData", null)?.let { Gson().fromJson(it, User::class.java) }

    fun deleteUserData(context: Context) = preferences.edit().remove("userData").apply()

    fun saveUserDataHrAgBr(context: Context, response: LoginResponseHrAgBr) =
        preferences.edit().putString("userDataHrAgBr", Gson().toJson(response)).apply()

    fun getUserdataHrAgBr(context: Context): LoginResponseHrAgBr? =
        preferences.getString("userDataHrAgBr", null)?.let { Gson().fromJson(it, LoginResponseHrAgBr::class.java) }

    /**
     * Removes only the HrAgBr record; a User saved under userData stays.
     */
    fun deleteUserDataHrAgBr(context: Context) = preferences.edit().remove("userDataHrAgBr").apply()
}
