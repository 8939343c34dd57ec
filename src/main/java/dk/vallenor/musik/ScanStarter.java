/*
 * Runs the scanner's preparestuff and then scan on a background thread, passing itself so the scan
 * can report progress. Each progress update hands its first string to changelog on the prepare
 * object, on the UI thread.
 */
package dk.vallenor.musik;

import android.os.AsyncTask;

public class ScanStarter extends AsyncTask<Void , String , Void> {

    boolean fscan;
    Scanner scanner;
    prepare p;
    int[] fields;

    public ScanStarter(Scanner s, prepare pre, boolean firstscan, int[] data) {
        scanner = s;
        p = pre;
        fscan = firstscan;
        fields = data;
    }

    public ScanStarter(){}

    @Override
    protected Void doInBackground(Void... voids) {
        scanner.preparestuff();
        scanner.scan(this, fields, fscan);

        return null;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        // Only the first value of each update is passed on.
        p.changelog(values[0]);
        super.onProgressUpdate(values);
    }
}
