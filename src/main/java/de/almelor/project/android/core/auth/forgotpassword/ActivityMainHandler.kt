package de.almelor.project.android.core.auth.forgotpassword

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity

class ActivityMainHandler(text: String?, activity: FragmentActivity) {

    /**
     * Bound to the main looper, so posted work always runs on the UI thread, whichever thread
     * constructs this.
     */
    private val mHandler: Handler = Handler(Looper.getMainLooper())
}
