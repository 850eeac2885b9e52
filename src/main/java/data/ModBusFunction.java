/*
 * Byte codes for read, write and log-read operations, shared as constants.
 */
package data;

public interface ModBusFunction {
	byte READ = 100;
	byte WRITE = 101;
	byte READ_LOG = 102;
}
