package com.ixbefen.kangxu;

import com.example.consult.CustomApplication;

/**
 * The app's Application; it is the consultation module's CustomApplication too.
 */
public class App extends CustomApplication {
}
