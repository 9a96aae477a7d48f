package com.torrinia.safe

/**
 * The server the app talks to and its OAuth client. Each comes from a system property
 * (safe.url, safe.client_id, safe.client_secret), so that a run points the app at the server
 * it starts.
 */
object AppConfig {
    /**
     * A getter, not a stored value: each read asks the system property again, so a later change is
     * seen.
     */
    val safeURL: String get() = System.getProperty("safe.url", "http://127.0.0.1:8000")
    val safeClientId: String get() = System.getProperty("safe.client_id", "safe-android-local")
    val safeClientSecret: String get() = System.getProperty("safe.client_secret", "local-stand-in-secret")
}
