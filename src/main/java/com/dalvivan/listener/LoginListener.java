/*
 * Callback pair for a login attempt: success brings the user id and role type, and failure brings
 * a message.
 */
package com.dalvivan.listener;

public interface LoginListener {
    void onLoginSuccess(String userId, String roleType);

    void onLoginFailed(String message);
}
