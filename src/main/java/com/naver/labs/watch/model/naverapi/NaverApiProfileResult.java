/*
 * Carries the result code, the message and a nested response object whose email field is read
 * through getters; nothing in the class sets these fields.
 */
package com.naver.labs.watch.model.naverapi;

/**
 * The account provider's profile answer.
 */
public class NaverApiProfileResult {
    private String resultcode;
    private String message;
    private Response response;

    public String getResultcode() {
        return resultcode;
    }

    public String getMessage() {
        return message;
    }

    public Response getResponse() {
        return response;
    }

    public static class Response {
        private String email;

        public String getEmail() {
            return email;
        }
    }
}
