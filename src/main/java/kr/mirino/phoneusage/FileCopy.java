/*
 * Copies one file to another path, overwriting the target, one read and one write call per byte.
 * Both streams are closed whether the copy succeeds or fails.
 */
package kr.mirino.phoneusage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileCopy {

	/** Returns false when the copy failed. */
	public static boolean fileCopy(String from, String to) {
		File fromFile = new File(from);
		Cons.log("copy file " + fromFile.getName() + " " + DateUtil.getReadableTime(fromFile.lastModified()) + " length "
				+ fromFile.length());
		FileInputStream instream = null;
		FileOutputStream outstream = null;
		try {
			int line;
			instream = new FileInputStream(fromFile);
			// Append is false, so an existing target file is truncated first.
			outstream = new FileOutputStream(to, false);
			
			// read() 의 -1 (EOF) 은 char 로 바꾸면 65535
			while ((line=(char)instream.read()) != 65535) {
				outstream.write(line);
			}
			instream.close();
			outstream.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			// Either stream may still be null if its constructor threw; close() skips null.
			close(instream);
			close(outstream);
			return false;
		}
	}

	private static void close(java.io.Closeable stream) {
		try {
			if (stream != null)
				stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
