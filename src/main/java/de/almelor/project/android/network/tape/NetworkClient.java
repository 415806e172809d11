/*
 * Wraps one task service and hands every added task to it. init stores a single client in the
 * app-wide AppContext.networkClient slot and leaves an existing one in place, so repeated calls
 * keep the first queue.
 */
package de.almelor.project.android.network.tape;

import android.content.Context;

import app.core.AppContext;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's request queue. Tasks run in the order they are added; each finished request is posted
 * on the event bus.
 */
public class NetworkClient {
    private final SO_ConnectionTaskService service;

    private NetworkClient(EventBus eventBus) {
        service = new SO_ConnectionTaskService(eventBus);
    }

    public static NetworkClient create(Context context, EventBus eventBus) {
        return new NetworkClient(eventBus);
    }

    /** Makes sure the queue exists; the application normally created it already. */
    public static void init(Context context) {
        if (AppContext.networkClient == null) {
            AppContext.networkClient = create(context, AppContext.getEventBus());
        }
    }

    public void add(SO_ConnectionTask task) {
        // Returns at once; the task runs later on the service's single worker thread, after every
        // task added before it.
        service.submit(task);
    }
}
