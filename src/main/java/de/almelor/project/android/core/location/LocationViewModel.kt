/*
 * Loads the address items assigned to one navigation item through a raw join query, then publishes
 * them to locationsLiveData with distances to the device's last known location filled in.
 * loadingLiveData goes true at the start and back to false on each way out: no database session,
 * location success, location failure, or missing permission. Without location permission it asks
 * the user for it and publishes no list.
 */
package de.almelor.project.android.core.location

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import com.google.android.gms.location.LocationServices
import de.almelor.project.android.core.CoreApplication
import de.almelor.project.android.core.database.AddressItem
import de.almelor.project.android.core.database.AddressItemDao
import de.almelor.project.android.core.database.NavigationOrganizationAssignmentDao
import de.almelor.project.android.core.database.OrganizationItemDao
import de.almelor.project.android.location.base.BaseLocationViewModel
import de.almelor.project.android.location.base.LocationPermissionPrompt
import kotlinx.coroutines.launch
import org.greenrobot.greendao.query.LazyList

class LocationViewModel(application: Application) : BaseLocationViewModel(application) {

    private val TAG = "SO_CoreMapViewModel"

    /**
     * Loads the address items of a navigation item and fills in their distance to the current position.
     * @param navigationItemId the Id of the local navigation item holding the assigned organizations.
     */
    @SuppressLint("MissingPermission")
    override fun fetchLocationItems(context: Context, navigationItemId: Long) {
        Log.d(LocationViewModel::class.java.simpleName, "fetchLocationItem operation with ID $navigationItemId")
        // Cleared again in the listeners of the last location or in the permission-denied branch.
        loadingLiveData.value = true

        lateinit var addressItems: LazyList<AddressItem>
        prepareLocationRequest(context)
        // With no session the loading flag is reset and nothing is published.
        val daoSession = CoreApplication.openSession() ?: run { loadingLiveData.value = false; return }
        // T is the address table; the join keeps, for each organization assigned to this
        // navigation item, only its address with Sortid 1, ordered by the organization's Sortid.
        val addressItemsQueryBuilder = daoSession.addressItemDao.queryRawCreate(
            ", NAVIGATION_ORGANIZATION_ASSIGNMENT navorgass, ORGANIZATION_ITEM orga" +
                    " WHERE T." + AddressItemDao.Properties.Organizationitemid.columnName + " = navorgass." + NavigationOrganizationAssignmentDao.Properties.Organizationitemid.columnName +
                    " AND navorgass." + NavigationOrganizationAssignmentDao.Properties.Navigationitemid.columnName + " = " + navigationItemId +
                    " AND orga." + OrganizationItemDao.Properties.Id.columnName + " = T." + AddressItemDao.Properties.Organizationitemid.columnName +
                    " AND T." + AddressItemDao.Properties.Sortid.columnName + " = 1" +
                    " ORDER BY orga." + OrganizationItemDao.Properties.Sortid.columnName
        )
        // The lazy list is read completely and closed at once, so the loops below read loaded
        // entities and no cursor stays open.
        addressItems = addressItemsQueryBuilder.listLazy().apply { loadRemaining(); close() }
            // viewModelScope runs on the main thread and is cancelled when the ViewModel is
            // cleared, so the LiveData value setters below are allowed here.
            viewModelScope.launch {
                // Calculate the distances to current position
                loadingLiveData.value = true
                val addressesWithDistance = ArrayList<AddressItem>()
                val fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)

                // Counts as denied when either the fine or the coarse permission is missing.
                val isPermissionDenied = ContextCompat.checkSelfPermission(
                    context,
                    ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                    context.applicationContext,
                    ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
                if (
                    !isPermissionDenied
                ) {
                    // The last known location can be null, for example when the device has not
                    // determined a position yet; the success listener handles that case.
                    val task = fusedLocationClient.lastLocation
                    task.addOnSuccessListener { location ->

                        if (location != null) {
                            for (addressItem in addressItems) {
                                // Fill the distance in here on the fly
                                if (addressItem.getLatitude() != 0.0 || addressItem.getLongitude() != 0.0) { //don't set a distance if there are no coordinates in the location
                                    // Only items without a stored distance get one computed, so a
                                    // non-zero distance already on an item is kept even if the
                                    // position has changed.
                                    if (addressItem.distancetocurrentposition == 0.0f) { //no distance inserted yet
                                        // The address's coordinates are copied into a Location so
                                        // distanceTo can give the distance in meters from the
                                        // current position.
                                        val addressLocation = Location(addressItem.title)
                                        addressLocation.longitude = addressItem.longitude;
                                        addressLocation.latitude = addressItem.latitude;
                                        val distance =
                                            location.distanceTo(addressLocation)
                                        addressItem.distancetocurrentposition = distance
                                    }
                                }
                                // Every item is listed, including one at 0.0, 0.0, which is
                                // treated as having no coordinates and keeps a distance of 0.
                                addressesWithDistance.add(addressItem)
                            }
                        }
                        // Without a location, all items are published with their distances
                        // unchanged.
                        if (location == null)
                            addressesWithDistance.addAll(addressItems)
                        for (addressItem in addressesWithDistance) {
                            Log.d(LocationViewModel::class.java.simpleName, "Address $addressItem was added")
                        }
                        loadingLiveData.value = false
                        locationsLiveData.value = addressesWithDistance

                    }
                    // On failure the same items are published without newly computed distances, so
                    // the screen still shows the list.
                    task.addOnFailureListener { loadingLiveData.value = false; locationsLiveData.value = ArrayList(addressItems) }
                } else {
                    try {
                        // The prompt is only shown when canAsk allows it; an exception from it is
                        // logged and otherwise ignored.
                        if (LocationPermissionPrompt.from(context).canAsk()) {
                            LocationPermissionPrompt.from(context).ask()
                        }
                    } catch (e: Exception) {
                        Log.d(TAG, "getUserPosition: view not in the focus")
                        e.printStackTrace()
                    }

                    // In this branch locationsLiveData is not updated, so observers keep whatever
                    // list they had before.
                    loadingLiveData.value = false
                }
            }
    }
}
