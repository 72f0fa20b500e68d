package org.andengine.examples.launcher;

import android.app.Activity;
import android.os.Bundle;

import com.callavik.app.DownloaderThread;
import com.callavik.app.R;

/**
 * The launcher activity: it downloads the map file named in the string resources.
 */
public class ExampleLauncher extends Activity {

    /** The running download, cancelled when this activity is destroyed. */
    private DownloaderThread downloaderThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        downloaderThread = new DownloaderThread(this, getString(R.string.map_url), getString(R.string.map_file_name));
        downloaderThread.start();
    }

    @Override
    protected void onDestroy() {
        downloaderThread.interrupt();
        super.onDestroy();
    }
}
