package com.example.ui

/**
 * Sign-in progress shown by LoginScreen.
 */
sealed class LoginState {
    object Idle : LoginState()
    object Loading : LoginState()
    object Success : LoginState()
    data class Error(val message: String) : LoginState()
}

/**
 * Today's work counts as the server reports them; the dashboard falls back to the list sizes.
 */
data class ServerTodayWorkCounts(
    val myActive: Int,
    val available: Int,
    val finishedToday: Int
)
