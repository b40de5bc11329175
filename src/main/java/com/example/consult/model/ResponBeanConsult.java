package com.example.consult.model;

/**
 * The consultation server's reply: a return code (its key, e.g. C00010000 for success) and the data.
 */
public class ResponBeanConsult<T> {

    private ReturnCode returnCode;
    private T data;

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    public T getData() {
        return data;
    }

    public static class ReturnCode {
        private String key;

        public String getKey() {
            return key;
        }
    }
}
