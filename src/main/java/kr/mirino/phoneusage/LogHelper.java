/*
 * Gathers diagnostics for a support report and provides the file and logcat helpers behind it.
 * send logs build details, adapter states and row counts from the app's usage providers. It has
 * saveLogcat dump filtered logcat into the app's shared_prefs directory, zips that whole directory
 * onto external storage through zip and zipEntry, and attaches the archive to a send intent.
 * saveLogcat's result marks the subject as Error or OK. getDeviceCP and searchCp write the newest
 * rows of the system call, SMS and MMS providers and several vendor message providers into one
 * text dump, while copyFile, readFile and getLogcatString each work on their own.
 */
package kr.mirino.phoneusage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.CallLog;
import android.util.Log;
import android.widget.Toast;

import demo.galmoori.datausage.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import kr.mirino.phoneusage.callusage.CallUsageProvider;
import kr.mirino.phoneusage.datausage.DataUsageProvider;
import kr.mirino.phoneusage.msgusage.MessageUsageProvider;
import kr.mirino.phoneusage.phoneadapter.PhoneAdapter;
import kr.mirino.phoneusage.planadapter.PlanAdapter;

public class LogHelper {
	/**
	 * Tag for the app's own log lines; saveLogcat's filter spec spells out the same value
	 * literally, so changing it here also needs a change there.
	 */
	public static String TAG = "dphone";

	/**
	 * Runs every step synchronously on the calling thread, including the logcat dump and the
	 * archive write; an Activity is needed because it shows a Toast, reads string resources and
	 * starts the send activity.
	 */
	public static void send(Activity a) {

		Log.v(TAG, "Build.FINGERPRINT  : " + Build.FINGERPRINT);
		Log.v(TAG, "Build.DEVICE       : " + Build.DEVICE);

		Log.v(TAG, "mirino.PhoneAdapter : " + PhoneAdapter.mPhoneAdapter);
		Log.v(TAG, "mirino.PlanAdapter  : " + PlanAdapter.mPlanAdapter);

		// Counts for the hour, day and month tables are queried one by one, so the log shows how
		// many rows each aggregation level holds.
		Log.v(TAG,
				"mirino.data         : H: "
						+ UsageUtil.getContentProviderCount(a,
								DataUsageProvider.URI_DATA_HOUR) + "    | D: "
						+ UsageUtil.getContentProviderCount(a,
								DataUsageProvider.URI_DATA_DAY) + "    | M: "
						+ UsageUtil.getContentProviderCount(a,
								DataUsageProvider.URI_DATA_MONTH));

		Log.v(TAG,
				"mirino.call         : L: "
						+ UsageUtil.getContentProviderCount(a,
								CallUsageProvider.URI_CALL_LOG) + "    | D: "
						+ UsageUtil.getContentProviderCount(a,
								CallUsageProvider.URI_CALL_DAY) + "    | M: "
						+ UsageUtil.getContentProviderCount(a,
								CallUsageProvider.URI_CALL_MONTH));

		Log.v(TAG,
				"mirino.msg          : L: "
						+ UsageUtil.getContentProviderCount(a,
								MessageUsageProvider.URI_MSG_LOG) + "    | D: "
						+ UsageUtil.getContentProviderCount(a,
								MessageUsageProvider.URI_MSG_DAY) + "    | M: "
						+ UsageUtil.getContentProviderCount(a,
								MessageUsageProvider.URI_MSG_MONTH));

		// Only a warning is shown here; the method carries on and the file steps below are still
		// attempted.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(a, "No SD Card", 5000).show();
		}
		// Must run before zipping because it writes log.txt into shared_prefs, the folder the
		// archive is built from; run later, the archive would carry the previous log.
		boolean bError = saveLogcat(a.getPackageName());

		// mkdir creates one level only, so the parent folder is made before the phoneusage child.
		File file = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/mirino");
		if (!file.exists())
			file.mkdir();

		file = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/mirino/phoneusage");
		if (!file.exists())
			file.mkdir();

		Uri zip = null;

		try {
			// Archives every file under the app's shared_prefs folder, including the fresh
			// log.txt, into log.zip.
			String zipFile = zip("/data/data/" + a.getPackageName() + "/shared_prefs/", "/sdcard/mirino/phoneusage/log.zip");
			zip = Uri.parse("file://" + zipFile);
		} catch (Exception e) {
			e.printStackTrace();
		}

		
		String beta = "";
		// A package name containing "mirino" marks the build as beta by adding "b" after the app
		// name in the subject.
		if (a.getPackageName().contains("mirino")) {
			beta = "b";
		}
		
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("plain/text");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@usage-app.example" });
		// The subject holds the app name, beta marker, version, model with spaces removed (e.g.
		// "SM X" becomes "SMX"), the saveLogcat result and the stored err count defaulting to 0; "
		// Error" carries its own leading space while "OK" does not.
		intent.putExtra(Intent.EXTRA_SUBJECT, "["
				+ a.getString(R.string.app_name) + beta + ": " + VersionChecker.getVersion(a, a.getPackageName()) + "] " + Build.MODEL.replace(" ","") +" "			
				+ (bError ? " Error" : "OK") 
				+ " p:"+ Cons.getSharedPreferences(a).getInt("err", 0));
		intent.putExtra(
				Intent.EXTRA_TEXT,
				a.getString(R.string.setting_to_developer_email_title) + "\n");
		intent.putExtra(Intent.EXTRA_STREAM, zip);
		a.startActivity(intent);

	}

	/**
	 * Dumps the logcat buffer once (-d makes logcat exit instead of following) into
	 * shared_prefs/log.txt with CRLF line endings and returns true if any line contains
	 * "Exception". On IOException the error is printed, not thrown, and the flag covers only the
	 * lines read so far.
	 */
	public static boolean saveLogcat(String packageName) {
		boolean bFindError = false;
		BufferedReader reader = null;
		try {
			Process mLogcatProc = Runtime.getRuntime().exec(new String[] {
							"logcat",
							"-d",
							"AndroidRuntime:E System.err:W dphone:* *:S" });

			
			reader = new BufferedReader(new InputStreamReader(
					mLogcatProc.getInputStream()));
			String line = "";
			byte[] end = { '\r', '\n' };
			// Opened without append, so each call overwrites log.txt and it only ever holds the
			// latest dump.
			FileOutputStream fos = new FileOutputStream("/data/data/" + packageName + "/shared_prefs/log.txt");
			
			while ((line = reader.readLine()) != null) {
				// A plain substring test, so any line that mentions Exception sets the flag,
				// whether the exception was thrown or only logged.
				if(line.contains("Exception"))
					bFindError = true;
				
				fos.write(line.getBytes());
				fos.write(end);
			}
			fos.flush();
			fos.close();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		
		return bFindError;
	}

	/**
	 * Returns a one-shot logcat dump as a string, filtered on the myra tag that copyFile and
	 * readFile log under, with the platform line separator after each line; returns null if
	 * reading fails.
	 */
	public static String getLogcatString() {

		BufferedReader reader = null;
		try {
			Process mLogcatProc = Runtime.getRuntime().exec(
					new String[] { "logcat", "-d", "AndroidRuntime:E myra:* *:S" });

			reader = new BufferedReader(new InputStreamReader(
					mLogcatProc.getInputStream()));
			String line = "";

			StringBuilder log = new StringBuilder();
			String separator = System.getProperty("line.separator");

			while ((line = reader.readLine()) != null) {
				log.append(line);
				log.append(separator);
			}

			return log.toString();

		} catch (IOException e) {
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return null;
	}

	/**
	 * Copies a shared_prefs file into the folder sd and returns the destination File. Every
	 * exception is swallowed, so the returned File can point at a missing or partial copy, and it
	 * is null only if the failure came before it was built.
	 */
	public static File copyFile(String packageName, String fileName) {
		File backupDB = null;
		try {
			File sd = new File(
					"xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
			String currentDBPath = "/data/data/" + packageName + "/shared_prefs/" + fileName;
			
			Log.v("myra", "currentdbpath "+ currentDBPath);
			
			File currentDB = new File(currentDBPath);
			backupDB = new File(sd, fileName);

			Log.v("myra", "sd cnawrite " + currentDB.getAbsolutePath());

			// createNewFile makes an empty source when none exists, so the exists check passes and
			// a missing source yields an empty copy rather than no file.
			currentDB.createNewFile();
			if (currentDB.exists()) {
				Log.v("myra", "sd exist");
				FileChannel src = new FileInputStream(currentDB).getChannel();
				FileChannel dst = new FileOutputStream(backupDB).getChannel();
				// transferFrom copies src.size() bytes into the destination from offset 0 in one
				// call.
				dst.transferFrom(src, 0, src.size());
				src.close();
				dst.close();
			}
		} catch (Exception e) {
		}
		return backupDB;
	}

	/**
	 * Reads a shared_prefs file as text and appends "\n" after every line, the last included, so
	 * lines "a" and "b" come back as "a\nb\n"; returns null when the file is missing or
	 * unreadable.
	 */
	public static String readFile(String packageName, String fileName) {
		try {
			String fileLocation = "/data/data/" + packageName + "/shared_prefs/" + fileName;
			
			Log.v("myra", "log fiel location = " + fileLocation);
			
			FileInputStream in = new FileInputStream(fileLocation);
		
			StringBuffer inLine = new StringBuffer();
			
			InputStreamReader isr = new InputStreamReader(in);
			BufferedReader inRd = new BufferedReader(isr);
			
			String text = "";
			
			while((text = inRd.readLine()) != null) {
				inLine.append(text);
				inLine.append("\n");
			}

			in.close();
			
			return inLine.toString();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
		
	}

	/**
	 * Builds a text dump: the build fingerprint, then for the call log, SMS and MMS providers a
	 * line of column names and up to 15, 5 and 3 rows read backwards from the highest _id, values
	 * separated by " / ". Message bodies are cut to two characters, e.g. "Hello" becomes "He", and
	 * a null body prints as "null". A failure in one section is written into the text as "i " plus
	 * the exception message, and the next section still runs.
	 */
	public static String getDeviceCP(Context context) {
		StringBuilder content = new StringBuilder();

		content.append( Build.FINGERPRINT+ "\n");

		int i = 0;
		Cursor cur = context.getContentResolver().query(
				CallLog.Calls.CONTENT_URI,
				null,
				null,
				null,
				CallLog.Calls._ID + " ASC");
		
		try {
			for (i = 0; i < cur.getColumnCount(); i++) {
				content.append(cur.getColumnName(i) + " / " );
			}
			
			// Sorting ascending and starting at the last row walks downward from the newest _id; a
			// table with fewer rows than the loop count ends its section through the catch below.
			cur.moveToLast();
			content.append("\n");
			
			for (i = 0; i < 15; i++) {
				for (int j = 0; j < cur.getColumnCount(); j++) {
					content.append(cur.getString(j) + " / ");
				}
				content.append("\n");
				cur.moveToPrevious();
			}
		} catch (Exception e) {
			content.append("i " + e.getMessage());
		}
		// cur is reused by each section, so it is closed before the next query replaces it.
		if (cur != null)
			cur.close();

		content.append("\nMSG \n");
		try {
			cur = context.getContentResolver().query(
					Uri.parse("content://sms"),
					null,
					null,
					null,
					"_id ASC");
			for (i = 0; i < cur.getColumnCount(); i++) {
				content.append(cur.getColumnName(i) + " / " );
				Log.v("myra", "col " + cur.getColumnName(i));
			}
			
			cur.moveToLast();
			content.append("\n");
			
			for (i = 0; i < 5; i++) {
				for (int j = 0; j < cur.getColumnCount(); j++) {

					if (cur.getColumnName(j).equals("body")) {
						String body = cur.getString(j);
						if(body != null && body.length() > 2)
							content.append(body.subSequence(0, 2) + " / ");
						else
							content.append(body + " / ");
					} else {
						content.append(cur.getString(j) + " / ");
					}
				}
				
				content.append("\n");
				cur.moveToPrevious();
			}
		} catch (Exception e) {
			content.append("i " + e.getMessage());
		}
		if (cur != null)
			cur.close();
		
		content.append("\n\nMMS \n");
		try {
		cur = context.getContentResolver().query(
				Uri.parse("content://mms"),
				null,
				null,
				null,
				"_id ASC");
		
			for (i = 0; i < cur.getColumnCount(); i++) {
				content.append(cur.getColumnName(i) + " / ");
			}
			
			cur.moveToLast();
			content.append("\n");
			
			for (i = 0; i < 3; i++) {
				for (int j = 0; j < cur.getColumnCount(); j++) {

					if (cur.getColumnName(j).equals("body")) {
						String body = cur.getString(j);
						if(body != null && body.length() > 2)
							content.append(body.subSequence(0, 2) + " / ");
						else
							content.append(body + " / ");						
					} else {
						content.append(cur.getString(j) + " / ");
					}
				}
				content.append("\n");
				cur.moveToPrevious();
			}
		} catch (Exception e) {
			content.append("i " + e.getMessage());
		}
		if (cur != null)
			cur.close();
		// The vendor providers go through searchCp, which truncates the named column instead of
		// body; the LG queries pass no sort order, so the provider's default order decides which
		// rows come last.
		searchCp(context, content, "SEC", Uri.parse("content://com.sec.mms.provider/message"), "RootID ASC", "Title");
		searchCp(context, content, "lg", Uri.parse("content://com.lge.messageprovider/msg/"), null, "xx");
		searchCp(context, content, "lg_i", Uri.parse("content://com.lge.messageprovider/msg/inbox"), null, "xx");
		searchCp(context, content, "lg_o", Uri.parse("content://com.lge.messageprovider/msg/outbox"), null, "xx");
		
		return content.toString();
	}
	
	/**
	 * Appends one titled section in the same format as getDeviceCP, with column names and then up
	 * to three rows from the last one backwards. Values of removeCol are cut to two characters; an
	 * unreadable cell prints "FAIL" and the row goes on, while a failed query or cursor move ends
	 * the section with "i " plus the message.
	 */
	private static void searchCp(Context context, StringBuilder content, String title, Uri searchWord, String sort, String removeCol) {
		content.append("\n\n" + title + "\n");
		int i = 0;
		Cursor cur = null;
		
		try {
			cur = context.getContentResolver().query(
					searchWord,
					null,
					null,
					null,
					sort);
			for (i = 0; i < cur.getColumnCount(); i++) {
				content.append(cur.getColumnName(i) + " / " );
			}

			cur.moveToLast();
			content.append("\n");
			
			for (i = 0; i < 3; i++) {
				for (int j = 0; j < cur.getColumnCount(); j++) {

					if (cur.getColumnName(j).equals(removeCol)) {
						String body = cur.getString(j);
						if(body != null && body.length() > 2)
							content.append(body.subSequence(0, 2) + " / ");
						else
							content.append(body + " / ");
					} else {
						try {
							content.append(cur.getString(j) + " / ");
						} catch (Exception e) {
							content.append("FAIL / ");
						}
					}
				}
				content.append("\n");
				cur.moveToPrevious();
			}
			
		} catch (Exception e) {
			content.append("i " + e.getMessage());
		}
		if (cur != null)
			cur.close();
	}

	/**
	 * Chunk size for copying each file into the archive, and the deflate level handed to setLevel
	 * on its 0-9 scale.
	 */
	private static final int BUFFER_SIZE = 2048;
	private static final int COMPRESSION_LEVEL = 8;  
	
	/**
	 * Writes every file under _sourcePath into a new archive at _targetPath, replacing any
	 * existing file, and returns _targetPath; throws if the source is neither a file nor a folder.
	 * Entry names are cut from each path at the length of _sourcePath, so the source needs its
	 * trailing separator: "/d/shared_prefs/" with the file "/d/shared_prefs/log.txt" gives the
	 * entry "log.txt".
	 */
	public static String zip(String _sourcePath, String _targetPath) throws Exception {
		File sourceFile = new File(_sourcePath);
		if (sourceFile.isFile() || sourceFile.isDirectory()) {
		} else {
			throw new Exception("압축 대상의 파일을 찾을 수가 없습니다.");
		}
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		ZipOutputStream zos = null;
		try {
			fos = new FileOutputStream(_targetPath);
			bos = new BufferedOutputStream(fos);
			zos = new ZipOutputStream(bos);
			zos.setLevel(COMPRESSION_LEVEL);
			zipEntry(sourceFile, _sourcePath, zos);
			// finish completes the archive's trailing directory before the streams are closed in
			// the finally block.
			zos.finish();
		} finally {
			if (zos != null) {
				zos.close();
			}
			if (bos != null) {
				bos.close();
			}
			if (fos != null) {
				fos.close();
			}
		}
		return _targetPath;
	}

	/**
	 * Recurses depth first through folders, skipping any folder named .metadata in any letter
	 * case, and adds each file as one entry stamped with its modification time. sourcePath is
	 * passed down unchanged, so nested files keep their subfolder prefix, e.g. "sub/a.xml".
	 */
	private static void zipEntry(File sourceFile, String sourcePath, ZipOutputStream zos) throws Exception {
		if (sourceFile.isDirectory()) {
			if (sourceFile.getName().equalsIgnoreCase(".metadata")) {
				return;
			}
			File[] fileArray = sourceFile.listFiles();
			for (int i = 0; i < fileArray.length; i++) {
				zipEntry(fileArray[i], sourcePath, zos);
			}
		} else {
			BufferedInputStream bis = null;
			try {
				String sFilePath = sourceFile.getPath();
				String zipEntryName = sFilePath.substring(sourcePath.length(), sFilePath.length());

				bis = new BufferedInputStream(new FileInputStream(sourceFile));
				ZipEntry zentry = new ZipEntry(zipEntryName);
				zentry.setTime(sourceFile.lastModified());
				zos.putNextEntry(zentry);

				byte[] buffer = new byte[BUFFER_SIZE];
				int cnt = 0;

				// Copies in BUFFER_SIZE chunks until read returns -1, writing only the cnt bytes
				// actually read.
				while ((cnt = bis.read(buffer, 0, BUFFER_SIZE)) != -1) {
					zos.write(buffer, 0, cnt);
				}
				zos.closeEntry();
			} finally {
				if (bis != null) {
					bis.close();
				}
			}
		}
	}	

}
