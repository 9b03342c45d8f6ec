/*
 * Shows the launch layout while startup work runs, then hands over to MainActivity. On the first
 * run, sample content is created on the main thread inside onCreate. On every run, a background
 * task then loads the content info array, waits about a second and, back on the main thread,
 * starts MainActivity and finishes this activity so Back does not return to it.
 */
package ladder.card.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import ladder.card.R;
import ladder.card.activities.database.IOActivity;
import ladder.card.setup.InitialRunExecutables;
import ladder.card.setup.LauncherInterface;

public class LaunchActivity extends IOActivity {
    private LauncherInterface launcherInterface;
    private InitialRunExecutables initialRunExecutables;
    private Intent mainActivity;

    @Override
    protected void load() {
    }

    @Override
    protected void reload() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        this.launcherInterface = new LauncherInterface(this);

        if (launcherInterface.isInitialRun()) {
            InitialRunExecutables executables = new InitialRunExecutables(this);
            executables.createSamples();
        }
        new DelayedActivity().execute();
    }

    private class DelayedActivity extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            loadContentInfoArray();
            try {
                // The one-second sleep keeps the launch screen up; an interrupt only prints the
                // trace and carries on.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mainActivity = new Intent(LaunchActivity.this, MainActivity.class);
            startActivity(mainActivity);
            finish();
        }
    }
}
