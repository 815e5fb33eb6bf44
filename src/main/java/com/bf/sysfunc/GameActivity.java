/*
 * Creates the SysFunc bridge on launch, calling Register and then InitBundle, and forwards the
 * Activity's lifecycle, key presses and activity results to it. On pause the bridge is told before
 * super.onPause; on resume, after super.onResume. A key counts as handled if the bridge takes it;
 * otherwise the Activity's default handling runs.
 */
package com.bf.sysfunc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

/** The game's launcher: creates the bridge and hands it the Activity's lifecycle, keys and results. */
public class GameActivity extends Activity {
    private SysFunc sysFunc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sysFunc = new SysFunc(this, this, R.drawable.icon);
        sysFunc.Register();
        sysFunc.InitBundle(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sysFunc.onResume();
    }

    @Override
    protected void onPause() {
        sysFunc.onPause();
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return sysFunc.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sysFunc.onActivityResult(requestCode, resultCode, data);
    }
}
