/*
 * Replacement for javax.comm.CommPortIdentifier of the Java Communications API (comm.jar), which
 * no registry serves. Only the members the program calls; the ports and the work on them come
 * from jSerialComm.
 */
package javax.comm;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

public class CommPortIdentifier {
	/** The registered ports; null until the first listing, or after the list was dropped. */
	private static Vector<CommPortIdentifier> masterIdList;
	/** Names of the ports this program holds open. */
	private static final Set<String> inUse = new HashSet<String>();

	private final String name;

	private CommPortIdentifier(String name) {
		this.name = name;
	}

	/**
	 * The ports registered so far, the serial ports present at the first call unless
	 * loadDriver registered others since.
	 */
	public static synchronized Enumeration getPortIdentifiers() {
		if (masterIdList == null)
			loadDriver(null);
		return new Vector<CommPortIdentifier>(masterIdList).elements();
	}

	/**
	 * Registers the serial ports present now. jSerialComm needs no driver settings, so the
	 * properties file is not read.
	 */
	private static synchronized void loadDriver(String propertiesFile) {
		if (masterIdList == null)
			masterIdList = new Vector<CommPortIdentifier>();
		for (com.fazecast.jSerialComm.SerialPort port : com.fazecast.jSerialComm.SerialPort.getCommPorts())
			masterIdList.add(new CommPortIdentifier(port.getSystemPortPath()));
	}

	public String getName() {
		return name;
	}

	/**
	 * Opens the port, waiting up to timeout ms while it is in use, here or by another program.
	 */
	public SerialPort open(String owner, int timeout) throws PortInUseException {
		long end = System.currentTimeMillis() + timeout;
		com.fazecast.jSerialComm.SerialPort port;
		synchronized (inUse) {
			while ((port = inUse.contains(name) ? null : openPort()) == null) {
				long left = end - System.currentTimeMillis();
				if (left <= 0)
					throw new PortInUseException(name + " is in use");
				try {
					inUse.wait(Math.min(left, 100));
				} catch (InterruptedException e) {
					throw new PortInUseException(name + " is in use");
				}
			}
			inUse.add(name);
		}
		return new SerialPort(name, port);
	}

	/** The opened port, or null while it cannot be opened. */
	private com.fazecast.jSerialComm.SerialPort openPort() {
		try {
			com.fazecast.jSerialComm.SerialPort port = com.fazecast.jSerialComm.SerialPort.getCommPort(name);
			return port.openPort() ? port : null;
		} catch (com.fazecast.jSerialComm.SerialPortInvalidPortException e) {
			// the port is gone
			return null;
		}
	}

	/** Called when a port of this program is closed. */
	static void release(String name) {
		synchronized (inUse) {
			inUse.remove(name);
			inUse.notifyAll();
		}
	}
}
