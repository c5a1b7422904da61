/*
 * Reads per-interface transmit and receive byte counters from sysfs under /sys/class/net, with
 * driver naming the interface; both getters return -1 when the file is missing or unparsable.
 */
package kr.mirino.phoneusage;

import java.io.File;
import java.io.RandomAccessFile;

public class NetworkStatistics {

	private static long readLongData(String fileLocation) {
		
		try {
			RandomAccessFile reader = new RandomAccessFile(new File("/sys/class/net/"+fileLocation), "r");
			long result = Long.parseLong(reader.readLine());
			reader.close();
			return result;
        } catch (Exception e) {
    	}
		
		return -1L;
	}
	
	public static long getTxBytes(String driver) {
		return readLongData(driver + "/statistics/tx_bytes");
	}
	
	public static long getRxBytes(String driver) {
		return readLongData(driver + "/statistics/rx_bytes");
	}
	
}
