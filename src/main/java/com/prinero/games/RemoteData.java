/*
 * Holds remotely configured ad settings: six integers and a banner string. The constructor loads
 * the last saved values from the remote_data preferences, defaulting each integer to 100 and the
 * banner to empty, then starts a background fetch of JSON for this app. When the fetch succeeds,
 * the new values are saved to preferences and copied into this object's public fields on the main
 * thread. Readers see cached values until then and fresh ones afterwards, and the next launch
 * starts from the saved copy.
 */
package com.prinero.games;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class RemoteData {
    public int start;
    public int middle;
    public int end;
    public int chartboost;
    public int unity;
    public int admob;
    public String banner;

    /**
     * The base address can be overridden with the remote_data.url system property; the package
     * name is appended to it as the app key.
     */
    private String url = System.getProperty("remote_data.url", "https://config.example/onlineconfig/config.php?appkey=");

    public RemoteData(Context context)
    {
        // The preference file name and keys must match those written in onPostExecute, or saved
        // values would never be read back.
        SharedPreferences preferences = context.getSharedPreferences("remote_data",Context.MODE_PRIVATE);
        start = preferences.getInt("start",100);
        middle = preferences.getInt("middle",100);
        end = preferences.getInt("end",100);
        chartboost = preferences.getInt("chartboost",100);
        unity = preferences.getInt("unity",100);
        admob = preferences.getInt("admob",100);
        banner = preferences.getString("banner","");

        RemoteDataReader dataReader = new RemoteDataReader();
        dataReader.Set(this,context);
        // An AsyncTask instance runs only once and execute must be called from the main thread, so
        // each RemoteData creates its own reader.
        dataReader.execute(url+ context.getPackageName());
    }

    private class RemoteDataReader extends AsyncTask<String,Void,String> {
        private RemoteData remoteData;
        private Context context;
        public void Set(RemoteData remoteData,Context context)
        {
            this.context = context;
            this.remoteData = remoteData;
        }
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(strings[0]);
                urlConnection = (HttpURLConnection)url.openConnection();
                // Connecting and each read wait up to 30 seconds before failing.
                urlConnection.setConnectTimeout(30000);
                urlConnection.setReadTimeout(30000);
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                // Only status 200 yields a body; any other status or any exception returns null,
                // and the finally block always disconnects.
                if (urlConnection.getResponseCode() == 200) {
                    InputStream responseStream = urlConnection.getInputStream();

                    /* Convert InputStream to String */

                    String responseString = getStringFromInputStream(responseStream);
                    return responseString;

                } else {
                    return null;
                }
            } catch (Exception ex){
                ex.printStackTrace();
                return null;
            } finally {
                if (urlConnection != null)
                    urlConnection.disconnect();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // All values are read before any is written, so a missing key or malformed body
                // throws before the editor changes anything. The catch then leaves both
                // preferences and fields at their earlier values.
                JSONObject dataJson = new JSONObject(s);
                SharedPreferences preferences = context.getSharedPreferences("remote_data",Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                int start = dataJson.getInt("start");
                int middle = dataJson.getInt("middle");
                int end = dataJson.getInt("end");
                int chartboost = dataJson.getInt("chartboost");
                int unity = dataJson.getInt("unity");
                int admob = dataJson.getInt("admob");
                String banner = dataJson.getString("banner");

                editor.putInt("start",start);
                editor.putInt("middle",middle);
                editor.putInt("end",end);
                editor.putInt("chartboost",chartboost);
                editor.putInt("unity",unity);
                editor.putInt("admob",admob);
                editor.putString("banner",banner);
                // commit writes synchronously on the main thread before the fields change.
                editor.commit();
                remoteData.start = start;
                remoteData.middle = middle;
                remoteData.end = end;
                remoteData.chartboost = chartboost;
                remoteData.unity = unity;
                remoteData.admob = admob;
                remoteData.banner = banner;
            }catch (Exception e)
            {
                e.printStackTrace();
            }

        }

        /**
         * Copies the stream in 1024-byte chunks until read returns -1, then decodes all bytes at
         * once with the platform default charset.
         */
        private String getStringFromInputStream(InputStream stream) throws IOException {
            int n = 0;
            byte[] byteBuf = new byte[1024];
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            while(true)
            {
                n= stream.read(byteBuf);
                if (n == -1)
                    break;
                outputStream.write(byteBuf,0,n);
            }
            stream.close();
            String result = outputStream.toString();
            outputStream.close();

            return result;
        }
    }

}
