/*
 * Signs a user in and builds the single locally stored session, either against the live API or,
 * when the repository reports offline, through a local demo flow. In live mode the login response
 * supplies the token and first profile fields, a best-effort /me call may override them, and the
 * normalised role decides whether the app may be used. Every successful path clears the old
 * session and jobs, inserts the new session row and keeps the token in SecureTokenStore rather
 * than in that row. Exceptions fall through to an outer handler that can still sign in the known
 * demo accounts locally.
 */
package com.example.data.repository

import android.os.Build
import android.util.Log
import com.example.data.local.SessionEntity
import com.example.data.remote.LoginResponse
import com.example.data.remote.MeResponse
import com.example.data.security.SecureTokenStore
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.FormBody

// Normalise role labels coming from the API into internal keys used by the app.
// Only the valeter, super_admin and developer keys may use this app; other roles are blocked with a clear message.
internal fun normaliseApiRole(rawRole: String?): String {
    // Trims, lower-cases and turns hyphens and spaces into underscores, so " Super-Admin " becomes
    // "super_admin"; a null role yields an empty string.
    val clean = rawRole?.trim()?.lowercase(Locale.ROOT)?.replace("-", "_")?.replace(" ", "_") ?: ""
    // Unknown labels come back cleaned but unmapped, e.g. "Dealer Manager" becomes
    // "dealer_manager", which isAllowedAppRole then rejects.
    return when (clean) {
        "super_admin", "super_user", "superadmin", "superuser", "platform_admin", "owner", "site_admin" -> "super_admin"
        "mobile_valeter", "valeter", "valet" -> "valeter"
        "developer", "dev" -> "developer"
        else -> clean
    }
}

/**
 * Expects a key already passed through normaliseApiRole; raw labels such as "Valet" only pass
 * after normalising.
 */
internal fun isAllowedAppRole(roleKey: String): Boolean = roleKey == "valeter" || roleKey == "super_admin" || roleKey == "developer"

/**
 * Runs on the IO dispatcher, and _isOffline picks the live or demo path.
 */
suspend fun ValetRepository.login(email: String, password: String, rememberMe: Boolean): Result<SessionEntity> = withContext(Dispatchers.IO) {
        try {
            val normalizedEmail = email.trim()
            if (!_isOffline.value) {
            // Live API mode: perform a real server login.
            try {
                // The trimmed email is sent as both email and username form fields, with the
                // device maker and model as the device name; the response may be null.
                val loginResponse = safeApiCall(
                    endpoint = "$siteBaseUrl/api/login.php",
                    responseModel = LoginResponse::class.java,
                    requestBuilder = {
                        post(
                            FormBody.Builder()
                                .add("email", normalizedEmail)
                                .add("username", normalizedEmail)
                                .add("password", password)
                                .add("device_name", "${Build.MANUFACTURER} ${Build.MODEL}")
                                .build()
                        ).build()
                    }
                )

                // A null response or blank token returns a failure before anything is written, and
                // a returned Result.failure does not reach the outer demo fallback.
                val token = loginResponse?.resolvedToken
                if (token.isNullOrBlank()) {
                    return@withContext Result.failure(Exception("Login succeeded, but no API token was returned by the server."))
                }

                var resolvedRole = loginResponse.resolvedRole ?: ""
                var resolvedRoleKey = normaliseApiRole(resolvedRole)
                // Fields missing from the login response get defaults chosen by role key,
                // admin-style values for super_admin or developer.
                var resolvedValeterId = loginResponse.resolvedValeterId ?: if (resolvedRoleKey == "super_admin" || resolvedRoleKey == "developer") "ADM-001" else "VAL-001"
                var resolvedName = loginResponse.resolvedName ?: normalizedEmail.substringBefore("@").replaceFirstChar { it.uppercase() }
                var resolvedDealershipId = loginResponse.resolvedDealershipId ?: if (resolvedRoleKey == "super_admin" || resolvedRoleKey == "developer") "PLATFORM" else "DS-001"
                var resolvedDealershipName = loginResponse.resolvedDealershipName ?: if (resolvedRoleKey == "super_admin" || resolvedRoleKey == "developer") "ValetFlow Platform" else "Dealership"

                // Best-effort /me lookup; non-blank values override the login response,
                // and a failure here never fails the login once the token has been issued.
                try {
                    val meResp = safeApiCall(
                        endpoint = "$siteBaseUrl/api/me.php",
                        responseModel = MeResponse::class.java,
                        requestBuilder = { tokenBearerBuilder(token).get().build() }
                    )
                    resolvedValeterId = meResp?.valeterId?.takeIf { it.isNotBlank() } ?: resolvedValeterId
                    resolvedName = meResp?.resolvedName?.takeIf { it.isNotBlank() } ?: resolvedName
                    resolvedDealershipId = meResp?.dealershipId?.takeIf { it.isNotBlank() } ?: resolvedDealershipId
                    resolvedDealershipName = meResp?.resolvedDealershipName?.takeIf { it.isNotBlank() } ?: resolvedDealershipName
                    resolvedRole = meResp?.role?.takeIf { it.isNotBlank() } ?: resolvedRole
                    // Recomputed so the access check below uses the /me role when it supplied one.
                    resolvedRoleKey = normaliseApiRole(resolvedRole)
                } catch (meEx: Exception) {
                    Log.e("ValetRepository", "getMe API request failed, using fields from login response", meEx)
                }

                // Enforce role-based access: this app is for valeters and super admins.
                if (!isAllowedAppRole(resolvedRoleKey)) {
                    return@withContext Result.failure(Exception("This app is only available for valeters or Super Admin API access. The server returned role: ${resolvedRole.ifBlank { "unknown" }}."))
                }

                // Developers are stored with the super_admin session role.
                val savedRole = if (resolvedRoleKey == "super_admin" || resolvedRoleKey == "developer") "super_admin" else "valeter"

                // The session row only ever holds the placeholder token text; the real token goes
                // to SecureTokenStore below.
                val session = SessionEntity(
                    valeterId = resolvedValeterId,
                    valeterName = resolvedName,
                    dealershipId = resolvedDealershipId,
                    dealershipName = resolvedDealershipName,
                    token = "[SECURED]",
                    rememberMe = rememberMe,
                    username = normalizedEmail,
                    role = savedRole
                )
                // Deleting first keeps at most one session, and clearing jobs stops the previous
                // user's jobs from surviving the switch.
                dao.deleteSession()
                dao.clearJobs()
                dao.insertSession(session)

                // Persist the token securely.
                SecureTokenStore.saveToken(context, token)

                // A developer also sees the Super Admin message, because savedRole was already
                // collapsed to super_admin.
                _connectionStatusMessage.value = if (savedRole == "super_admin") "Signed in as Super Admin" else "Signed in as Valeter"
                return@withContext Result.success(session)
            } catch (e: Exception) {
                Log.e("ValetRepository", "Live connection login failed", e)
                // Rethrown to the outer catch, which logs again and may still sign in a demo
                // account.
                throw e
            }
        } else {
            // DEMO MODE: offline simulation without server validation
            delay(800)
            val lowerEmail = normalizedEmail.lowercase(Locale.ROOT)
            // Because && binds tighter than ||, this rejects only an empty email or one with no
            // "@" that isn't one of the three demo names; any address containing "@" passes and
            // the password is never checked.
            if (normalizedEmail.isEmpty() || !("@" in normalizedEmail) && lowerEmail != "demo.user@sample.example" && lowerEmail != "demo" && lowerEmail != "superadmin") {
                return@withContext Result.failure(Exception("Invalid email or password. Hint: Use 'demo' to sign in."))
            }

            val isSuperAdmin = normalizedEmail.contains("superadmin", ignoreCase = true) || normalizedEmail.contains("developer", ignoreCase = true)

            val session = SessionEntity(
                valeterId = if (isSuperAdmin) "ADM-001" else "VAL-8012",
                valeterName = if (isSuperAdmin) "Super Admin" else if (lowerEmail == "demo") "Alex Thompson" else normalizedEmail.substringBefore("@").replaceFirstChar { it.uppercase() },
                dealershipId = if (isSuperAdmin) "PLATFORM" else "DS-405",
                dealershipName = if (isSuperAdmin) "ValetFlow Platform" else "Apex Premier Dealership",
                token = "[SECURED]",
                rememberMe = rememberMe,
                username = normalizedEmail,
                role = if (isSuperAdmin) "super_admin" else "valeter"
            )

            dao.deleteSession()
            dao.clearJobs()
            dao.insertSession(session)
            SecureTokenStore.saveToken(context, "mock_token_abc123xyz")
            // Seeds demo jobs under the new session's ids after the old jobs were cleared.
            seedInitialDemoData(session.valeterId, session.dealershipId, session.dealershipName)

            return@withContext Result.success(session)
        }
    } catch (e: Exception) {
        Log.e("ValetRepository", "Login attempt failed", e)
        // Demo accounts still sign in locally when the login attempt fails.
        val normalizedEmail = email.trim()
        
        // Set before the demo check, so even a successful fallback leaves this failure message
        // showing.
        _connectionStatusMessage.value = "Login failed: ${e.localizedMessage ?: "Unknown error"}"
        val lowerEmail = normalizedEmail.lowercase(Locale.ROOT)
        // Unlike demo mode, only exact matches of these four names qualify; any other email ends
        // in the failure below.
        if (lowerEmail == "demo.user@sample.example" || lowerEmail == "demo" || normalizedEmail.equals("superadmin", ignoreCase = true) || normalizedEmail.equals("developer", ignoreCase = true)) {
            val isSuperAdmin = normalizedEmail.equals("superadmin", ignoreCase = true) || normalizedEmail.equals("developer", ignoreCase = true)
            val session = SessionEntity(
                valeterId = if (isSuperAdmin) "ADM-001" else "VAL-8012",
                valeterName = if (isSuperAdmin) "Super Admin" else "Alex Thompson",
                dealershipId = if (isSuperAdmin) "PLATFORM" else "DS-405",
                dealershipName = if (isSuperAdmin) "ValetFlow Platform" else "Apex Premier Dealership",
                token = "[SECURED]",
                rememberMe = rememberMe,
                username = normalizedEmail,
                role = if (isSuperAdmin) "super_admin" else "valeter"
            )
            dao.deleteSession()
            dao.clearJobs()
            dao.insertSession(session)
            SecureTokenStore.saveToken(context, "mock_token_abc123xyz")
            seedInitialDemoData(session.valeterId, session.dealershipId, session.dealershipName)
            return@withContext Result.success(session)
        }
        // localizedMessage may be null here, and unlike the status message above it has no
        // "Unknown error" fallback.
        return@withContext Result.failure(Exception("Login failed: ${e.localizedMessage}."))
    }
}
