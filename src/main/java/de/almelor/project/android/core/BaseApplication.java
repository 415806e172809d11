/*
 * Application base that builds the shared service from the service factory and app configuration.
 * When the event bus reports a new login, it resets per-user data: cached images (only with
 * caching on), three DAO tables, and the resource and content loaded flags.
 */
package de.almelor.project.android.core;

import de.almelor.project.android.core.Services.ServiceFactory;

import de.almelor.project.android.helper.ImageLoader;
import app.core.AppContext;
import app.framework.android.common.application.AppDatabaseHolder;
import app.dms.model.NewUserLoggedInEvent;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseApplication extends AppDatabaseHolder {
    @Override
    protected void initService() {
        service = ServiceFactory.create(getApplicationContext(), AppContext.serviceConfiguration);
    }

    @Subscribe
    public void onDMSNewUserLoggedInEvent(NewUserLoggedInEvent event) {
        // Drop the data cached for the previous user
        if (CoreApplication.isCacheEnabled()) {
            ImageLoader.clearCache(getFilesDir().getPath());
        }

        CoreApplication.getDaoSession().getFirstCallDao().deleteAll();
        CoreApplication.getDaoSession().getStringResourceItemDao().deleteAll();
        CoreApplication.getDaoSession().getStringContentItemDao().deleteAll();

        // Clearing these flags marks resources and content as needing a fresh load.
        CoreApplication.setResourcesLoaded(false);
        CoreApplication.setContentLoaded(false);
    }
}
