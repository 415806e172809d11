/*
 * Holds what a location page observes and the position request it needs. locationRequest stays
 * null until prepareLocationRequest runs, so the page calls that first. fetchLocationItems does
 * nothing here, so the two LiveData fields only change when a subclass overrides it and posts to
 * them.
 */
package de.almelor.project.android.location.base

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.Priority
import de.almelor.project.android.core.database.AddressItem

/**
 * Base of a location page's ViewModel: the page observes loadingLiveData (true while the
 * addresses and their distances are being worked out) and locationsLiveData (the addresses of a
 * navigation item, each with its distance to the current position); a subclass fills both in
 * fetchLocationItems.
 */
open class BaseLocationViewModel(application: Application) : AndroidViewModel(application) {

    val loadingLiveData = MutableLiveData<Boolean>()
    val locationsLiveData = MutableLiveData<ArrayList<AddressItem>>()

    /** The request for position fixes, set by prepareLocationRequest. */
    var locationRequest: LocationRequest? = null
        /**
         * Only this class and its subclasses can replace the request; callers can only read it,
         * and a read before prepareLocationRequest sees null.
         */
        protected set

    /** Loads the address items of the navigation item with this id and posts them. */
    open fun fetchLocationItems(context: Context, navigationItemId: Long) {
    }

    /** Sets up the request for position fixes (balanced accuracy, every ten seconds). */
    open fun prepareLocationRequest(context: Context) {
        locationRequest = LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, 10000L).build()
    }
}
