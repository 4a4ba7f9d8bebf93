// Stand-in for the beta-access service, which is not rebuilt here. It refuses every account: the
// beta check stays in force, and only a test's own check function can approve.
package com.solsario.stubs

class BetaAccessService {
    /** Always false: no account is in the beta. */
    suspend fun isApproved(): Boolean = false
}
