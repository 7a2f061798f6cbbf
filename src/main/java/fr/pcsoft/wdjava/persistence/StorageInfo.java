/*
 * Holds one storage record's path, type, timestamp and checksum, with plain getters and setters.
 * reset clears only the path and checksum.
 */
package fr.pcsoft.wdjava.persistence;

public class StorageInfo {
	private String path;
	private int type;
	private long timestamp;
	private String checksum;

	public int getType() {
		return type;
	}

	public StorageInfo() {
		// A new record starts with an empty path, type 0, timestamp 0 and checksum "0".
		path = "";
		type = 0;
		timestamp = 0L;
		checksum = "0";
	}

	public void reset() {
		// After reset, both getters return null, while type and timestamp keep their values.
		path = null;
		checksum = null;
	}

	public void setChecksum(String value) {
		checksum = value;
	}

	public String getChecksum() {
		return checksum;
	}

	public String getPath() {
		return path;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setPath(String value) {
		path = value;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setType(int type) {
		this.type = type;
	}
}
