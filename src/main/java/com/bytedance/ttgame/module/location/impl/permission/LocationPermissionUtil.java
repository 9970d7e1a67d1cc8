/*
 * Enum singleton that checks a set of permissions on an activity, asks for the missing ones, and
 * reports back at once.
 */
package com.bytedance.ttgame.module.location.impl.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public enum LocationPermissionUtil {
  INSTANCE;

  public interface Callback {
    Object invoke(boolean granted, List<String> upgradeList);
  }

  // Answers at once; missing permissions are then asked of the activity.
  public void requestPermissions(Activity activity, String[] permissions, Callback callback) {
    List<String> missing = new ArrayList<>();
    for (String permission : permissions) {
      if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
        missing.add(permission);
      }
    }
    if (!missing.isEmpty()) {
      // Request code 0; the dialog's answer never reaches this callback.
      activity.requestPermissions(missing.toArray(new String[0]), 0);
    }
    // granted is true only when every permission was already held; an empty array gives true and
    // an empty list.
    callback.invoke(missing.isEmpty(), missing);
  }
}
