// Stand-in for the Cocos2d-x engine library (not served): Cocos2dxHelper ends the engine's process.
package org.cocos2dx.lib;

import android.os.Process;

public class Cocos2dxHelper {

    public static void terminateProcess() {
        Process.killProcess(Process.myPid());
    }
}
