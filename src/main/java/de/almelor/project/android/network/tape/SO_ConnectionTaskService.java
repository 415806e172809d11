/*
 * Owns one daemon worker thread that runs the submitted tasks in order, the shared logged-out flag
 * and the call in flight. Each run fills the task's request with a real answer, a 401 placeholder
 * or a status-0 failure. It then posts the request, followed by any timeout event, on the main
 * thread. Both static fields are shared by every instance, so cancelCurrent and setLoggedOut act
 * on whichever service is running.
 */
package de.almelor.project.android.network.tape;

import android.os.Handler;
import android.os.Looper;

import app.framework.android.base.network.events.ConnectionTimeOutEvent;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.android.base.common.network.http.HttpClientSetup;
import okhttp3.Call;
import org.greenrobot.eventbus.EventBus;
import sdk.android.app.common.network.json.JsonRequest;

/**
 * Runs the queued tasks one after the other on a worker thread and posts each finished request on
 * the event bus on the main thread. After a logout, tasks not marked to run when logged out are
 * answered with 401 without being sent, until a login succeeds again.
 */
public class SO_ConnectionTaskService {
    private static final int OPERATION_LOGIN = 7;

    /**
     * Volatile because setLoggedOut can be called from any thread while the worker reads the flag.
     */
    private static volatile boolean loggedOut;
    /** The call that runs now, null between tasks. */
    private static volatile Call currentCall;

    /**
     * A single thread means tasks never overlap, which the single currentCall slot relies on. The
     * thread is a daemon, so it does not keep the process alive.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "SO_ConnectionTaskService");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final EventBus eventBus;

    SO_ConnectionTaskService(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    public static void setLoggedOut(boolean loggedOut) {
        SO_ConnectionTaskService.loggedOut = loggedOut;
    }

    /** Cancels the running task's call; its request is then answered as failed. */
    public static void cancelCurrent() {
        Call call = currentCall;
        if (call != null) {
            call.cancel();
        }
    }

    void setCurrentCall(Call call) {
        currentCall = call;
    }

    void postProgress(JsonRequest request, int progress) {
        mainHandler.post(() -> eventBus.post(new DownloadProgressEvent(request, progress)));
    }

    void submit(SO_ConnectionTask task) {
        worker.execute(() -> run(task));
    }

    private void run(SO_ConnectionTask task) {
        Object timeout = null;
        // A skipped task is never sent and posts no progress, even with reportProgress. Its
        // request is still answered and posted, so listeners always hear back.
        if (loggedOut && !task.isRunWhenLoggedOut()) {
            task.getRequest().setResponse(401, new byte[0]);
        } else {
            try {
                task.execute(HttpClientSetup.getClient(), this);
            } catch (SocketTimeoutException e) {
                task.getRequest().setResponse(0, null);
                timeout = new ConnectionTimeOutEvent(task.getRequest());
            } catch (IOException | IllegalArgumentException e) {
                task.getRequest().setResponse(0, null);
            }
            // Cleared once the call has ended, so a later cancelCurrent cannot reach a finished
            // call.
            currentCall = null;
            if (task.isReportProgress()) {
                // the end of the download: 100, or -1 when it failed or was cancelled
                postProgress(task.getRequest(), task.getRequest().hasError() ? -1 : 100);
            }
            // A successful login lifts the logged-out block for every task queued after it.
            if (task.getRequest().getJSONOperation().getJSONOperationType() == OPERATION_LOGIN
                    && !task.getRequest().hasError()) {
                loggedOut = false;
            }
        }
        final Object timeoutEvent = timeout;
        mainHandler.post(() -> {
            eventBus.post(task.getRequest());
            if (timeoutEvent != null) {
                eventBus.post(timeoutEvent);
            }
        });
    }
}
