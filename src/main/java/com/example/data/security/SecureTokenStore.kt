package com.example.data.security

import android.content.Context

/**
 * Keeps the API token and the Remember Me credentials in the app's private SharedPreferences. The
 * password is kept only while Remember Me is on.
 */
object SecureTokenStore {
    private fun prefs(context: Context) =
        context.applicationContext.getSharedPreferences("valet_secure_store", Context.MODE_PRIVATE)

    fun saveToken(context: Context, token: String?) {
        prefs(context).edit().putString("token", token).apply()
    }

    fun getToken(context: Context): String? = prefs(context).getString("token", null)

    fun saveCredentials(context: Context, email: String, password: String, rememberMe: Boolean) {
        prefs(context).edit()
            .putString("email", email)
            .putString("password", if (rememberMe) password else null)
            .putBoolean("remember_me", rememberMe)
            .apply()
    }

    fun getSavedEmail(context: Context): String? = prefs(context).getString("email", null)

    fun getSavedPassword(context: Context): String? = prefs(context).getString("password", null)

    fun getRememberMe(context: Context): Boolean = prefs(context).getBoolean("remember_me", false)
}
