/*
 * Static dispatcher that hands each Command to the registered MessageClients in registration
 * order. postMessage tries only clients whose type equals the command's type, while
 * revocationMessage tries all of them. In both, the first client to return COMMAND_SUCESS stops
 * delivery to the rest.
 */
package com.galdezo.sjgj.model.queue;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MessageManager {
    /**
     * Stays null until the first registerClient call; posting before that throws a
     * NullPointerException that the catch blocks log, so nothing is delivered.
     */
    private static List<MessageClient> clientList = null;

    public static final int COMMAND_CONTINUE = 0;
    public static final int COMMAND_SUCESS = 1;
    
    /**
     * 注册客户端
     * 
     * @param client
     */
    public static void registerClient(MessageClient client) {
        if (MessageManager.clientList == null) {
            MessageManager.clientList = new ArrayList<MessageClient>();
        }
    	// The base MessageClient does not override equals, so this checks identity: one instance
    	// is added once, but two distinct clients of the same type are both kept.
    	if(!clientList.contains(client))
    	{
    		clientList.add(client);
    	}
    }
    
    public static void removeClient(MessageClient client) {
        if (MessageManager.clientList != null) {
        	clientList.remove(client);
        }
    }

    /**
     * 发送消息
     * 
     * @param cmd
     */
    public static void postMessage(Command cmd) {
        try {
            for (MessageClient client : MessageManager.clientList) 
            {
                if (client != null && client.getClientType() == cmd.getCommandType()) {
                    int suc = client.postMessage(cmd);
                    if (suc == COMMAND_SUCESS) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("MessageManager.postMessage", e.toString());
        }
    }

    /**
     * 发送撤消消息
     * 
     * @param cmd
     */
    public static void revocationMessage(Command cmd) {
        try {
            for (MessageClient client : MessageManager.clientList) {
                if (client != null) {
                    int suc = client.revocationMessage(cmd);
                    if (suc == COMMAND_SUCESS) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("MessageManager.revocationMessage", e.toString());
        }
    }
}
