// Stand-in for the LeanCloud SDK error type, reported by the in-process IM service. Not the vendor's code.
package com.avos.avoscloud;

public class AVException extends Exception {

    private final int code;

    public AVException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
