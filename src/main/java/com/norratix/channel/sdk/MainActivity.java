/*
 * Runs the Unity player and also passes the back key and the pause, resume and destroy events to
 * VivoAdControl's static handlers.
 */
package com.norratix.channel.sdk;

import com.norratix.vivo.VivoAdControl;
import com.unity3d.player.UnityPlayerActivity;

/**
 * 游戏主Activity：把返回键和生命周期交给VivoAdControl（激励视频、Banner）
 */
public class MainActivity extends UnityPlayerActivity {

    @Override
    public void onBackPressed() {
        // super is not called, so only VivoAdControl acts on the back key.
        VivoAdControl.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        VivoAdControl.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        VivoAdControl.onResume();
    }

    @Override
    protected void onDestroy() {
        VivoAdControl.onDestroy();
        super.onDestroy();
    }
}
