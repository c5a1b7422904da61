package kr.mirino.phoneusage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileCopy {

	public static void fileCopy(String from, String to) {
		File fromFile = new File(from);
		Cons.log("copy file " + fromFile.getName() + " " + DateUtil.getReadableTime(fromFile.lastModified()) + " length "
				+ fromFile.length());
		try {
			int line;
			FileInputStream instream = new FileInputStream(fromFile);
			FileOutputStream outstream = new FileOutputStream(to, false);
			
			// read() 의 -1 (EOF) 은 char 로 바꾸면 65535
			while ((line=(char)instream.read()) != 65535) {
				outstream.write(line);
			}
			instream.close();
			outstream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
