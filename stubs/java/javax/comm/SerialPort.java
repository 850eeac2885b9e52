/*
 * Replacement for javax.comm.SerialPort of the Java Communications API (comm.jar), which no
 * registry serves. Only the members the program calls, handed on to an open jSerialComm port.
 */
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {
	public static final int DATABITS_8 = 8;
	public static final int STOPBITS_1 = 1;
	public static final int FLOWCONTROL_NONE = 0;

	private final String name;
	private final com.fazecast.jSerialComm.SerialPort port;
	private boolean open = true;

	SerialPort(String name, com.fazecast.jSerialComm.SerialPort port) {
		this.name = name;
		this.port = port;
	}

	/**
	 * parity is 0 for none, 1 for odd and 2 for even.
	 */
	public void setSerialPortParams(int baudrate, int dataBits, int stopBits, int parity)
			throws UnsupportedCommOperationException {
		int[] parities = { com.fazecast.jSerialComm.SerialPort.NO_PARITY,
				com.fazecast.jSerialComm.SerialPort.ODD_PARITY, com.fazecast.jSerialComm.SerialPort.EVEN_PARITY };
		if (stopBits != STOPBITS_1 || parity < 0 || parity >= parities.length
				|| !port.setComPortParameters(baudrate, dataBits, com.fazecast.jSerialComm.SerialPort.ONE_STOP_BIT, parities[parity]))
			throw new UnsupportedCommOperationException();
	}

	public void setFlowControlMode(int flowcontrol) throws UnsupportedCommOperationException {
		if (flowcontrol != FLOWCONTROL_NONE
				|| !port.setFlowControl(com.fazecast.jSerialComm.SerialPort.FLOW_CONTROL_DISABLED))
			throw new UnsupportedCommOperationException();
	}

	public InputStream getInputStream() throws IOException {
		return port.getInputStream();
	}

	public OutputStream getOutputStream() throws IOException {
		return port.getOutputStream();
	}

	/** Closing twice does nothing the second time. */
	public synchronized void close() {
		if (open) {
			open = false;
			port.closePort();
			CommPortIdentifier.release(name);
		}
	}
}
