// Stand-in for the Umeng social error type. Not the vendor's code.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {

    public SocializeException(String message) {
        super(message);
    }
}
