// Stand-in for the LeanCloud SDK error type, reported by the in-process IM service. Not the vendor's code.
package com.avos.avoscloud;

public class AVException extends Exception {

    public AVException(int code, String message) {
        // Unlike LeanCloud's, the code is dropped.
        super(message);
    }
}
