/*
 * Carries a reply made of a success flag, a message and a data string. Each accessor stores or
 * returns its value unchanged.
 */
package cn.net.dalnemex.cpzshandset.bean;

public class ChangeDeviceID {
	private boolean Flag;
	private String Message;
	private String Data;

	public boolean isFlag() {
		return Flag;
	}

	public void setFlag(boolean flag) {
		Flag = flag;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public String getData() {
		return Data;
	}

	public void setData(String data) {
		Data = data;
	}

}
