package com.galdezo.sjgj.model.queue;

public class MessageClient {

    public static final int UICLIENT = 0;
    public static final int LOGICCLIENT = 1;

    private final int clientType;

    /**
     * Returns 0, which equals COMMAND_CONTINUE, so MessageManager goes on to the next client. Only
     * a return of 1 stops delivery.
     */
    public int postMessage(Command cmd) {
        return 0;
    }

    public int revocationMessage(Command cmd) {
        return 0;
    }

    public MessageClient(int type) {
        this.clientType = type;
    }

    public int getClientType() {
        return this.clientType;
    }
}
