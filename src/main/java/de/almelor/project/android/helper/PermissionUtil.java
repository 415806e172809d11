/*
 * Checks the runtime permissions for the camera and for writing to shared storage, and starts the
 * system request when one is missing. Both checks return at once. The answer arrives later in the
 * activity's onRequestPermissionsResult under one of the two request codes, so the caller must
 * repeat its action then.
 */
package de.almelor.project.android.helper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions.
 */
public class PermissionUtil {
    /**
     * These request codes tell the two requests apart in the result callback.
     */
    private static final int REQUEST_CAMERA_AND_STORAGE = 0x2B1;
    private static final int REQUEST_STORAGE = 0x2B2;

    /** What waits to be shared until the storage may be used. */
    private static String pendingShareFile;
    /**
     * Being static, this value is shared by every activity in the process, like pendingShareFile.
     */
    private static String pendingShareInstanceId;

    public static void setPendingShareFile(String file) {
        pendingShareFile = file;
    }

    public static void setPendingShareInstanceId(String instanceId) {
        pendingShareInstanceId = instanceId;
    }

    /**
     * True when files may be shared: always from Android 10 on, below it with the storage
     * permission, which is asked for when missing (false is then returned).
     */
    public static boolean hasStoragePermission(Activity activity) {
        // From Android 10 on, the write permission is not checked at all, so no dialog is shown
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        return false;
    }

    /**
     * True when the camera and, below Android 10, the storage may be used. Otherwise the missing
     * permissions are asked for and false is returned; the user then starts again.
     */
    public static boolean checkPermissions(Activity activity) {
        List<String> missing = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.CAMERA);
        }
        // The storage permission is collected only below Android 10, so from Android 10 on the
        // camera alone can be missing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (missing.isEmpty()) {
            return true;
        }
        // A single request asks for all the missing permissions together.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CAMERA_AND_STORAGE);
        return false;
    }
}
