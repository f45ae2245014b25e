/* Stand-in for AnyChat's camera helper (a camera): a phone with a front (0) and a back (1) camera;
 * no picture is taken. */
package com.bairuitech.anychat;

import android.content.Context;
import android.view.SurfaceHolder;

public class AnyChatCameraHelper implements SurfaceHolder.Callback {

    public void SetContext(Context context) {
    }

    public int GetCameraNumber() {
        return 2;
    }

    public void SelectVideoCapture(int index) {
    }

    public void SwitchCamera() {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
