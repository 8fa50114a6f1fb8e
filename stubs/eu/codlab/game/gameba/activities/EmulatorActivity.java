package eu.codlab.game.gameba.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the GBA emulator, a whole engine that is not rebuilt here: it opens on the
 * ACTION_VIEW intent and shows the name of the rom file that it was handed.
 */
public class EmulatorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Emulator (stand-in): " + getIntent().getData().getLastPathSegment());
        setContentView(text);
    }
}
