/* Part of the stand-in for the Paper 1.16.5 server: a chat text. */
package net.minecraft.server.v1_16_R3;

public class ChatMessage implements IChatBaseComponent {

    private final String text;

    public ChatMessage(String text, Object... args) {
        this.text = text;
    }

    @Override
    public String getString() {
        return text;
    }
}
