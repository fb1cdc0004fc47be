// Stand-in for the Unity engine's com.unity3d.player.UnityPlayerActivity: it makes itself
// UnityPlayer.currentActivity and shows a plain view where the game would draw.
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

/**
 * Creates no UnityPlayer and forwards no lifecycle or input events, unlike Unity's activity.
 */
public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        View game = new View(this);
        game.setBackgroundColor(Color.DKGRAY);
        setContentView(game);
    }
}
