/*
 * Holds the four custom permission names for this package as string constants, for code that must
 * name these permissions when requesting or checking them.
 */
package com.ixbefen.kangxu;

public final class Manifest {

    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.ixbefen.kangxu.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "com.ixbefen.kangxu.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER = "com.ixbefen.kangxu.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER = "com.ixbefen.kangxu.permission.PUSH_WRITE_PROVIDER";
    }
}
