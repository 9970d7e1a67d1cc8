// Stand-in for the location SDK's exception.
package com.bytedance.bdlocation.client;

public class BDLocationException extends Exception {
    public BDLocationException(String message) {
        super(message);
    }
}
