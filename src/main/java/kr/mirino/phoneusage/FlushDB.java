/*
 * Exports a content provider's rows as comma-separated text on external storage. flush queries the
 * URI newest first by its date column and builds a line with the timestamp, the URI and the row
 * count. Column names follow, then one line per row, with a comma after every field. The text is
 * written to /sdcard under the URI's last path segment plus ".csv". The static count keeps the row
 * count of the last export, and writeToSdCard's toast shows it.
 */
package kr.mirino.phoneusage;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class FlushDB {
	public static int count;
	
	public static int flush(Context context, Uri uri) {
		StringBuilder csvFormat = asCvsFormat(context, uri);
		writeToSdCard(context, uri.getLastPathSegment(), csvFormat);
		
		return count;
	}

	private  static StringBuilder asCvsFormat(Context context, Uri uri) {
		StringBuilder buffer = new StringBuilder();
		buffer.append(DateUtil.getReadableTime(System.currentTimeMillis())+",");
		buffer.append(uri.toString()+",");
		ContentResolver cr = context.getContentResolver();
		// The provider must have a date column, because the rows are sorted by it.
		Cursor cur = cr.query(uri, null, null, null, "date DESC");
		
		buffer.append("count: "+cur.getCount()+",");
		buffer.append("\n");		
		// count is set here and read by writeToSdCard's toast and by flush's return, so
		// asCvsFormat must run first.
		count = cur.getCount();
		
		for(int i=0;i<cur.getColumnCount();i++) {
			buffer.append(cur.getColumnName(i)+",");
					
		}
		for (int i = 0; i < cur.getCount(); i++) {			
			buffer.append("\n");
			cur.moveToPosition(i);
			for(int j=0;j<cur.getColumnCount();j++) {
				buffer.append(cur.getString(j)+",");
			}
		}
		cur.close();
		return buffer;
	}
	
	public static void writeToSdCard(Context context, String fileName, StringBuilder content) {
		FileOutputStream fOut = null;
		try {
			// createNewFile leaves an existing file in place, and the FileOutputStream then
			// truncates it.
			File myFile = new File("/sdcard/" + fileName +".csv");
			myFile.createNewFile();
			fOut = new FileOutputStream(myFile);
			OutputStreamWriter myOutWriter =new OutputStreamWriter(fOut);
			myOutWriter.append(content.toString());

			myOutWriter.close();

			fOut.close();
			Toast.makeText(context, count+" Done writing SD '" + myFile + "'", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
			try {
				if (fOut != null)
					fOut.close();
			} catch (Exception closeError) {
				closeError.printStackTrace();
			}
		}
	}

	
	
}
