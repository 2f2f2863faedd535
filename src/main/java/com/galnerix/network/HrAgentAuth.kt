/*
 * Carries policy, employee, underwriter and login identifiers as six mutable strings, all required
 * at construction.
 */
package com.galnerix.network

import java.io.Serializable

data class HrAgentAuth(
        var PolicyID: String,
        var PolicyType: String,
        var EmpCode: String,
        var UnderwriterCode: String,
        var logintype: String,
        var logincode: String
) : Serializable
