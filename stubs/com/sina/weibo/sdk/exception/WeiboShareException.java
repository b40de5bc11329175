// Stand-in for the Sina Weibo SDK's old share API (com.sina.weibo.sdk): thrown when sharing is impossible.
package com.sina.weibo.sdk.exception;

public class WeiboShareException extends Exception {
    public WeiboShareException(String message) {
        super(message);
    }
}
