/* Part of the stand-in for the Paper 1.16.5 server: the console, which prints what it is sent and keeps it. */
package org.bukkit.command;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConsoleCommandSender {

    private final List<String> messages = new CopyOnWriteArrayList<>();

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println(message.replaceAll("\u00a7[0-9a-fk-or]", ""));
    }

    /** What the console was sent, in order. */
    public List<String> getMessages() {
        return messages;
    }
}
