package com.example.consult.model;

/**
 * The shop server's reply: success flag, result code and note, the total of a paged list, and
 * the data wrapper whose message holds the payload.
 */
public class ResponBean<T> {

    private boolean success;
    private int result;
    private String resultNote;
    private int totalRecordNum;
    private DataBean<T> data;

    public boolean isSuccess() {
        return success;
    }

    public int getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public int getTotalRecordNum() {
        return totalRecordNum;
    }

    public DataBean<T> getData() {
        return data;
    }

    /** status is the server's status code (200 when done), code an extra figure, message the payload. */
    public static class DataBean<T> {
        private int status;
        private String code;
        private T message;

        public int getStatus() {
            return status;
        }

        public String getCode() {
            return code;
        }

        public T getMessage() {
            return message;
        }
    }
}
