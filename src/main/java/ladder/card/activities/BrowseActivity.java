/*
 * Activity whose creation runs the AppCompat base setup and then sets its content view.
 */
package ladder.card.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class BrowseActivity extends AppCompatActivity
{
    // TODO: Implement this activity

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(-1);
    }
}
