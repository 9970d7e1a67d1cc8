/*
 * Server reply envelope: a status code, a message, and the typed payload in data.
 */
package com.bytedance.ttgame.module.location.api.model.lbs;

public class Response<T> {
    public int code;
    public String message;
    public T data;
}
