/*
 * Carries the outcome of one sponsor network request to observers: which request it answers,
 * whether it succeeded, and a text payload such as the server's reply, a file path or an error
 * message. Instances are mutable, and the no-argument constructor leaves all three fields null for
 * the setters to fill.
 */
package com.brarino.common.datastructures;

public class StatusMessage {

    public static enum RequestType {
        UPLOAD, DOWNLOAD, GETURI, GETIDS, CHECK_CONNECTION, UPDATESTATS
    }

    public static enum Status {
        SUCCESS, FAIL, WAITING
    }

    /**
     * Observers should read this first, since the meaning of content depends on it: a server
     * reply, a downloaded file path, or an error text.
     */
    private RequestType initialRequestType;
    private Status status;
    private String content;

    public StatusMessage() {
        super();
    }

    /**
     * Public Constructor for the StatusMessage class.
     * @param initialRequestType - The initial request type for the network transaction that occurred
     * @param status - The Status of the associated network request transaction sent to the server
     * @param content - The content of information attached to the notification, usually related to the
     *                RequestType and and the Status of an operation.
     */
    public StatusMessage(RequestType initialRequestType, Status status, String content) {
        this.initialRequestType = initialRequestType;
        this.status = status;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public Status getStatus() {
        return status;
    }

    public RequestType getInitialRequestType() {
        return initialRequestType;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setInitialRequestType(RequestType initialRequestType) {
        this.initialRequestType = initialRequestType;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
