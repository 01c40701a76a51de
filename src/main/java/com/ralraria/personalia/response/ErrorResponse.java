/*
 * Holds only a status code and a message. It has no setters and no isError check, so nothing shown
 * here changes the values after construction.
 */
package com.ralraria.personalia.response;

public class ErrorResponse {

    private String status_code;
    private String message;

    public ErrorResponse(String status_code, String message) {
        this.status_code = status_code;
        this.message = message;
    }

    public String getStatusCode() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }
}
