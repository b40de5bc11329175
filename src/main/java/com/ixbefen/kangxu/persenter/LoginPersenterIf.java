/*
 * Contract for a login presenter: credential validation and view teardown.
 */
package com.ixbefen.kangxu.persenter;

public interface LoginPersenterIf {
    void validateCredentials(String username, String password);  //账号密码登陆
    void onDestroy();

}
