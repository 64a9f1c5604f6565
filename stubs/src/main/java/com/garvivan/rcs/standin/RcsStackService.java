// Stand-in for the bound services of the RCS stack app (com.garvivan.rcs), which can't be had here:
// it answers each bind intent (action = the AIDL interface's name, as the client proxies send it)
// with the matching binder of the stand-in stack.
package com.garvivan.rcs.standin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.garvivan.services.rcs.capability.ICapabilityService;
import com.garvivan.services.rcs.chat.IChatService;
import com.garvivan.services.rcs.chatbot.IChatbotService;
import com.garvivan.services.rcs.contact.IContactService;
import com.garvivan.services.rcs.enrichedcall.IEnrichedCallService;
import com.garvivan.services.rcs.filetransfer.IFileTransferService;

public class RcsStackService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        RcsStack stack = RcsStack.get(this);
        String action = intent.getAction();
        if (IChatService.class.getName().equals(action)) {
            return new StackChatService(stack);
        } else if (IFileTransferService.class.getName().equals(action)) {
            return new StackFileTransferService(stack);
        } else if (ICapabilityService.class.getName().equals(action)) {
            return new StackServices.Capability();
        } else if (IContactService.class.getName().equals(action)) {
            return new StackServices.Contact(stack);
        } else if (IChatbotService.class.getName().equals(action)) {
            return new StackServices.ChatbotDirectory(stack);
        } else if (IEnrichedCallService.class.getName().equals(action)) {
            return new StackServices.EnrichedCall();
        }
        return null;
    }
}
