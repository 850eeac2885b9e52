package data;

import controller.Constants;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.TreeMap;
import java.util.Vector;

import javax.comm.CommPortIdentifier;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.UnsupportedCommOperationException;

/**
 * SerConnection class represents shared proxy object between Model and
 * Controller classes. It takes care about reading, writing, saving and loading
 * to and from Model (DataModel) over a serial port
 * 
 */
public class SerConnection implements DeviceConnection, CRCTable, ModBusFunction, Constants
{
	/**
	 * The streams and serialPort are replaced on every successful openConnection. Every exchange
	 * goes through them, which is why each method that touches them is synchronized on this
	 * instance.
	 */
	protected DataOutputStream os = null;
	protected DataInputStream is = null;
	private SerialPort serialPort;
	private CommPortIdentifier portId;
	private String port;
	/**
	 * speed is an index into the baud table in openConnection (0 = 600 up to 5 = 19200), not a
	 * baud rate. parity is stored one below the SerialPort parity constant it is turned into.
	 */
	private int speed;
	private int parity;
	private DataModel dataModel;
	
	final static int NumOfLogs = 17*64;

	/**
	 * Also the number of firmware entries read in load2Packet and the highest address accepted in
	 * a log entry.
	 */
	final static int C_MaxOfSlaveAdr = 12;// maximal slave address
	/**
	 * Highest event number accepted in a log entry.
	 */
	final static int C_MaxOfEventDescription = 51;// maximal number of event descriptions

	public SerConnection(String port, int speed, int parity)
	{
		this.port = port;
		this.speed = speed;
		this.parity = parity;
	}

	/**
	 * Searches serial or RS485 (USB-RS485) connection on PC and look for
	 * device
	 * 
	 * @param m
	 *            data model
	 * @return 0 if the device was found, -1 otherwise
	 */
	public int SearchConnection(DataModel m)
	{
		this.dataModel = m;
		// get a list of all ports
		Enumeration portList = CommPortIdentifier.getPortIdentifiers();
		// vector to hold possible ports where connected device
		Vector<CommPortIdentifier> vector = new Vector<CommPortIdentifier>();
		while (portList.hasMoreElements())
		{
			vector.add((CommPortIdentifier) portList.nextElement());
		}
		// reverse ports in the vector
		Collections.reverse(vector);

		// try all ports one by one
		for (CommPortIdentifier portId : vector)
		{
			// port is overwritten for every candidate because openConnection opens this.port.
			// After the loop it holds the last name tried.
			port = portId.getName();
			// Names containing LPT are skipped, so parallel ports are never opened.
			if (port.contains("LPT"))
			{
				continue;
			}
			System.out.println(port);

				System.out.println("LOL-start");
				// -1 covers a port that is not listed, is in use, or gives no streams.
				if (-1 == this.openConnection())// connect to the port
				{
					this.closeConnection();
					continue;// skip the port
				} else
				{
					// A port counts as the device only if a CRC-checked reply from CON_adr arrives
					// within 1000 ms. Any other answer falls through to close and the next
					// candidate.
					if (this.loadFwPacket() == 0)
					{
						// The port is closed before returning. Later loads reopen it by name from
						// this.port, which still holds the found name.
						this.closeConnection();
						m.connectionPort = port;
						return 0;
					}
				}
				System.out.println("LOL-end");
				this.closeConnection();
				
		}
		// Also returned when the port list is empty.
		return -1;
	}

	/**
	 * <p>gives the list of available system ports</p>
	 * *
	 * @return {@link Enumeration}	list of ports including USB-RS485 converter
	 */
	public static Enumeration getPorts()
	{
		// finds the ports assigned to all kinds of devices, not only this one
		try
		{		    
			
		    // Reaches private members of CommPortIdentifier by reflection. If the field or method
		    // is absent, the exception is printed and the current list is returned without
		    // reloading.
		    final Field masterIdList_Field = CommPortIdentifier.class.getDeclaredField("masterIdList");
		    masterIdList_Field.setAccessible(true);
		    masterIdList_Field.set(null, null); // reset to empty, otherwise previously registered ports are reported again
		
		    // Relative path, resolved against the working directory.
		    final String driverProperties = "lib" + File.separator + "javax.comm.properties";
		    final Method loadDriver_Method = CommPortIdentifier.class.getDeclaredMethod("loadDriver",String.class);
		    loadDriver_Method.setAccessible(true);
		    // Reloading the driver registers the ports present now, after the old list was dropped
		    // above.
		    loadDriver_Method.invoke(null, driverProperties);
		}
		catch(Exception e)
		{
			System.out.println(e);
		}
		
		// get a list of all ports
		return CommPortIdentifier.getPortIdentifiers();

	}

	/**
	 * Open connection and get input and output serial streams
	 * 
	 * @return int
	 */
	protected synchronized int openConnection()
	{
		// Returns 1 on success and -1 otherwise. Callers only test for -1.
		boolean portFound = false;
		// get a list of all ports
		Enumeration portList = CommPortIdentifier.getPortIdentifiers();
		// get the signal baudrates array
		int[] speedConversion =
		{
		600, 1200, 2400, 4800, 9600, 19200
		};

		System.out.print("Trying to open connection... : " + port);
		while (portList.hasMoreElements())
		{
			// get actual port in the list
			portId = (CommPortIdentifier) portList.nextElement();
			// get actual port's name
			String currentPortName = portId.getName();
			// current port's name equals port that should be open then
			if (currentPortName.equals(this.port))
			{
				portFound = true;
				try
				{
					System.out.print(" LOL-take a port START");
					// Waits up to 2000 ms for another owner to release the port.
					// PortInUseException ends with -1.
					serialPort = (SerialPort) portId.open("GasGard XL", 2000);
					System.out.print(" - END");
				} catch (PortInUseException e)
				{
					System.out.println("Port is using ..." + e.getMessage());
					return -1;
				}
				// speed indexes the baud table, so 4 gives 9600 baud. A value outside 0..5 throws
				// ArrayIndexOutOfBoundsException, which is not caught here. SerialPort numbers
				// PARITY_NONE as 0, so stored parity 0 becomes PARITY_ODD and 1 becomes
				// PARITY_EVEN. Frames are always 8 data bits, 1 stop bit and no flow control.
				try
				{
					// set the signal baudrate
					serialPort.setSerialPortParams(speedConversion[this.speed], SerialPort.DATABITS_8, SerialPort.STOPBITS_1, this.parity + 1);
					// set the flow control to none
					serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
				} catch (UnsupportedCommOperationException e)
				{

				}
				// On IOException the port stays open, which is why every caller runs
				// closeConnection after a -1.
				try
				{
					// get the output stream
					os = new DataOutputStream(serialPort.getOutputStream());
					// get the input stream
					is = new DataInputStream(serialPort.getInputStream());
				} catch (IOException e)
				{
					return -1;
				}
			}
		}
		if (!portFound)
		{
			System.out.println("  - Port NOT found");
			return -1;
		} else
		{
			System.out.println("  - Port found");
			return 1;
		}
	}

	/**
	 * Close connection - close serial port
	 * 
	 * @return int
	 */
	public synchronized int closeConnection()
	{
		System.out.print("CC : ");
		// serialPort is never set back to null, so once any port has been opened this returns 0 on
		// every later call.
		if (null != serialPort)
		{
			System.out.println("!= null");
			serialPort.close();
			return 0;
		} else
		{
			System.out.println("== null");
			return -1;
		}
	}

	/**
	 * Loads Log Data from device
	 * 
	 * @param m
	 *            data model
	 * @return int
	 */
	public synchronized int loadLogData(DataModel m)
	{
		this.dataModel = m;
		// connect
		if (-1 == this.openConnection())
		{
			this.closeConnection();
			return -1;
		}
		// load log data
		this.dataModel.logMap.clear();

		// After a read failure, the entries already stored stay in the map.
		int result = this.loadLogPacket();
		try
		{
			Thread.sleep(WAIT_LOGS);
		} catch (InterruptedException e)
		{
		}
		// disconnect and return
		this.closeConnection();
		return result;

	}

	/**
	 * Loads data from device
	 * 
	 * @param m
	 *            data model
	 * @return int
	 */
	@Override
	public synchronized int loadData(DataModel m)
	{
		// Only the retry's result is added. A packet that fails once and then succeeds adds 0.
		int result = 0;
		int resultTmp;
		this.dataModel = m;
		// connect
		if (-1 == this.openConnection())
		{
			System.out.println("Open Connection Failed");
			this.closeConnection();
			return -1;
		}

		// Packets are read in the order 1 to 11, then 13. A packet that fails twice stops the
		// chain, and the fields of packets read before it keep their new values.
		resultTmp = this.load1Packet();
		if (resultTmp != 0)// retry once
		{
			resultTmp = this.load1Packet();
			result += resultTmp;
		}

		try
		{
			Thread.sleep(WAIT);
		} catch (InterruptedException e)
		{
		}
		// -----------------------------------------------------------------------------//
		if (0 == result)
		{
			resultTmp = this.load2Packet();
			if (resultTmp != 0)
			{
				resultTmp = this.load2Packet();
				result += resultTmp;
			}

			try
			{
				Thread.sleep(WAIT);
			} catch (InterruptedException e)
			{
			}
			// -----------------------------------------------------------------------------//
			if (0 == result)
			{
				resultTmp = this.load3Packet();
				if (resultTmp != 0)
				{
					resultTmp = this.load3Packet();
					result += resultTmp;
				}

				try
				{
					Thread.sleep(WAIT);
				} catch (InterruptedException e)
				{
				}
				// -----------------------------------------------------------------------------//
				if (0 == result)
				{
					resultTmp = this.load4Packet();
					if (resultTmp != 0)
					{
						resultTmp = this.load4Packet();
						result += resultTmp;
					}

					try
					{
						Thread.sleep(WAIT);
					} catch (InterruptedException e)
					{
					}
					// -----------------------------------------------------------------------------//
					if (0 == result)
					{
						resultTmp = this.load5Packet();
						if (resultTmp != 0)
						{
							resultTmp = this.load5Packet();
							result += resultTmp;
						}

						try
						{
							Thread.sleep(WAIT);
						} catch (InterruptedException e)
						{
						}
						// -----------------------------------------------------------------------------//
						if (0 == result)
						{
							resultTmp = this.load6Packet();
							if (resultTmp != 0)
							{
								resultTmp = this.load6Packet();
								result += resultTmp;
							}

							try
							{
								Thread.sleep(WAIT);
							} catch (InterruptedException e)
							{
							}
							// -----------------------------------------------------------------------------//
							if (0 == result)
							{
								resultTmp = this.load7Packet();
								if (resultTmp != 0)
								{
									resultTmp = this.load7Packet();
									result += resultTmp;
								}

								try
								{
									Thread.sleep(WAIT);
								} catch (InterruptedException e)
								{
								}
								// -----------------------------------------------------------------------------//
								if (0 == result)
								{
									resultTmp = this.load8Packet();
									if (resultTmp != 0)
									{
										resultTmp = this.load8Packet();
										result += resultTmp;
									}

									try
									{
										Thread.sleep(WAIT);
									} catch (InterruptedException e)
									{
									}
									// -----------------------------------------------------------------------------//
									if (0 == result)
									{
										resultTmp = this.load9Packet();
										if (resultTmp != 0)
										{
											resultTmp = this.load9Packet();
											result += resultTmp;
										}

										try
										{
											Thread.sleep(WAIT);
										} catch (InterruptedException e)
										{
										}
										// -----------------------------------------------------------------------------//
										if (0 == result)
										{
											resultTmp = this.load10Packet();
											if (resultTmp != 0)
											{
												resultTmp = this.load10Packet();
												result += resultTmp;
											}

											try
											{
												Thread.sleep(WAIT);
											} catch (InterruptedException e)
											{
											}
											// -----------------------------------------------------------------------------//
											if (0 == result)
											{
												resultTmp = this.load11Packet();
												if (resultTmp != 0)
												{
													resultTmp = this.load11Packet();
													result += resultTmp;
												}

												try
												{
													Thread.sleep(WAIT);
												} catch (InterruptedException e)
												{
												}
												// -----------------------------------------------------------------------------//
												if (0 == result)
												{
													// No packet 12 is read here.
													resultTmp = this.load13Packet();
													if (resultTmp != 0)
													{
														resultTmp = this.load13Packet();
														result += resultTmp;
													}

													try
													{
														Thread.sleep(WAIT);
													} catch (InterruptedException e)
													{
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}

			}
		}
		// disconnect and return
		result += this.closeConnection();

		// closeConnection adds 0 when a port was opened, so 0 here means every packet in the chain
		// was read.
		if (result != 0)
		{
			System.out.println("Can NOT load from the device");
		}
		return result;
	}

	/**
	 * Saves Data to device
	 * 
	 * @param m
	 *            data model
	 * @return int
	 */
	@Override
	public synchronized int saveData(DataModel m)
	{
		int result = 0;
		int resultTmp;
		this.dataModel = m;
		// connect
		if (-1 == this.openConnection())
		{
			this.closeConnection();
			return -1;
		}

		// save data
		resultTmp = this.save1Packet();
		// Same rule as loading: one retry, and only the retry's result counts.
		if (resultTmp != 0)// retry once
		{
			resultTmp = this.save1Packet();
			result += resultTmp;
		}

		try
		{
			Thread.sleep(WAIT);
		} catch (InterruptedException e)
		{
		}
		// -----------------------------------------------------------------------------//

		if (0 == result)
		{
			// packet 2 is load only
			// -----------------------------------------------------------------------------//

			if (0 == result)
			{
				resultTmp = this.save3Packet();
				if (resultTmp != 0)
				{
					resultTmp = this.save3Packet();
					result += resultTmp;
				}

				try
				{
					Thread.sleep(WAIT);
				} catch (InterruptedException e)
				{
				}
				// -----------------------------------------------------------------------------//
				if (0 == result)
				{
					resultTmp = this.save4Packet();
					if (resultTmp != 0)
					{
						resultTmp = this.save4Packet();
						result += resultTmp;
					}

					try
					{
						Thread.sleep(WAIT);
					} catch (InterruptedException e)
					{
					}
					// -----------------------------------------------------------------------------//
					if (0 == result)
					{
						resultTmp = this.save5Packet();
						if (resultTmp != 0)
						{
							resultTmp = this.save5Packet();
							result += resultTmp;
						}

						try
						{
							Thread.sleep(WAIT);
						} catch (InterruptedException e)
						{
						}
						// packet 6 is load only
						// -----------------------------------------------------------------------------//
						if (0 == result)
						{
							resultTmp = this.save7Packet();
							if (resultTmp != 0)
							{
								resultTmp = this.save7Packet();
								result += resultTmp;
							}

							try
							{
								Thread.sleep(WAIT);
							} catch (InterruptedException e)
							{
							}
							// -----------------------------------------------------------------------------//
							if (0 == result)
							{
								resultTmp = this.save8Packet();
								if (resultTmp != 0)
								{
									resultTmp = this.save8Packet();
									result += resultTmp;
								}

								try
								{
									Thread.sleep(WAIT);
								} catch (InterruptedException e)
								{
								}
								// -----------------------------------------------------------------------------//
								if (0 == result)
								{
									resultTmp = this.save9Packet();
									if (resultTmp != 0)
									{
										resultTmp = this.save9Packet();
										result += resultTmp;
									}

									try
									{
										Thread.sleep(WAIT);
									} catch (InterruptedException e)
									{
									}
									// -----------------------------------------------------------------------------//
									if (0 == result)
									{
										resultTmp = this.save10Packet();
										if (resultTmp != 0)
										{
											resultTmp = this.save10Packet();
											result += resultTmp;
										}

										try
										{
											Thread.sleep(WAIT);
										} catch (InterruptedException e)
										{
										}
										// -----------------------------------------------------------------------------//
										if (0 == result)
										{
	
											// The confirm packet goes out only after every data
											// packet above was acknowledged.
											resultTmp = this.saveConfirmPacket();
											if (resultTmp != 0)
											{
												
												resultTmp = this.saveConfirmPacket();
												result += resultTmp;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// disconnect and return
		if (result != 0)
		{
			System.out.println("Can not save data to device");
		}
		// Unlike loadData, the close result does not change the returned value.
		this.closeConnection();
		return result;
	}

	/**
	 * Loads Log Packets - these packets contain all the information about
	 * logged events
	 * 
	 * @return int
	 */
	private synchronized int loadLogPacket()
	{
		TreeMap map = dataModel.getLog();
		Calendar calendar = Calendar.getInstance();
		int counter = 0;

		// size of one log entry in the packet
		int packetSize1 = 8;
		// 109 requests of 10 entries each cover entry offsets 0 to 1089.
		int NumOfPackets = 109;

		// Load packets from the device and write to the log map
		for (int i = 0; i < NumOfPackets; i++)
		{
			// Example: i = 54 gives 5400 / 109 = 49. The last request shows 99, and the value is
			// set back to 0 only when every request succeeds.
			dataModel.PROGRESS = 100 * i / NumOfPackets;
			// Offset counts entries and is sent as two bytes: i = 30 gives 300, sent as 0x01,
			// 0x2C.
			int offset = i * 10;
			/******** Send Packet to Serial ********/
			int[] buffer =
			{
					dataModel.CON_adr, // 0: Slave Address
					READ_LOG, // 1: Function Code
					(offset & 0xFF00) >> 8,
					offset & 0x00FF, //
					10// NumOfParams
			};
			this.writePacket(buffer);
			/******** Receive Packet from Serial ********/
			int[] DataLog = this.CheckPacket_ReadLog(this.readPacket(17 * 5, WAIT_READ));
			if (DataLog == null)
			{
				// On failure, entries stored from earlier requests stay in the map and PROGRESS
				// keeps its last value.
				return -1;
			}
			/******** Unloading Of Received Data ********/
			for (int numLog = 0; numLog < 10; numLog++)
			{
				// skip entries with invalid date, time, address or event
				if (DataLog[0 + numLog * packetSize1] <= 0 || DataLog[0 + numLog * packetSize1] >= 100
						|| // year
						DataLog[1 + numLog * packetSize1] <= 0 || DataLog[1 + numLog * packetSize1] >= 12 + 1 || // month
						DataLog[2 + numLog * packetSize1] <= 0 || DataLog[2 + numLog * packetSize1] >= 31 + 1 || // day
						DataLog[3 + numLog * packetSize1] >= 24 || // hour
						DataLog[4 + numLog * packetSize1] >= 60 || // min
						DataLog[5 + numLog * packetSize1] >= 60 || // sec
						DataLog[6 + numLog * packetSize1] > C_MaxOfSlaveAdr || // adr
						DataLog[7 + numLog * packetSize1] > C_MaxOfEventDescription // state
						)
				{
					// Accepted ranges are year 1..99, month 1..12, day 1..31, hour 0..23, minute
					// and second 0..59, address up to 12 and event up to 51. The day is not
					// checked against the month; Calendar is lenient by default, so day 31 of a
					// 30-day month rolls into the next month.
					continue;
				}

				int year = 0;
				int month = 0;
				int dayOfMonth = 0;
				int hourOfDay = 0;
				int minute = 0;
				int second = 0;

				// compose the date from data saved in the packet
				year = DataLog[0 + numLog * packetSize1];
				month = DataLog[1 + numLog * packetSize1];
				dayOfMonth = DataLog[2 + numLog * packetSize1];
				hourOfDay = DataLog[3 + numLog * packetSize1];
				minute = DataLog[4 + numLog * packetSize1];
				second = DataLog[5 + numLog * packetSize1];
				// The packet holds years after 2000 and 1-based months, while Calendar wants
				// 0-based months. Example: 15, 3, 7 gives 7 March 2015. set leaves the MILLISECOND
				// field as getInstance filled it, so every key carries that value too.
				calendar.set(year + 2000,
						month - 1,
						dayOfMonth,
						hourOfDay, minute, second);
				// Low byte is the address and high byte the event: address 3 and event 5 give
				// 0x0503 = 1283.
				int errNum = DataLog[6 + numLog * packetSize1] | (DataLog[7 + numLog * packetSize1] << 8);

				// counter keeps logs with the same millis apart
				map.put(new Long(calendar.getTimeInMillis() + counter), new Integer(errNum));
				// counter is not reset between requests, so the n-th accepted entry is shifted by
				// n ms, up to 1089 ms for the last of 1090 entries.
				counter++;
				System.out.println((2000 + DataLog[0 + numLog * packetSize1]) + " " +
						(DataLog[1 + numLog * packetSize1] - 1) + "." +
						DataLog[2 + numLog * packetSize1] + "." +
						DataLog[3 + numLog * packetSize1] + ":" +
						DataLog[4 + numLog * packetSize1] + ":" +
						DataLog[5 + numLog * packetSize1] + "  --  " +
						DataLog[6 + numLog * packetSize1] + "/" +
						DataLog[7 + numLog * packetSize1]);
			}
			try
			{
				Thread.sleep(WAIT_LOGS);
			} catch (InterruptedException e)
			{
			}
		}
		dataModel.PROGRESS = 0;
		return 0;
	}

	/**
	 * Loads first data Packet on the device that carries information about
	 * crucial settings like IP Mask, Gateway, Passwords and also settings when
	 * loading from the device
	 * 
	 * @return int
	 */
	private synchronized int load1Packet()
	{
		/******** Send Packet to Serial ********/
		int buffer[] =
		{
				this.dataModel.CON_adr, // 0: Slave Address
				READ, // 1: Function Code
				0, // 2: Offset - Highest Byte
				0, // 3: Offset - Lowest Byte
				13 // 4: NumOfParams
		};
		// Reply of 41 bytes: 3 header bytes, 36 payload bytes, and 2 CRC bytes. The payload
		// follows the same layout that save1Packet writes.
		this.writePacket(buffer);
		System.out.println("***load1Packet after writePacket***");
		/******** Receive Packet from Serial ********/
		// Load Packet from the Serial Buffer and Check CRC
		int BufferR[] = this.readPacket(41, WAIT_READ);
		int Buffer[] = this.CheckPacket_Read(BufferR);
		System.out.println("***PACKET READ and CHECKED ***");
		if (Buffer != null)
		{
			dataModel.lang = Buffer[0];
			// Payload bytes 1 to 3 hold RTU address, speed and parity in save1Packet's layout.
			// They are skipped here; load2Packet fills those fields.
			int Offset = 4;
			dataModel.IP[0] = Buffer[Offset + 0];
			dataModel.IP[1] = Buffer[Offset + 1];
			dataModel.IP[2] = Buffer[Offset + 2];
			dataModel.IP[3] = Buffer[Offset + 3];

			dataModel.IPmask[0] = Buffer[Offset + 4 + 0];
			dataModel.IPmask[1] = Buffer[Offset + 4 + 1];
			dataModel.IPmask[2] = Buffer[Offset + 4 + 2];
			dataModel.IPmask[3] = Buffer[Offset + 4 + 3];

			dataModel.IPgateway[0] = Buffer[Offset + 8 + 0];
			dataModel.IPgateway[1] = Buffer[Offset + 8 + 1];
			dataModel.IPgateway[2] = Buffer[Offset + 8 + 2];
			dataModel.IPgateway[3] = Buffer[Offset + 8 + 3];

			// 16-bit values are big-endian: 0x12, 0x34 gives 4660.
			dataModel.ServisPwd = (Buffer[Offset + 12] << 8) + Buffer[Offset + 12 + 1];
			dataModel.CalibrationPwd = (Buffer[Offset + 12 + 2] << 8) + Buffer[Offset + 12 + 3];
			dataModel.ResetPwd = (Buffer[Offset + 12 + 4] << 8) + Buffer[Offset + 12 + 5];

			// received values are taken as code points
			String str = new String(Buffer, 0, Buffer.length);
			// Payload bytes 22 to 27 are the six unit characters, matching buffer 27 to 32 in
			// save1Packet.
			dataModel.userUnit = str.substring(22, 28);
			// Trailing spaces are removed one at a time. An all-space unit ends empty; the next
			// substring then throws, and the catch keeps the empty string.
			try
			{
				// strip trailing spaces
				while (dataModel.userUnit.substring((dataModel.userUnit.length() - 1), dataModel.userUnit.length()).compareTo(" ") == 0)
				{
					dataModel.userUnit = dataModel.userUnit.substring(0, (dataModel.userUnit.length() - 1));

				}
			} catch (StringIndexOutOfBoundsException e)
			{
				if (dataModel.userUnit.length() == 0)
				{
					dataModel.userUnit = "";
				}
			}
			System.out.println(dataModel.userUnit.length());

			// Payload byte 35 carries the flags written to buffer 40 by save1Packet: bit 0 relay
			// board 1, bit 1 relay board 2, bit 2 battery backup, bit 3 date format. The time
			// bytes 28 to 33 and byte 34 are not read.
			if (1 == (Buffer[35] & 0x01))
			{
				dataModel.RelayBoard1 = true;
			} else
			{
				dataModel.RelayBoard1 = false;
			}

			if (1 == (Buffer[35] & 0x02) >> 1)
			{
				dataModel.RelayBoard2 = true;
			} else
			{
				dataModel.RelayBoard2 = false;
			}

			if (1 == (Buffer[35] & 0x04) >> 2)
			{
				dataModel.BatteryBackUp = true;
			} else
			{
				dataModel.BatteryBackUp = false;
			}

			if (1 == (Buffer[35] & 0x08) >> 3)
			{
				dataModel.DateFormat = true;
			} else
			{
				dataModel.DateFormat = false;
			}

			return 0;
		} else
		{
			return -1;
		}
	}

	/**
	 * Loads 2 Data Packet from the device that consists of some necessary
	 * device values including FW version of all modules
	 * 
	 * @return int
	 */
	private synchronized int load2Packet()
	{
		/******** Send Packet to Serial ********/

		int buffer[] =
		{
				this.dataModel.CON_adr, // 0: Slave Address
				READ, // 1: Function Code
				0, // 2: Offset - Highest Byte
				13, // 3: Offset - Lowest Byte
				17 // 4: NumOfParams
		};
		// Register offset 13, 17 params. The 52-byte reply carries 47 payload bytes: 5
		// status/address bytes, 6 clock bytes and 12 × 3 firmware bytes.
		this.writePacket(buffer);

		/******** Receive Packet from Serial ********/
		// Load Packet from the Serial Buffer and Check CRC
		int BufferR[] = this.readPacket(52, WAIT_READ);

		int Buffer[] = this.CheckPacket_Read(BufferR);
		if (Buffer != null)
		{
			dataModel.deviceStatus[0] = Buffer[0];
			dataModel.deviceStatus[1] = Buffer[1];
			// Overwrites the address, speed and parity that save1Packet sends back to the device.
			dataModel.RTUAddress = Buffer[2];
			dataModel.speed = Buffer[3];
			dataModel.parity = Buffer[4];

			int Offset = 5;
			dataModel.RTC[0] = new Integer(Buffer[Offset + 0]).toString();
			dataModel.RTC[1] = new Integer(Buffer[Offset + 1]).toString();
			// Payload bytes 7 and 8 go to RTC[3] and RTC[2], in that order.
			dataModel.RTC[3] = new Integer(Buffer[Offset + 2]).toString();
			dataModel.RTC[2] = new Integer(Buffer[Offset + 3]).toString();
			dataModel.RTC[4] = new Integer(Buffer[Offset + 4]).toString();
			dataModel.RTC[5] = new Integer(Buffer[Offset + 5]).toString();
			Offset += 6;
			// Firmware
			for (int i = 0; i < C_MaxOfSlaveAdr; i++)
			{
				// Three bytes per slave: 1, 4, 2 gives "1.4.2". The 12 slaves fill payload bytes
				// 11 to 46.
				dataModel.Firmware[i] = new String(Buffer[Offset + i * 3 + 0] + "." + Buffer[Offset + i * 3 + 1] + "." + Buffer[Offset + i * 3 + 2]);
			}
			return 0;
		} else
		{
			return -1;
		}
	}

	/**
	 * Loads 3rd Data Packet from the device that consists of tags for
	 * measurable gases and WH
	 * 
	 * @return int
	 */
	private synchronized int load3Packet()
	{
		/******** Send Packet to Serial ********/

		int buffer[] =
		{
				this.dataModel.CON_adr, // 0: Slave Address
				READ, // 1: Function Code
				0, // 2: Offset - Highest Byte
				30, // 3: Offset - Lowest Byte
				16 // 4: NumOfParams
		};
		// Register offset 30, 16 params. The 93-byte reply carries 88 payload bytes: 8 tags of 10
		// characters, then 8 heading bytes.
		this.writePacket(buffer);

		/******** Receive Packet from Serial ********/
		// Load Packet from the Serial Buffer and Check CRC
		int BufferR[] = this.readPacket(93, WAIT_READ);

		int Buffer[] = this.CheckPacket_Read(BufferR);
		if (Buffer != null)
		{

			int Offset = 0;
			// channel tags, taken as code points
			String sTemp = new String(Buffer, 0, Buffer.length);
			for (int i = 0; i < 8; i++)
			{
				// Tag i fills payload bytes i*10 to i*10+9; tag 2 is bytes 20 to 29.
				dataModel.channelTag[i] = sTemp.substring(i * 10, (i * 10 + 10));
				try
				{
					// strip trailing spaces
					while (dataModel.channelTag[i].substring((dataModel.channelTag[i].length() - 1), dataModel.channelTag[i].length()).compareTo(" ") == 0)
					{
						dataModel.channelTag[i] = dataModel.channelTag[i].substring(0, (dataModel.channelTag[i].length() - 1));

					}
				} catch (StringIndexOutOfBoundsException e)
				{
					if (dataModel.channelTag[i].length() == 0)
					{
						dataModel.channelTag[i] = "";
					}
				}

			}
			Offset += 80;

			// heading
			for (int i = 0; i < 8; i++)
			{
				dataModel.head[i] = Buffer[Offset + i];
			}
			Offset += 8;

			return 0;
		} else
		{
			return -1;
		}
	}

	/**
	 * Loads 4th Data Packet from the device that consists of possible channel
	 * measurable ranges and adequate gas units for choosed ranges, span test
	 * values, sensor current values and A1 limits
	 * 
	 * @return int
	 */
	private synchronized int load4Packet()
	{
		/******** Send Packet to Serial ********/

		int buffer[] =
		{
				this.dataModel.CON_adr, // 0: Slave Address
				READ, // 1: Function Code
				0, // 2: Offset - Highest Byte
				46, // 3: Offset - Lowest Byte
				64 // 4: NumOfParams
		};
		// Register offset 46, 64 params. The 88 payload bytes are five 8-byte tables followed by
		// three tables of eight big-endian 16-bit values.
		this.writePacket(buffer);

		/******** Receive Packet from Serial ********/
		// Load Packet from the Serial Buffer and Check CRC
		int BufferR[] = this.readPacket(93, WAIT_READ);

		int Buffer[] = this.CheckPacket_Read(BufferR);
		if (Buffer != null)
		{
			int Offset = 0;
			// range
			for (int i = 0; i < 8; i++)
			{
				dataModel.range[i] = Buffer[i];
			}
			Offset += 8;

			// unit
			for (int i = 0; i < 8; i++)
			{
				dataModel.unit[i] = Buffer[Offset + i];
			}
			Offset += 8;

			// measure gas
			for (int i = 0; i < 8; i++)
			{
				dataModel.measureGas[i] = Buffer[Offset + i];
			}
			Offset += 8;

			// zero gas
			for (int i = 0; i < 8; i++)
			{
				dataModel.zeroGas[i] = Buffer[Offset + i];
			}
			Offset += 8;

			// span gas
			for (int i = 0; i < 8; i++)
			{
				dataModel.spanGas[i] = Buffer[Offset + i];
			}
			Offset += 8;

			// span gas value
			for (int i = 0; i < 8; i++)
			{
				dataModel.spanGasValue[i] = (Buffer[Offset + i * 2] << 8) + Buffer[Offset + i * 2 + 1];
			}
			Offset += 16;

			// sensor current
			for (int i = 0; i < 8; i++)
			{
				dataModel.sensorCurrent[i] = (Buffer[Offset + i * 2] << 8) + Buffer[Offset + i * 2 + 1];
			}
			Offset += 16;

			// A1 limits
			for (int i = 0; i < 8; i++)
			{
				dataModel.limitA1[i] = (Buffer[Offset + i * 2] << 8) + Buffer[Offset + i * 2 + 1];
			}
			Offset += 16;

			return 0;
		} else
		{
			return -1;
		}
	}

	/**
	 * Loads 5th Data Packet from the device that consists of A2 Alarm
	 * Limits, Alarm Delay, Alarm Hysterezis, Dead Zero Band, STEL and TWA
	 * Limits and channel flags
	 * 
	 * @return int
	 */
	private synchronized int load5Packet()
	{
		/******** Send Packet to Serial ********/

		int buffer[] =
		{
				this.dataModel.CON_adr, // 0: Slave Address
				READ, // 1: Function Code
				0, // 2: Offset - Highest Byte
				110, // 3: Offset - Lowest Byte
				56 // 4: NumOfParams
		};
		// Register offset 110, 56 params. The 88 payload bytes are 16 A2, 8 delay, 8 hysteresis, 8
		// dead band, 16 STEL, 16 TWA and 16 flag bytes.
		this.writePacket(buffer);

		/******** Receive Packet from Serial ********/
		// Load Packet from the Serial Buffer and Check CRC
		int BufferR[] = this.readPacket(93, WAIT_READ);

		int Buffer[] = this.CheckPacket_Read(BufferR);
		if (Buffer != null)
		{
			int Offset = 0;
			// A2 Limits
			for (int i = 0; i < 8; i++)
			{
				// Big-endian pairs, same as in load4Packet.
				dataModel.limitA2[i] = (Buffer[2 * i] << 8) + Buffer[2 * i + 1];
			}
			Offset += 16;

			// Alarm delay
			for (int i = 0; i < 8; i++)
			{
				dataModel.alarmDelay[i] = Buffer[Offset + i];
			}
			Offset += 8;

			// Alarm hysterezis
			for (int i = 0; i < 8; i++)
			{
				dataModel.alarmHyst[i] = Buffer[Offset + i];
			}
			Offset += 8;

			// Dead zero band
			for (int i = 0; i < 8; i++)
			{
				dataModel.deadZeroBand[i] = Buffer[Offset + i];
			}
			Offset += 8;

			// STEL limit
			for (int i = 0; i < 8; i++)
			{
				dataModel.stelLimit[i] = (Buffer[2 * i + Offset] << 8) + Buffer[2 * i + Offset + 1];
			}
			Offset += 16;

			// TWA limit
			for (int i = 0; i < 8; i++)
			{
				dataModel.TWAlimit[i] = (Buffer[2 * i + Offset] << 8) + Buffer[2 * i + Offset + 1];
			}
			// Each channel then has a 2-byte flag word. The low byte (odd index) holds fitted,
			// inhib, ATEX, latching A1, raise A1, latching A2, raise A2 and activation A1 in bits
			// 0 to 7. Bit 0 of the high byte holds activation A2. save5Packet writes the same
			// layout.
			Offset += 16;

			// Channel fitted, inhib, atex, alarm flags
			for (int i = 0; i < 8; i++)
			{
				// Channel fitted
				if (1 == (Buffer[Offset + i * 2 + 1] & 0x01))
				{
					dataModel.channelFitted[i] = true;
				} else
				{
					dataModel.channelFitted[i] = false;
				}

				// inhib
				if (1 == (Buffer[Offset + i * 2 + 1] & 0x02) >> 1)
				{
					dataModel.channelInhib[i] = true;
				} else
				{
					dataModel.channelInhib[i] = false;
				}

				// atex
				if (1 == (Buffer[Offset + i * 2 + 1] & 0x04) >> 2)
				{
					dataModel.channelATEX[i] = true;
				} else
				{
					dataModel.channelATEX[i] = false;
				}

				// latching A1
				if (1 == (Buffer[Offset + i * 2 + 1] & (0x08)) >> 3)
				{
					dataModel.latchingA1[i] = true;
				} else
				{
					dataModel.latchingA1[i] = false;
				}

				// raise A1
				if (1 == (Buffer[Offset + i * 2 + 1] & (0x10)) >> 4)
				{
					dataModel.raisefallA1[i] = true;
				} else
				{
					dataModel.raisefallA1[i] = false;
				}

				// latching A2
				if (1 == (Buffer[Offset + i * 2 + 1] & (0x20)) >> 5)
				{
					dataModel.latchingA2[i] = true;
				} else
				{
					dataModel.latchingA2[i] = false;
				}

				// raise A2
				if (1 == (Buffer[Offset + i * 2 + 1] & (0x40)) >> 6)
				{
					dataModel.raisefallA2[i] = true;
				} else
				{
					dataModel.raisefallA2[i] = false;
				}

				// who active A1
				if (1 == (Buffer[Offset + i * 2 + 1] & (0x80)) >> 7)
				{
					dataModel.activationA1[i] = true;
				} else
				{
					dataModel.activationA1[i] = false;
				}

				// who active A2
				if (1 == (Buffer[Offset + i * 2] & 0x1))
				{
					dataModel.activationA2[i] = true;
				} else
				{
					dataModel.activationA2[i] = false;
				}
			}
			Offset += 16;
			return 0;
		} else
		{
			return -1;
		}
	}

	/**
	 * Loads 6th Data Packet
	 * 
	 * @param m
	 *            data model
	 * @return int
	 */
	public synchronized int load6Packet(DataModel m)
	{
		this.dataModel = m;
		// connect
		if (-1 == this.openConnection())
		{
			this.closeConnection();
			return -1;
		}
		System.out.println(("openconnection..."));
		// load data
		int result = this.load6Packet();
		this.closeConnection();
		return result;
	}

	/**
	 * Loads 6th Data Packet from the device that consists of information
	 * about channel type, calibration state flags and lifetime of
	 * sensors
	 * 
	 * @return int
	 */
	private synchronized int load6Packet()
	{
		/******** Send Packet to Serial ********/

		int buffer[] =
		{
				this.dataModel.CON_adr, // 0: Slave Address
				READ, // 1: Function Code
				0, // 2: Offset - Highest Byte
				166, // 3: Offset - Lowest Byte //0xa6:166
				16// 4: NumOfParams
		};
		// Register offset 166, 16 params. The 29-byte reply carries 24 payload bytes: 8 flag
		// words, then 8 lifetime bytes.
		this.writePacket(buffer);

		/******** Receive Packet from Serial ********/
		// Load Packet from the Serial Buffer and Check CRC
		int BufferR[] = this.readPacket(29, WAIT_READ);

		int Buffer[] = this.CheckPacket_Read(BufferR);
		if (Buffer != null)
		{
			// In each flag word, the low byte holds channel type in bit 0 and underCal in bit 7.
			// The high byte holds ZGacc, SGacc, calE1 and calE2 in bits 0 to 3.
			int Offset = 0;

			// flags for every channel

			for (int i = 0; i < 8; i++)
			{
				// channel type
				if ((1 == ((Buffer[i * 2 + 1] & 0x01) >> 0)))
				{
					dataModel.channelType[i] = true;
				} else
				{
					dataModel.channelType[i] = false;
				}

				if (1 == ((Buffer[i * 2 + 1] & 0x80) >> 7))
				{
					dataModel.underCal[i] = true;
				} else
				{
					dataModel.underCal[i] = false;
				}

				// ZGA
				if (1 == (Buffer[i * 2] & 0x01) >> 0)
				{
					dataModel.ZGacc[i] = true;
				} else
				{
					dataModel.ZGacc[i] = false;
				}

				// SGA
				if (1 == (Buffer[i * 2] & 0x02) >> 1)
				{
					dataModel.SGacc[i] = true;
				} else
				{
					dataModel.SGacc[i] = false;
				}

				// CALE1
				if (1 == (Buffer[i * 2] & (0x4)) >> 2)
				{
					dataModel.calE1[i] = true;
				} else
				{
					dataModel.calE1[i] = false;
				}

				// CALE2
				if (1 == (Buffer[i * 2] & (0x8)) >> 3)
				{
					dataModel.calE2[i] = true;
				} else
				{
					dataModel.calE2[i] = false;
				}
			}
			Offset += 16;

			// life time
			for (int i = 0; i < 8; i++)
			{
				dataModel.lifeTime[i] = Buffer[i + Offset];
			}
			Offset += 8;
			return 0;
		} else
		{
			return -1;
		}
	}

	/**
	 * Loads 7th Data Packet - Calibration Procedure
	 * 
	 * @return int
	 */
	private synchronized int load7Packet()
	{
		/******** Send Packet to Serial ********/

		int buffer[] =
		{
				this.dataModel.CON_adr, // 0: Slave Address
				READ, // 1: Function Code
				0, // 2: Offset - Highest Byte
				182, // 3: Offset - Lowest Byte //0xb6:182
				8// 4: NumOfParams
		};
		// Register offset 182, 8 params. The 21-byte reply carries 8 flag words, and only bits 0
		// to 5 of each low byte are used. save7Packet writes the same bits.
		this.writePacket(buffer);

		/******** Receive Packet from Serial ********/
		// Load Packet from the Serial Buffer and Check CRC
		int BufferR[] = this.readPacket(21, WAIT_READ);

		int Buffer[] = this.CheckPacket_Read(BufferR);
		if (Buffer != null)
		{

			// Calibration procedure flags
			for (int i = 0; i < 8; i++)
			{
				if (1 == ((Buffer[i * 2 + 1] & 0x01) >> 0))
				{
					dataModel.oneManCal[i] = true;
				} else
				{
					dataModel.oneManCal[i] = false;
				}

				if (1 == ((Buffer[i * 2 + 1] & 0x02) >> 1))
				{
					dataModel.manualCal[i] = true;
				} else
				{
					dataModel.manualCal[i] = false;
				}

				if (1 == ((Buffer[i * 2 + 1] & 0x04) >> 2))
				{
					dataModel.ZGManualAck[i] = true;
				} else
				{
					dataModel.ZGManualAck[i] = false;
				}

				if (1 == ((Buffer[i * 2 + 1] & 0x08) >> 3))
				{
					dataModel.SGManualAck[i] = true;
				} else
				{
					dataModel.SGManualAck[i] = false;
				}

				if (1 == ((Buffer[i * 2 + 1] & 0x10) >> 4))
				{
					dataModel.MasterCal[i] = true;
				} else
				{
					dataModel.MasterCal[i] = false;
				}

				if (1 == ((Buffer[i * 2 + 1] & 0x20) >> 5))
				{
					dataModel.AccCal[i] = true;
				} else
				{
					dataModel.AccCal[i] = false;
				}
			}
			return 0;
		} else
		{
			return -1;
		}
	}

	/**
	 * Loads 8th Data Packet - Open, Faults and Status Param
	 * 
	 * @return int
	 */
	private synchronized int load8Packet()
	{
		/******** Send Packet to Serial ********/

		int buffer[] =
		{
				this.dataModel.CON_adr, // 0: Slave Address
				READ, // 1: Function Code
				0, // 2: Offset - Highest Byte
				190, // 3: Offset - Lowest Byte
				36// 4: NumOfParams
		};
		// Register offset 190, 36 params. The 59-byte reply carries 18 flag words, then 18 voting
		// bytes.
		this.writePacket(buffer);

		/******** Receive Packet from Serial ********/
		// Load Packet from the Serial Buffer and Check CRC
		int BufferR[] = this.readPacket(59, WAIT_READ);

		int Buffer[] = this.CheckPacket_Read(BufferR);
		if (Buffer != null)
		{
			int Offset = 0;

			// open / supply fault / battery fault flags
			for (int i = 0; i < 18; i++)
			{
				if (1 == (Buffer[1 + i * 2] & 0x01))// bit 0
				{
					// Packet entry i goes to index i + 2, so indices 2 to 19 are filled here and 0
					// and 1 never are.
					dataModel.open[i + 2] = true;
				} else
				{
					dataModel.open[i + 2] = false;
				}

				if (1 == ((Buffer[1 + i * 2] & 0x02) >> 1))// bit 1
				{
					dataModel.supplyF[i + 2] = true;
				} else
				{
					dataModel.supplyF[i + 2] = false;
				}

				if (1 == ((Buffer[1 + i * 2] & 0x04) >> 2))// bit 2
				{
					dataModel.batteryF[i + 2] = true;
				} else
				{
					dataModel.batteryF[i + 2] = false;
				}
			}
			Offset += 36;

			// voting, sent increased by one
			for (int i = 0; i < 18; i++)
			{
				dataModel.voting[i + 2] = Buffer[Offset + i] - 1;
			}
			Offset += 18;

			return 0;
		} else
		{
			return -1;
		}
	}

	/**
	 * Loads 9th Data Packet - 3rd channel Page
	 * 
	 * @return int
	 */
	private synchronized int load9Packet()
	{
		/******** Send Packet to Serial ********/

		int buffer[] =
		{
				this.dataModel.CON_adr, // 0: Slave Address
				READ, // 1: Function Code
				0, // 2: Offset - Highest Byte
				226, // 3: Offset - Lowest Byte
				10// 4: NumOfParams
		};
		// Register offset 226, 10 params. The 85-byte reply carries 10 rows of 8 bytes, one byte
		// per channel.
		this.writePacket(buffer);

		/******** Receive Packet from Serial ********/
		// Load Packet from the Serial Buffer and Check CRC
		int BufferR[] = this.readPacket(85, WAIT_READ);

		int Buffer[] = this.CheckPacket_Read(BufferR);
		if (Buffer != null)
		{
			for (int i = 0; i < 10; i++)
			{
				// Row i goes to index i + 2, filling indices 2 to 11. load10Packet continues at
				// 12.
				dataModel.channel1[i + 2] = Buffer[i * 8];
				dataModel.channel2[i + 2] = Buffer[i * 8 + 1];
				dataModel.channel3[i + 2] = Buffer[i * 8 + 2];
				dataModel.channel4[i + 2] = Buffer[i * 8 + 3];
				dataModel.channel5[i + 2] = Buffer[i * 8 + 4];
				dataModel.channel6[i + 2] = Buffer[i * 8 + 5];
				dataModel.channel7[i + 2] = Buffer[i * 8 + 6];
				dataModel.channel8[i + 2] = Buffer[i * 8 + 7];
			}
			return 0;
		} else
		{
			return -1;
		}
	}

	/**
	 * Loads 10th Data Packet - 4th channel Page
	 * 
	 * @return int
	 */
	private synchronized int load10Packet()
	{
		/******** Send Packet to Serial ********/

		int buffer[] =
		{
				this.dataModel.CON_adr, // 0: Slave Address
				READ, // 1: Function Code
				0, // 2: Offset - Highest Byte
				236, // 3: Offset - Lowest Byte
				8// 4: NumOfParams
		};
		// Register offset 236. The 69-byte reply carries 8 rows, stored at indices 12 to 19.
		this.writePacket(buffer);

		/******** Receive Packet from Serial ********/
		// Load Packet from the Serial Buffer and Check CRC
		int BufferR[] = this.readPacket(69, WAIT_READ);

		int Buffer[] = this.CheckPacket_Read(BufferR);
		if (Buffer != null)
		{
			for (int i = 0; i < 8; i++)
			{
				dataModel.channel1[i + 2 + 10] = Buffer[i * 8];
				dataModel.channel2[i + 2 + 10] = Buffer[i * 8 + 1];
				dataModel.channel3[i + 2 + 10] = Buffer[i * 8 + 2];
				dataModel.channel4[i + 2 + 10] = Buffer[i * 8 + 3];
				dataModel.channel5[i + 2 + 10] = Buffer[i * 8 + 4];
				dataModel.channel6[i + 2 + 10] = Buffer[i * 8 + 5];
				dataModel.channel7[i + 2 + 10] = Buffer[i * 8 + 6];
				dataModel.channel8[i + 2 + 10] = Buffer[i * 8 + 7];
			}
			return 0;
		} else
		{
			return -1;
		}
	}

	/**
	 * Loads 11th Data Packet
	 * 
	 * @param m
	 *            data model
	 * @return int
	 */
	public synchronized int load11Packet(DataModel m)
	{
		this.dataModel = m;
		// connect
		if (-1 == this.openConnection())
		{
			this.closeConnection();
			return -1;
		}
		// load data
		int result = this.load11Packet();
		this.closeConnection();
		return result;
	}

	/**
	 * Loads 11th Data Packet from the device that carries information on gas
	 * values from all sensors
	 * 
	 * @return int
	 */
	private synchronized int load11Packet()
	{
		/******** Send Packet to Serial ********/

		int buffer[] =
		{
				this.dataModel.CON_adr, // 0: Slave Address
				READ, // 1: Function Code
				0, // 2: Offset - Highest Byte
				244, // 3: Offset - Lowest Byte
				8// 4: NumOfParams
		};
		// Register offset 244. The 21-byte reply carries eight 16-bit gas values.
		this.writePacket(buffer);

		/******** Receive Packet from Serial ********/
		// Load Packet from the Serial Buffer and Check CRC
		int BufferR[] = this.readPacket(21, WAIT_READ);

		int Buffer[] = this.CheckPacket_Read(BufferR);
		if (Buffer != null)
		{
			// gas value
			for (int i = 0; i < 8; i++)
			{
				// The cast to short makes the value signed: 0xFF, 0xFE gives -2, and 0x01, 0x00
				// gives 256.
				dataModel.GasValue[i] = (short) ((Buffer[i * 2] << 8) + Buffer[i * 2 + 1]);
			}
			return 0;
		} else
		{
			return -1;
		}
	}

	/**
	 * Loads 13th Data packet - MAC address and device time
	 * 
	 * @return int
	 */

	private synchronized int load13Packet()
	{
		/******** Send Packet to Serial ********/

		int buffer[] =
		{
				this.dataModel.CON_adr, // 0: Slave Address
				READ, // 1: Function Code
				0, // 2: Offset - Highest Byte
				253, // 3: Offset - Lowest Byte
				2// 4: NumOfParams
		};
		// Register offset 253. The 17-byte reply carries 12 payload bytes: 6 MAC bytes, then 6
		// time bytes.
		this.writePacket(buffer);

		/******** Receive Packet from Serial ********/
		// Load Packet from the Serial Buffer and Check CRC
		int BufferR[] = this.readPacket(17, WAIT_READ);
		int Buffer[] = this.CheckPacket_Read(BufferR);
		if (Buffer != null)
		{
			int offset = 0;
			for (int i = 0; i < 6; i++)
			{
				dataModel.EMACAdr[i] = Buffer[offset + i];
			}
			offset = 6;

			for (int i = 0; i < 6; i++)
			{
				dataModel.SetNewDeviceTime[i] = Buffer[offset + i];
			}

			return 0;
		} else
		{
			return -1;
		}

	}

	/**
	 * Loads Firmware Packet from the device in order to check that the
	 * device answers
	 * 
	 * @return int
	 */
	private synchronized int loadFwPacket()
	{
		/******** Send Packet to Serial ********/
		int buffer[] =
		{
				this.dataModel.CON_adr, // 0: Slave Address
				READ, // 1: Function Code
				0, // 2: Offset - Highest Byte
				18, // 3: Offset - Lowest Byte //0x12:18
				1// 4: NumOfParams
		};
		// Register offset 18, 1 param. The 8-byte reply holds 3 payload bytes, which are
		// discarded; only a valid frame matters.
		this.writePacket(buffer);

		/******** Receive Packet from Serial ********/
		// Load Packet from the Serial Buffer and Check CRC
		int BufferR[] = this.readPacket(8, WAIT_READ_CE);
		// The 1000 ms timeout is shorter than other reads, so each silent port costs about 1 s in
		// SearchConnection.
		int Buffer[] = this.CheckPacket_Read(BufferR);

		if (Buffer == null)
		{
			return -1;
		}
		return 0;
	}

	/**
	 * Saves 1st Data Packet - general settings
	 * 
	 * @return int
	 */
	private synchronized int save1Packet()
	{
		/******** Send Packet to Serial ********/
		int buffer[] =
		{
				this.dataModel.CON_adr, // 0: Slave Address
				WRITE, // 1: Function Code
				0, // 2: Offset - Highest Byte
				0, // 3: Offset - Lowest Byte
				13, // 4: NumOfParams

				this.dataModel.lang, // 5: language
				this.dataModel.RTUAddress, // 6: RTU address
				this.dataModel.speed,// 7: speed
				this.dataModel.parity,// 8: parity
				this.dataModel.IP[0],// 9 IP
				this.dataModel.IP[1], // 10
				this.dataModel.IP[2], // 11
				this.dataModel.IP[3], // 12
				this.dataModel.IPmask[0],// 13 IPmask
				this.dataModel.IPmask[1], // 14
				this.dataModel.IPmask[2], // 15
				this.dataModel.IPmask[3], // 16
				this.dataModel.IPgateway[0],// 17 IPgateway
				this.dataModel.IPgateway[1], // 18
				this.dataModel.IPgateway[2], // 19
				this.dataModel.IPgateway[3], // 20

				(this.dataModel.ServisPwd & 0xFF00) >> 8, // 21
				(this.dataModel.ServisPwd & 0x00FF),// 22
				(this.dataModel.CalibrationPwd & 0xFF00) >> 8, // 23
				(this.dataModel.CalibrationPwd & 0x00FF),// 24
				(this.dataModel.ResetPwd & 0xFF00) >> 8, // 25
				(this.dataModel.ResetPwd & 0x00FF),// 26

				0, 0, 0, 0, 0, 0,// user unit
				0, 0, 0, 0, 0, 0,// time

				0,// 39
				0,// 40: relay boards, battery and date format flags

		};

		// The padding makes sure at least 6 bytes exist for the copy below. One byte a
		// character, as load1Packet takes them; a character beyond 255 is sent as '?'.
		byte[] UUnit = (dataModel.userUnit + "      ").getBytes(StandardCharsets.ISO_8859_1);

		for (int i = 0; i < 6; i++)
		{
			buffer[27 + i] = UUnit[i] & 0xFF;
		}

		// time set
		if (!dataModel.time)
		{
			// Six zeros are sent when no time is to be set.
			buffer[33] = 0;
			buffer[34] = 0;
			buffer[35] = 0;
			buffer[36] = 0;
			buffer[37] = 0;
			buffer[38] = 0;
		} else
		{
			Calendar calendar = Calendar.getInstance();
			// The shift is applied before the fields are split, so a shift across midnight also
			// moves the date.
			calendar.add(Calendar.MINUTE, this.dataModel.timeShiftMinute);
			// Each field is sent plus one: year 2015 gives 16, March (MONTH 2) gives 4, and second
			// 0 gives 1.
			buffer[33] = calendar.get(Calendar.YEAR) - 2000 + 1;
			buffer[34] = (calendar.get(Calendar.MONTH) + 1) + 1;
			buffer[35] = (calendar.get(Calendar.DAY_OF_MONTH)) + 1;
			buffer[36] = calendar.get(Calendar.HOUR_OF_DAY) + 1;
			buffer[37] = calendar.get(Calendar.MINUTE) + 1;
			buffer[38] = calendar.get(Calendar.SECOND) + 1;

		}
		buffer[39] = 0;
		buffer[40] = 0;

		if (this.dataModel.RelayBoard1)
		{
			buffer[40] |= 0x01;
		}
		if (this.dataModel.RelayBoard2)
		{
			buffer[40] |= 0x02;
		}
		if (this.dataModel.BatteryBackUp)
		{
			buffer[40] |= 0x04;
		}
		if (this.dataModel.DateFormat)
		{
			buffer[40] |= 0x08;
		}

		for (int i = 0; i < buffer.length; i++)
		{
		}

		// The 41 entries are 5 header bytes and the 36 payload bytes that load1Packet reads.
		// writePacket appends the CRC. The device confirms with a 7-byte echo of the header.
		this.writePacket(buffer);
		/******** Confirmation Packet from Serial ********/
		boolean b = this.CheckPacket_SaveConfirmation(this.readPacket(7, WAIT_READ), buffer);

		if (!b)
		{
			return -1;
		} else
		{
			return 0;
		}
	}

	/**
	 * Saves 3rd Data Packet
	 * 
	 * @return int
	 */
	private synchronized int save3Packet()
	{
		/******** Send Packet to Serial ********/
		int buffer[] = new int[93];
		// The 93 entries are 5 header bytes and 88 payload bytes, in the same layout load3Packet
		// reads.
		int Offset = 5;
		buffer[0] = this.dataModel.CON_adr; // 0: Slave Address
		buffer[1] = WRITE; // 1: Function Code
		buffer[2] = 0; // 2: Offset - Highest Byte
		buffer[3] = 30; // 3: Offset - Lowest Byte
		buffer[4] = 16; // 4: NumOfParams

		// channel tags
		for (int i = 0; i < 8; i++)
		{
			// Each tag is padded with ten spaces and its first 10 bytes are sent. Longer tags are
			// cut off; one byte a character, as load3Packet takes them.
			String strTmpTag = dataModel.channelTag[i] + "          ";
			byte[] bTag = strTmpTag.getBytes(StandardCharsets.ISO_8859_1);

			for (int j = 0; j < 10; j++)
			{
				buffer[Offset + i * 10 + j] = bTag[j] & 0xFF;
			}

		}
		Offset += 80;

		// heading

		for (int i = 0; i < 8; i++)
		{
			buffer[Offset + i] = this.dataModel.head[i];
		}
		Offset += 8;

		for (int i = 0; i < buffer.length; i++)
		{
		}

		this.writePacket(buffer);
		/******** Confirmation Packet from Serial ********/
		boolean b = this.CheckPacket_SaveConfirmation(this.readPacket(7, WAIT_READ), buffer);

		if (!b)
		{
			return -1;
		} else
		{
			return 0;
		}
	}

	/**
	 * Saves 4th Data Packet
	 * 
	 * @return int
	 */
	private synchronized int save4Packet()
	{
		/******** Send Packet to Serial ********/
		int buffer[] = new int[93];
		// The 93 entries are 5 header bytes and 88 payload bytes, in the same layout load4Packet
		// reads.
		int Offset = 5;
		buffer[0] = this.dataModel.CON_adr; // 0: Slave Address
		buffer[1] = WRITE; // 1: Function Code
		buffer[2] = 0; // 2: Offset - Highest Byte
		buffer[3] = 46; // 3: Offset - Lowest Byte
		buffer[4] = 64; // 4: NumOfParams

		// range
		for (int i = 0; i < 8; i++)
		{
			buffer[Offset + i] = this.dataModel.range[i];
		}
		Offset += 8;

		// unit
		for (int i = 0; i < 8; i++)
		{
			buffer[Offset + i] = this.dataModel.unit[i];
		}
		Offset += 8;

		// measure gas
		for (int i = 0; i < 8; i++)
		{
			buffer[Offset + i] = this.dataModel.measureGas[i];
		}
		Offset += 8;

		// zero gas
		for (int i = 0; i < 8; i++)
		{
			buffer[Offset + i] = this.dataModel.zeroGas[i];
		}
		Offset += 8;

		// span gas
		for (int i = 0; i < 8; i++)
		{
			buffer[Offset + i] = this.dataModel.spanGas[i];
		}
		Offset += 8;

		// span gas value
		for (int i = 0; i < 8; i++)
		{
			// Only the low 16 bits are sent, high byte first: 4660 gives 0x12, 0x34.
			buffer[Offset + i * 2] = (this.dataModel.spanGasValue[i] & 0xFF00) >> 8;
			buffer[Offset + i * 2 + 1] = this.dataModel.spanGasValue[i] & 0x00FF;
		}
		Offset += 16;

		// sensor current
		for (int i = 0; i < 8; i++)
		{
			buffer[Offset + i * 2] = (this.dataModel.sensorCurrent[i] & 0xFF00) >> 8;
			buffer[Offset + i * 2 + 1] = this.dataModel.sensorCurrent[i] & 0x00FF;
		}
		Offset += 16;

		// A1 limits
		for (int i = 0; i < 8; i++)
		{
			buffer[Offset + i * 2] = (this.dataModel.limitA1[i] & 0xFF00) >> 8;
			buffer[Offset + i * 2 + 1] = this.dataModel.limitA1[i] & 0x00FF;
		}
		Offset += 16;

		for (int i = 0; i < buffer.length; i++)
		{
		}

		this.writePacket(buffer);
		/******** Confirmation Packet from Serial ********/
		boolean b = this.CheckPacket_SaveConfirmation(this.readPacket(7, WAIT_READ), buffer);
		if (!b)
		{
			return -1;
		} else
		{
			return 0;
		}
	}

	/**
	 * Saves 5th Data Packet
	 * 
	 * @return int
	 */
	private synchronized int save5Packet()
	{
		/******** Send Packet to Serial ********/
		int buffer[] = new int[93];
		// Same layout as load5Packet: 5 header bytes and 88 payload bytes.
		int Offset = 5;
		buffer[0] = this.dataModel.CON_adr; // 0: Slave Address
		buffer[1] = WRITE; // 1: Function Code
		buffer[2] = 0; // 2: Offset - Highest Byte
		buffer[3] = 110; // 3: Offset - Lowest Byte
		buffer[4] = 56; // 4: NumOfParams

		// A2 limits save
		for (int i = 0; i < 8; i++)
		{
			buffer[Offset + i * 2] = (this.dataModel.limitA2[i] & 0xFF00) >> 8;
			buffer[Offset + i * 2 + 1] = this.dataModel.limitA2[i] & 0x00FF;
		}
		Offset += 16;

		// alarm delay save
		for (int i = 0; i < 8; i++)
		{
			buffer[Offset + i] = this.dataModel.alarmDelay[i];
		}
		Offset += 8;

		// alarm hyst save
		for (int i = 0; i < 8; i++)
		{
			buffer[Offset + i] = this.dataModel.alarmHyst[i];
		}
		Offset += 8;

		// Dead zero band
		for (int i = 0; i < 8; i++)
		{
			buffer[Offset + i] = this.dataModel.deadZeroBand[i];
		}
		Offset += 8;

		// STEL Limit
		for (int i = 0; i < 8; i++)
		{
			buffer[Offset + i * 2] = (this.dataModel.stelLimit[i] & 0xFF00) >> 8;
			buffer[Offset + i * 2 + 1] = this.dataModel.stelLimit[i] & 0x00FF;
		}
		Offset += 16;

		// TWA Limit
		for (int i = 0; i < 8; i++)
		{
			buffer[Offset + i * 2] = (this.dataModel.TWAlimit[i] & 0xFF00) >> 8;
			buffer[Offset + i * 2 + 1] = this.dataModel.TWAlimit[i] & 0x00FF;
		}
		Offset += 16;

		// Fitted flags save
		for (int i = 0; i < 8; i++)
		{
			// Each flag word is cleared before bits are set. The high byte only ever carries
			// activation A2 in bit 0.
			buffer[Offset + i * 2] = 0;
			buffer[Offset + i * 2 + 1] = 0;
			if (this.dataModel.channelFitted[i])
			{
				buffer[Offset + i * 2 + 1] |= 0x1;// bit 0
			}

			if (this.dataModel.channelInhib[i])
			{
				buffer[Offset + i * 2 + 1] |= 0x2;// bit 1
			}

			if (this.dataModel.channelATEX[i])
			{
				buffer[Offset + i * 2 + 1] |= 0x4;// bit 2
			}

			if (this.dataModel.latchingA1[i])
			{
				buffer[Offset + i * 2 + 1] |= (0x8);
			}

			if (this.dataModel.raisefallA1[i])
			{
				buffer[Offset + i * 2 + 1] |= (0x10);
			}

			if (this.dataModel.latchingA2[i])
			{
				buffer[Offset + i * 2 + 1] |= (0x20);
			}

			if (this.dataModel.raisefallA2[i])
			{
				buffer[Offset + i * 2 + 1] |= (0x40);
			}

			if (this.dataModel.activationA1[i])
			{
				buffer[Offset + i * 2 + 1] |= (0x80);
			}

			if (this.dataModel.activationA2[i])
			{
				buffer[Offset + i * 2] |= 0x1;// bit 0 of the high byte
			}
		}
		Offset += 16;

		for (int i = 0; i < buffer.length; i++)
		{
		}

		this.writePacket(buffer);
		/******** Confirmation Packet from Serial ********/
		boolean b = this.CheckPacket_SaveConfirmation(this.readPacket(7, WAIT_READ), buffer);
		if (!b)
		{
			return -1;
		} else
		{
			return 0;
		}
	}

	/* Packet 6 is load only */

	/**
	 * Saves 7th Data Packet - calibration flags
	 * 
	 * @param m
	 *            data model
	 * @return int
	 */
	public synchronized int save7Packet(DataModel m)
	{
		this.dataModel = m;
		// connect
		if (-1 == this.openConnection())
		{
			this.closeConnection();
			return -1;
		}
		int result = this.save7Packet();
		this.closeConnection();
		return result;
	}

	/**
	 * Saves 7th Data Packet - calibration flags
	 * 
	 * @return int
	 */
	private synchronized int save7Packet()
	{
		/******** Send Packet to Serial ********/
		int buffer[] = new int[21];
		// The 21 entries are 5 header bytes and 8 flag words.
		buffer[0] = this.dataModel.CON_adr; // 0: Slave Address
		buffer[1] = WRITE; // 1: Function Code
		buffer[2] = 0; // 2: Offset - Highest Byte
		buffer[3] = 182; // 3: Offset - Lowest Byte
		buffer[4] = 8; // 4: NumOfParams
		int Offset = 5;
		// Calibration flags
		for (int i = 0; i < 8; i++)
		{
			buffer[Offset + i * 2] = 0;
			buffer[Offset + i * 2 + 1] = 0;
			if (this.dataModel.oneManCal[i])
			{
				buffer[Offset + i * 2 + 1] |= 0x1;// bit 0
			}

			if (this.dataModel.manualCal[i])
			{
				buffer[Offset + i * 2 + 1] |= 0x2;// bit 1
			}

			if (this.dataModel.ZGManualAck[i])
			{
				buffer[Offset + i * 2 + 1] |= 0x4;// bit 2
			}

			if (this.dataModel.SGManualAck[i])
			{
				buffer[Offset + i * 2 + 1] |= (0x8);
			}

			if (this.dataModel.MasterCal[i])
			{
				buffer[Offset + i * 2 + 1] |= (0x10);
			}

			if (this.dataModel.AccCal[i])
			{
				buffer[Offset + i * 2 + 1] |= (0x20);
			}
		}
		Offset += 16;

		for (int i = 0; i < buffer.length; i++)
		{
		}

		this.writePacket(buffer);
		/******** Confirmation Packet from Serial ********/
		boolean b = this.CheckPacket_SaveConfirmation(this.readPacket(7, WAIT_READ), buffer);
		if (!b)
		{
			return -1;
		} else
		{
			return 0;
		}
	}

	/**
	 * Saves 8th Data Packet
	 * 
	 * @return int
	 */
	private synchronized int save8Packet()
	{
		/******** Send Packet to Serial ********/
		int buffer[] = new int[59];
		// The 59 entries are 5 header bytes, 18 flag words and 18 voting bytes.
		int Offset = 5;
		buffer[0] = dataModel.CON_adr; // 0: Slave Address
		buffer[1] = WRITE; // 1: Function Code
		buffer[2] = 0; // 2: Offset - Highest Byte
		buffer[3] = 190; // 3: Offset - Lowest Byte
		buffer[4] = 36; // 4: NumOfParams

		// open, supply fault, battery fault
		for (int i = 0; i < 18; i++)
		{
			// The high byte of each flag word keeps the 0 from array creation.
			buffer[Offset + i * 2 + 1] = 0;

			if (dataModel.open[i + 2])
			{
				buffer[Offset + i * 2 + 1] |= 0x1;// bit 0
			}

			if (dataModel.supplyF[i + 2])
			{
				buffer[Offset + i * 2 + 1] |= 0x2;// bit 1
			}

			if (dataModel.batteryF[i + 2])
			{
				buffer[Offset + i * 2 + 1] |= 0x4;// bit 2
			}
		}
		Offset += 36;

		// voting, sent increased by one
		for (int i = 0; i < 18; i++)
		{
			buffer[Offset + i] = dataModel.voting[i + 2] + 1;
		}
		Offset += 18;

		for (int i = 0; i < buffer.length; i++)
		{
		}

		this.writePacket(buffer);
		/******** Confirmation Packet from Serial ********/
		boolean b = this.CheckPacket_SaveConfirmation(this.readPacket(7, WAIT_READ), buffer);
		if (!b)
		{
			return -1;
		} else
		{
			return 0;
		}
	}

	/**
	 * Saves 9 Data packet
	 * 
	 * @return int
	 */
	private synchronized int save9Packet()
	{
		/******** Send Packet to Serial ********/

		int buffer[] = new int[85];
		// The 85 entries are 5 header bytes and 10 rows of 8 channel bytes, taken from indices 2
		// to 11.
		buffer[0] = this.dataModel.CON_adr; // 0: Slave Address
		buffer[1] = WRITE; // 1: Function Code
		buffer[2] = 0; // 2: Offset - Highest Byte
		buffer[3] = 226; // 3: Offset - Lowest Byte
		buffer[4] = 10; // 4: NumOfParams

		int Offset = 5;

		for (int i = 0; i < 10; i++)
		{
			buffer[Offset + i * 8 + 0] = dataModel.channel1[i + 2];
			buffer[Offset + i * 8 + 1] = dataModel.channel2[i + 2];
			buffer[Offset + i * 8 + 2] = dataModel.channel3[i + 2];
			buffer[Offset + i * 8 + 3] = dataModel.channel4[i + 2];
			buffer[Offset + i * 8 + 4] = dataModel.channel5[i + 2];
			buffer[Offset + i * 8 + 5] = dataModel.channel6[i + 2];
			buffer[Offset + i * 8 + 6] = dataModel.channel7[i + 2];
			buffer[Offset + i * 8 + 7] = dataModel.channel8[i + 2];

		}
		Offset += 80;
		for (int i = 0; i < buffer.length; i++)
		{
		}

		this.writePacket(buffer);
		/******** Confirmation Packet from Serial ********/
		boolean b = this.CheckPacket_SaveConfirmation(this.readPacket(7, WAIT_READ), buffer);
		if (!b)
		{
			return -1;
		} else
		{
			return 0;
		}
	}

	/**
	 * Saves 10 Data packet
	 * 
	 * @return int
	 */
	private synchronized int save10Packet()
	{
		/******** Send Packet to Serial ********/

		int buffer[] = new int[69];
		// The 69 entries are 5 header bytes and 8 rows of 8 channel bytes, taken from indices 12
		// to 19.
		buffer[0] = this.dataModel.CON_adr; // 0: Slave Address
		buffer[1] = WRITE; // 1: Function Code
		buffer[2] = 0; // 2: Offset - Highest Byte
		buffer[3] = 236; // 3: Offset - Lowest Byte
		buffer[4] = 8; // 4: NumOfParams

		int Offset = 5;

		for (int i = 0; i < 8; i++)
		{
			buffer[Offset + i * 8 + 0] = dataModel.channel1[i + 2 + 10];
			buffer[Offset + i * 8 + 1] = dataModel.channel2[i + 2 + 10];
			buffer[Offset + i * 8 + 2] = dataModel.channel3[i + 2 + 10];
			buffer[Offset + i * 8 + 3] = dataModel.channel4[i + 2 + 10];
			buffer[Offset + i * 8 + 4] = dataModel.channel5[i + 2 + 10];
			buffer[Offset + i * 8 + 5] = dataModel.channel6[i + 2 + 10];
			buffer[Offset + i * 8 + 6] = dataModel.channel7[i + 2 + 10];
			buffer[Offset + i * 8 + 7] = dataModel.channel8[i + 2 + 10];

		}
		Offset += 64;

		for (int i = 0; i < buffer.length; i++)
		{
		}

		this.writePacket(buffer);
		/******** Confirmation Packet from Serial ********/
		boolean b = this.CheckPacket_SaveConfirmation(this.readPacket(7, WAIT_READ), buffer);
		if (!b)
		{
			return -1;
		} else
		{
			return 0;
		}
	}

	/**
	 * Sends the packet that confirms the saved data
	 * 
	 * @return int
	 */

	private synchronized int saveConfirmPacket()
	{
		/******** Send Packet to Serial ********/

		int buffer[] = new int[6];
		// Writes value 1 to register offset 252. saveData sends this last.
		buffer[0] = this.dataModel.CON_adr; // 0: Slave Address
		buffer[1] = WRITE; // 1: Function Code
		buffer[2] = 0; // 2: Offset - Highest Byte
		buffer[3] = 252; // 3: Offset - Lowest Byte
		buffer[4] = 1; // 4: NumOfParams
		buffer[5] = 1;
		for (int i = 0; i < buffer.length; i++)
		{
		}

		this.writePacket(buffer);
		/******** Confirmation Packet from Serial ********/
		boolean b = this.CheckPacket_SaveConfirmation(this.readPacket(7, WAIT_READ), buffer);
		if (!b)
		{
			return -1;
		} else
		{
			return 0;
		}
	}

	/**
	 * Writes packet of data to output stream and send it to the device
	 * 
	 * @param bInt
	 *            int array created by functions that prepare data for writing
	 *            on the device
	 */
	private synchronized void writePacket(int bInt[])
	{
		// converting int to byte
		byte[] bytes = new byte[bInt.length + 2];
		int crc[] = new int[2];
		for (int i = 0; i < bInt.length; i++)
		{
			// byteValue keeps only the low 8 bits: 300 gives 44, and 255 gives -1, sent as 0xFF.
			bytes[i] = new Integer(bInt[i]).byteValue();
		}
		// The CRC is computed over the int values, so it matches the sent bytes only while every
		// value is in 0..255.
		crc = this.ModbusRTU_CRC16(bInt, 0, bInt.length);

		// crc[0] goes out first, the same order the Check methods compare against.
		bytes[bytes.length - 2] = new Integer(crc[0]).byteValue();
		bytes[bytes.length - 1] = new Integer(crc[1]).byteValue();
		try
		{
			this.os.write(bytes);
			this.os.flush();

		} catch (IOException e)
		{
			// A write error is only printed. It shows up later as a missing or invalid reply.
			e.printStackTrace();
		}
		try
		{

			Thread.sleep(WAIT);
		} catch (InterruptedException e)
		{
		}
	}

	/**
	 * Reads packet of data from input stream. The reading lasts until the
	 * packet is complete or not more than maxWAIT_ms
	 * 
	 * @param length
	 *            length of the packet coming to the input stream
	 * @param maxWAIT_ms
	 *            maximum wait time interval in ms
	 * @return int[] - packet as unsigned values, null on timeout or error
	 */
	private synchronized int[] readPacket(int length, int maxWAIT_ms)
	{
		// prepared placeholder array
		int data[] = null;
		// packet length
		int totalLength = length;
		try
		{
			// array for the payload data
			byte[] raw = new byte[totalLength];
			// array for encoded data
			int bInt[] = new int[totalLength];
			// total read bytes
			int total = 0;
			// current stream time
			Date Time_start = new Date();
			// current time in ms
			long TimeStamp_Start = Time_start.getTime();
			// elapsed time
			long TimeDiff = 0;
			// read data from input stream until time aware limit is exceeded
			do
			{
				// Polls available() without sleeping until length bytes have arrived or the time
				// runs out. A shorter reply waits the full maxWAIT_ms and returns null. Bytes
				// beyond length stay in the stream for the next read.
				Date Time_actual = new Date();
				TimeDiff = Time_actual.getTime() - TimeStamp_Start;
				if (0 != is.available())
				{
					raw[total++] = is.readByte();
				}
			} while (total < totalLength && TimeDiff < maxWAIT_ms);

			// if TimeDiff is timed out return nulled data
			if (TimeDiff >= maxWAIT_ms)
			{
				return data;
			}
			// decode byte data to integers
			System.out.println("docteno");
			for (int i = 0; i < raw.length; i++)
			{
				// Same as raw[i] & 0xFF: byte -1 gives 255, so every value is in 0..255.
				bInt[i] = new Integer(((raw[i] & 0xFF) | 0x100) % 256);
			}

			return bInt;
		} catch (IOException e)
		{
			System.out.println("exception");
			e.printStackTrace();
			return data;
		}
	}

	/**
	 * Verifies correctness of received data packet
	 * 
	 * @param abData
	 *            encoded data buffer
	 * @return int[] - payload data / null if error
	 */
	private synchronized int[] CheckPacket_Read(int abData[])
	{
		// Frame layout: address, function 100, byte count, payload, two CRC bytes. The byte count
		// must equal the length minus 5; a 41-byte frame must carry 36.
		int data[] = null;
		// Check result status
		boolean fResult = true;

		// Following test check if packet is got properly
		if (null == abData || abData.length < 6)
		{
			return data;
		}

		// data length: packet without 3 header bytes and 2 CRC bytes
		int bDataLength = abData.length - 5;

		// Check device address(aware address)
		if (abData[0] != this.dataModel.CON_adr)
		{
			// Checks continue after a mismatch, so every failing field is printed.
			fResult = false;
			System.out.println("Error Device Adr");
		}

		// Check function code
		if (abData[1] != READ)
		{
			fResult = false;
			System.out.println("Error Function Code");
		}

		// Check data length included in the packet
		if (abData[2] != bDataLength)
		{
			fResult = false;
			System.out.println("Error Data Length : " + abData[2] + ":" + abData.length + ":" + bDataLength);
		}

		// Check CRC
		int crc[] = this.ModbusRTU_CRC16(abData, 0, abData.length - 2);
		// The CRC covers everything but the last two bytes. crc[0] must equal the first CRC byte.
		if (crc[0] != abData[abData.length - 2] || crc[1] != abData[abData.length - 1])
		{
			fResult = false;
			System.out.println("Error CRC");
		}
		// if everything is OK copy payload data and return else return null data
		if (fResult)
		{
			data = new int[bDataLength];
			for (int i = 0; i < bDataLength; i++)
			{
				// The payload is bytes 3 to length - 3.
				data[i] = abData[3 + i];
			}
			return data;
		} else
		{
			return data;
		}
	}

	/**
	 * Checks gotten confirmation packet
	 * 
	 * @param abData
	 *            received data packet
	 * @param abSentData
	 *            sent data packet
	 * @return boolean
	 */
	private synchronized boolean CheckPacket_SaveConfirmation(int abData[], int abSentData[])
	{
		// Expects exactly 7 bytes: address, function 101, the echoed offset high and low bytes,
		// the echoed NumOfParams, and two CRC bytes. Only the header is echoed, not the data.
		// Check result status
		boolean fResult = true;

		// Following test check if packet is got properly
		if (null == abData || abData.length != 7)
		{
			return false;
		}

		// Check device address(aware address)
		if (abData[0] != this.dataModel.CON_adr)
		{
			fResult = false;
			System.out.println("Error Device Adr Confirmation");
		}

		// Check function code
		if (abData[1] != WRITE)
		{
			fResult = false;
			System.out.println("Error Function Code Confirmation");
		}

		// Check offset in the packet against previous
		if (abData[2] != abSentData[2] || abData[3] != abSentData[3])
		{
			fResult = false;
			System.out.println("Error Offset confirmation");
		}

		// Check NumOfParams in the packet against previous
		if (abData[4] != abSentData[4])
		{
			fResult = false;
			System.out.println("Error NumOfParams confirmation");
		}

		// Check CRC

		int crc[] = this.ModbusRTU_CRC16(abData, 0, abData.length - 2);
		if (crc[0] != abData[abData.length - 2] || crc[1] != abData[abData.length - 1])
		{
			fResult = false;
			System.out.println("Error CRC confirmation");
		}
		return fResult;
	}

	private synchronized int[] CheckPacket_ReadLog(int abData[])
	{
		// Same checks as CheckPacket_Read, but for function 102 and without printing.
		int data[] = null;
		boolean fResult = true;

		// Following test check if packet is got properly
		if (null == abData || abData.length < 6)
		{
			return data;
		}

		// data length: packet without 3 header bytes and 2 CRC bytes
		int bDataLength = abData.length - 5;

		// Check device address(aware address)
		if (abData[0] != this.dataModel.CON_adr)
		{
			fResult = false;

		}

		// Check function code
		if (abData[1] != READ_LOG)
		{
			fResult = false;

		}

		// Check data length included in the packet
		if (abData[2] != bDataLength)
		{
			fResult = false;

		}

		// Check CRC
		int crc[] = this.ModbusRTU_CRC16(abData, 0, abData.length - 2);
		if (crc[0] != abData[abData.length - 2] || crc[1] != abData[abData.length - 1])
		{
			fResult = false;

		}
		// if everything is OK copy payload data and return else return null data
		if (fResult)
		{
			data = new int[bDataLength];
			for (int i = 0; i < bDataLength; i++)
			{
				data[i] = abData[3 + i];
			}
			return data;
		} else
		{
			return data;
		}
	}

	// modbus
	/**
	 * Generates CRC16 for data integer array
	 * 
	 * @param pMsg
	 *            data integer array
	 * @param start
	 *            start index position in the buffer
	 * @param bDataLen
	 *            length of data to be checked
	 * @return int[] - result in 2 bytes format
	 */
	private int[] ModbusRTU_CRC16(int pMsg[], int start, int bDataLen)
	{
		// Modbus RTU CRC-16, starting from 0xFFFF with one table lookup per byte. A length of 0
		// returns 0xFF, 0xFF.
		int bCRCHi = 0xFF;
		int bCRCLo = 0xFF;
		int bIndex;

		while (bDataLen-- != 0)
		{
			// The char cast keeps values 0..255 as they are, so they index the 256-entry tables
			// directly.
			bIndex = bCRCHi ^ ((char) pMsg[start++]);
			bCRCHi = bCRCLo ^ CRCTable16Hi[bIndex];
			bCRCLo = CRCTable16Lo[bIndex];
		}
		int crc[] = new int[2];

		// crc[0] is the byte sent first on the wire.
		crc[0] = bCRCHi;
		crc[1] = bCRCLo;

		return crc;
	}
}
