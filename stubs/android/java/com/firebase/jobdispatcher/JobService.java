/*
 * Binds to nothing and declares no onStartJob or onStopJob, unlike the library.
 */
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the job dispatcher library's JobService (the library is not served here): the base
 * of the app's job service; the app schedules no jobs, so nothing is bound to it.
 */
public abstract class JobService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
