/*
 * Fetches current weather for one query string. onPreExecute shows a non-cancelable dialog with a
 * custom layout. doInBackground sends an HTTP GET with the URL-encoded query, reads the whole
 * body, and parses it into GoogleWeatherParser. onPostExecute dismisses the dialog and hands the
 * result to CompleteTask, which gets null after any failure, but only while the activity still
 * exists.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import ws.e2m.main.R;
import ws.e2m.main.parser.GoogleWeatherParser;

public class WeathertaskNew extends AsyncTask<String,Void,GoogleWeatherParser> {
    CompleteTask processTask;
    private ProgressDialog progDialog;
    private Activity mActivity;

    public WeathertaskNew(Activity mActivity, CompleteTask processTask) {
        this.processTask = processTask;
        this.mActivity=mActivity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // show() comes before setContentView because the dialog builds its own default content on
        // first show, which would replace a layout set earlier.
        this.progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
        this.progDialog .show();
        this.progDialog.setContentView(R.layout.customdialog);
        this.progDialog.setIndeterminate(false);
        // Since the user cannot cancel it, the dialog stays up until onPostExecute dismisses it.
        this.progDialog.setCancelable(false);
        this.progDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onPostExecute(GoogleWeatherParser weather) {
        // If the activity is gone, neither the dismiss nor the callback runs.
        if (this.mActivity!=null&& !this.mActivity.isDestroyed()) {
            if (this.progDialog != null && this.progDialog.isShowing())
                this.progDialog.dismiss();
            if (this.processTask != null)
                this.processTask.completeTask(weather);
        }
    }

    @Override
    protected GoogleWeatherParser doInBackground(String... params) {
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        StringBuffer buffer = new StringBuffer();
        HttpURLConnection httpURLConnection = null;
        GoogleWeatherParser parsedWeatherData = null;

        try {
            // The query is URL-encoded as UTF-8, so a place name such as "New York" is sent as
            // "New+York".
            String weatherApi = "http://api.apixu.com/v1/current.json?key=YOUR_APIXU_KEY&q="+URLEncoder.encode(params[0], "UTF-8");
            System.out.println("--------- WEATHER ---------- " + params[0]);
            URL url = new URL(weatherApi);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("GET");
            // Connecting and reading each wait up to 10,000 ms; a timeout throws, and the catch
            // below makes the result null.
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(10000);

            inputStream = httpURLConnection.getInputStream();
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);

            // Lines are joined with no separators; removing the newlines does not change the
            // meaning of JSON.
            String line = bufferedReader.readLine();

            while (line != null) {
                buffer.append(line);
                line = bufferedReader.readLine();
            }

            String wJsonString = buffer.toString();
            // The StringBuffer result is never null, so in practice only an empty body leaves
            // parsedWeatherData null.
            if (wJsonString!=null&&wJsonString.length()>0) {
                parsedWeatherData = new GoogleWeatherParser();
                parsedWeatherData.doParseWeather(wJsonString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {

                // Closing the BufferedReader also closes the reader and input stream it wraps, so
                // inputStream needs no separate close.
                if (bufferedReader != null)
                    bufferedReader.close();
                if (inputStreamReader != null)
                    inputStreamReader.close();

                if (httpURLConnection != null)
                    httpURLConnection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return parsedWeatherData;
    }
}
