package com.example.consult.view.consult;

/**
 * The dispatcher's commands, the "cmd" of each WebSocket message. 0 is no command: the service
 * broadcasts it when the socket closed.
 */
public enum DispatcherEnum {
    MOBILE_LOGIN(1),
    WATCH_WAIT(2),
    WATCH_SUCCESS(3),
    WATCH_FAILURE(4),
    AV_START(5),
    PUSH_DRUG(6),
    FILE(7),
    END_BUSINESS(8),
    NO_ANSWER(9),
    HEART_BEAT(10),
    LOGOUT(11);

    private final int value;

    DispatcherEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
