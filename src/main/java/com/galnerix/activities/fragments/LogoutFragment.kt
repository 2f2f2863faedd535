/*
 * Logs the user out as soon as its view is created: it clears every session field kept in
 * DataHolder, deletes both kinds of stored user data through PrefManager, then restarts at
 * Dashboard. prefManager is created in onCreateView, which runs before onViewCreated, so the safe
 * calls below do reach it.
 */
package com.galnerix.activities.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.galnerix.R
import com.galnerix.activities.Dashboard
import com.galnerix.common.DataHolder
import com.galnerix.common.PrefManager

class LogoutFragment : Fragment() {
  private var prefManager: PrefManager? = null

  /**
   * requireActivity throws if the fragment is not attached.
   */
  private val mActivity: FragmentActivity
     get() = requireActivity()

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    val rootView = inflater.inflate(R.layout.fragment_logout, container, false)
    prefManager = PrefManager(mActivity)
    return rootView
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    DataHolder.policyDetailsResponse = null
    DataHolder.claimDetailsResponse = null
    DataHolder.loginResponse = null
    DataHolder.memberCardDetailsResponse = null
    DataHolder.loginResponseHrAgBr = null
    DataHolder.policyNo = null
    DataHolder.empCode = null
    DataHolder.companyCodePosition = 0
    DataHolder.policyTypePosition = 0
    DataHolder.registrationRequest = null

    prefManager?.deleteUserData(requireContext())
    prefManager?.deleteUserDataHrAgBr(requireContext())

    val loginIntent = Intent(mActivity, Dashboard::class.java)
    // NEW_TASK with CLEAR_TASK discards the existing task, so Back cannot return to logged-in
    // screens.
    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    mActivity.startActivity(loginIntent)
    mActivity.finish()
  }
}
