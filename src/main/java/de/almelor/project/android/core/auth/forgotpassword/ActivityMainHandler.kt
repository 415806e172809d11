package de.almelor.project.android.core.auth.forgotpassword

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import androidx.fragment.app.FragmentActivity
import app.core.AppContext
import de.almelor.project.android.core.events.AuthenticationEvent

/**
 * The company web app's way into the authentication screens: exposed to the page as
 * "FoxdoxAngular", each method asks the host activity for one screen (AuthenticationEvent).
 */
class ActivityMainHandler(text: String?, activity: FragmentActivity) {

    /**
     * Bound to the main looper, so posted work always runs on the UI thread, whichever thread
     * constructs this.
     */
    private val mHandler: Handler = Handler(Looper.getMainLooper())

    /** The page calls on its own thread; the screens change on the main thread. */
    private fun post(type: AuthenticationEvent.Type, data: String? = null) {
        mHandler.post { AppContext.getEventBus().post(AuthenticationEvent(type, data)) }
    }

    @JavascriptInterface
    fun completeProfile(kvId: String?) = post(AuthenticationEvent.Type.AuthenticationCompleteProfile, kvId)

    @JavascriptInterface
    fun changeUsername() = post(AuthenticationEvent.Type.AuthenticationChangeUsername)

    @JavascriptInterface
    fun requestCredentials() = post(AuthenticationEvent.Type.AuthenticationRequestCredentials)

    @JavascriptInterface
    fun showTermsAndConditions() = post(AuthenticationEvent.Type.AuthenticationShowTAC)

    @JavascriptInterface
    fun showPrivacyPolicy() = post(AuthenticationEvent.Type.AuthenticationShowPP)

    @JavascriptInterface
    fun changePassword() = post(AuthenticationEvent.Type.AuthenticationChangePassword)
}
