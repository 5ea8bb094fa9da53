// Stand-in for Minecraft's CommandOutput (yarn server.command.CommandOutput): something that can be sent a chat message.
package net.minecraft;

public interface class_2165 {
	void method_43496(class_2561 message);
}
