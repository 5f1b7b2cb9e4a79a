package com.galdezo.sjgj.model.queue;

public class MessageClient {

    public static final int UICLIENT = 0;
    public static final int LOGICCLIENT = 1;

    private final int clientType;

    /**
     * Returns COMMAND_CONTINUE, so MessageManager goes on to the next client. Only a return of
     * COMMAND_SUCESS stops delivery.
     */
    public int postMessage(Command cmd) {
        return MessageManager.COMMAND_CONTINUE;
    }

    public int revocationMessage(Command cmd) {
        return MessageManager.COMMAND_CONTINUE;
    }

    public MessageClient(int type) {
        this.clientType = type;
    }

    public int getClientType() {
        return this.clientType;
    }
}
