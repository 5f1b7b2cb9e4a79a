/*
 * Plain mutable holder of a command's numeric id, numeric type and untyped data, with no checks.
 * The ints start at 0 and the data at null until set.
 */
package com.galdezo.sjgj.model.queue;

/**
 * A command posted through MessageManager: its id, the client type it goes to and its data.
 */
public class Command {

	private int commandId;
	private int commandType;
	private Object commandData;

	public int getCommandId() {
		return commandId;
	}

	public void setCommandId(int commandId) {
		this.commandId = commandId;
	}

	public int getCommandType() {
		return commandType;
	}

	public void setCommandType(int commandType) {
		this.commandType = commandType;
	}

	public Object getCommandData() {
		return commandData;
	}

	public void setCommandData(Object commandData) {
		this.commandData = commandData;
	}
}
