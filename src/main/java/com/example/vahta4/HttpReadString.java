/*
 * Reads a text file below a base address on a background thread and joins its lines with no
 * separator. It passes the result, or null when the address or the read fails, with the caller's
 * type code to an OnTaskCompleted on the main thread.
 */
package com.example.vahta4;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpReadString extends AsyncTask<Void,Void,String> {
    /**
     * Base address, taken from the vahta4.site system property when it is set.
     */
    static final private String MAINURI = System.getProperty("vahta4.site", "https://vahta.example/files/Vahta4/");
	private String uri;
	private int type;
	private OnTaskCompleted sender;

	public HttpReadString(String uri, int type, OnTaskCompleted sender) {
		this.uri = uri;
		this.type = type;
		this.sender = sender;
	}


	private static String HttpGet(String n) {
		URL url;
		String str = "";

		try {
			url = new URL (MAINURI + n);
			InputStream is = url.openStream();
			// Closing the reader also closes the URL stream.
			try (BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
				while ((n = br.readLine()) != null)
					str = str + n;
			}
			return str;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}


	@Override
	protected String doInBackground(Void... voids) {
		return HttpGet(uri);
	}

	@Override
	protected void onPostExecute(String str) {
		sender.onTaskCompleted(str,type);
	}
}
