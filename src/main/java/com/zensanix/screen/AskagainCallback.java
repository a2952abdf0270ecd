/*
 * Callback contract: the implementer shows a permission request and reports the user's yes/no
 * answer.
 */
package com.zensanix.screen;

public interface AskagainCallback {
    public interface UserResponse {
        void result(boolean value);
    }

    void showRequestPermission(UserResponse response);
}
