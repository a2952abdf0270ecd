/*
 * Callback that receives four lists of PermissionEnum values: granted, denied, denied forever and
 * asked.
 */
package com.zensanix.screen;

import java.util.ArrayList;

public interface FullCallback {
    void result(ArrayList<PermissionEnum> permissionsGranted, ArrayList<PermissionEnum> permissionsDenied,
                ArrayList<PermissionEnum> permissionsDeniedForever, ArrayList<PermissionEnum> permissionsAsked);
}
