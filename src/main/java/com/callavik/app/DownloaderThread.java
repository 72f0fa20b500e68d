/*
 * Downloads one URL to a file at the root of external storage on its own thread, reporting start,
 * success and failure to the user as toasts. The constructor only stores the activity, URL and
 * file name; the work happens in run once start is called. Data is copied in 4096-byte chunks
 * until the stream ends or the thread is interrupted, and an interrupted download has its partial
 * file deleted. Every exception is caught inside run, logged and turned into a toast, so nothing
 * propagates out of the thread.
 */
package com.callavik.app;

import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.andengine.examples.launcher.ExampleLauncher;

/**
 * The Class DownloaderThread.
 */
public class DownloaderThread extends Thread {

    /** The final String literal to be used in all log tags. */
    private final String TAGDL = "[DL File]";

    /** The Constant DOWNLOAD_BUFFER_SIZE. */
    private static final int DOWNLOAD_BUFFER_SIZE = 4096;

    /** The parent activity. */
    private ExampleLauncher parentActivity;

    /** The download url. */
    private String downloadUrl;

    /** The file name. */
    private String fileName = "didntWork.xml";

    /**
     * Instantiates a new downloader thread.
     *
     * @param parentActivity the parent activity
     * @param url the url
     * @param fileName the file name
     */
    public DownloaderThread(ExampleLauncher parentActivity, String url, String fileName) {
        this.fileName = fileName;

        // A null url leaves this empty string, so new URL("") in run throws MalformedURLException
        // and the user sees the failure toast.
        this.downloadUrl = "";



        if (url != null)
            this.downloadUrl = url;

        this.parentActivity = parentActivity;
    }

    /* (non-Javadoc)
     * @see java.lang.Thread#run()
     */
    @Override
    public void run() {
        try {
            // Toasts have to be shown from the UI thread, so each one is posted through
            // runOnUiThread rather than made on this worker thread.
            parentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(parentActivity, fileName + " download started...", Toast.LENGTH_SHORT).show();
                }
            });
            Log.d(TAGDL, "File DL Started");

            // Get the URL
            URL url = new URL(downloadUrl);
            URLConnection conn = url.openConnection();
            conn.setUseCaches(false);

            // Open the Input and Output Streams
            int fileSize = conn.getContentLength();
            int fileSizeInKB = fileSize / 1024;
            BufferedInputStream inStream = new BufferedInputStream(conn.getInputStream());

            // FileOutputStream creates the file or truncates an existing one with the same name,
            // so a repeated download overwrites the earlier copy.
            File outFile = new File(Environment.getExternalStorageDirectory() + "/" + fileName);
            Log.d(TAGDL, "String Path -> " + Environment.getExternalStorageDirectory() + "/" + fileName);
            FileOutputStream fileStream = new FileOutputStream(outFile);
            BufferedOutputStream outStream = new BufferedOutputStream(fileStream, DOWNLOAD_BUFFER_SIZE);
            byte[] data = new byte[DOWNLOAD_BUFFER_SIZE];
            int bytesRead = 0, totalRead = 0;

            // The interrupt flag is checked only between reads, so cancelling takes effect after
            // the current chunk; read returns -1 at end of stream, which also ends the loop. For a
            // 10000-byte body where each read fills the buffer, the loop writes 4096, 4096 and
            // 1808 bytes.
            while (!isInterrupted() && (bytesRead = inStream.read(data, 0, data.length)) >= 0) {
                outStream.write(data, 0, bytesRead);

                totalRead += bytesRead;
                int totalReadInKB = totalRead / 1024;
            }

            // Close the Input and Output Streams
            outStream.close();
            fileStream.close();
            inStream.close();

            // The flag being set here means the loop stopped early rather than at end of stream,
            // so the download counts as cancelled.
            if (isInterrupted()) {
                // The DL was cancelled, so delete the partially downloaded file
                outFile.delete();
                Log.d(TAGDL, "File DL Failed");
                parentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(parentActivity, fileName + " download failed :(\nPlease try again", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            else {
                // The DL finished successfully
                Log.d(TAGDL, "File DL Successful");
                parentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(parentActivity, fileName + " download successful :)\nNow, create map", Toast.LENGTH_SHORT).show();
                    }
                });
            }

        } catch (MalformedURLException mue) {
            Log.d(TAGDL, "File DL Failed");
            parentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(parentActivity, fileName + " download failed :(\nPlease try again", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (FileNotFoundException e) {
            // Reached when getInputStream reports a missing resource, as HttpURLConnection does
            // for a 404 response, and also when the output file cannot be opened; both show the
            // server-busy message.
            Log.d(TAGDL, "File DL Failed");
            parentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(parentActivity, "The server is busy :(\nPlease try again", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Log.d(TAGDL, "File DL Failed");
            parentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(parentActivity, fileName + " download failed :(\nPlease try again", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }
}
