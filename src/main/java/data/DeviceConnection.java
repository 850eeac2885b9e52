/*
 * Loads or saves a DataModel with a device, returning an int status.
 */
package data;

public interface DeviceConnection {
	int loadData(DataModel dataModel);
	int saveData(DataModel dataModel);
}
