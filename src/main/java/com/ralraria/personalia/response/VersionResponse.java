/*
 * Wraps either an error code and message or a Version object with a link string, and isError flags
 * any code other than the exact "200".
 */
package com.ralraria.personalia.response;

import com.ralraria.personalia.models.Version;

public class VersionResponse {
    private String status_code;
    private String message;
    private Version version;
    private String link;

    public VersionResponse(String statusCode, String message) {
        this.status_code = statusCode;
        this.message = message;
    }

    public VersionResponse(String statusCode, Version version, String link) {
        this.status_code = statusCode;
        this.version = version;
        this.link = link;
    }

    public boolean isError() {
        return !"200".equals(this.status_code);
    }

    public String getStatusCode() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }

    public String getLink() {
        return link;
    }

    /**
     * Despite the plural name, this returns the one Version object, which is null when the error
     * constructor was used.
     */
    public Version getVersions() {
        return version;
    }
}
