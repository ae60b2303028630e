/*
 * Saves the drawing off the UI thread and then shows a confirmation dialog. onPreExecute sets the
 * activity's mSavingImage so tool buttons ignore taps, and onPostExecute clears it after the
 * dialog. On first use the worker measures the drawing frame's screen position and size into
 * ColoringActivity's static fields, which later saves reuse, then passes the saving area and
 * workbook path to ImageUtil.saveView.
 */
package com.solvara.fruitcoloringbook;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;

import com.solvara.fruitcoloringbook.util.ColoringConfig;
import com.solvara.fruitcoloringbook.util.ImageUtil;

class SaveImageTask extends AsyncTask<Void, Void, Void> {
    final ColoringActivity activity;

    SaveImageTask(ColoringActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        try {
            final Dialog dialog = new Dialog(activity, R.style.PopupDialog);
            dialog.setContentView(R.layout.dialog_save);
            Button close_button = dialog.findViewById(R.id.dialog_close);
            close_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }

            });
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                dialog.show();
            }
        } catch (OutOfMemoryError om) {
            System.gc();
            System.runFinalization();
        } catch (Exception exception) {
        }
        // Cleared even when the dialog could not be shown, so the tool buttons work again.
        activity.mSavingImage = false;
    }

    @Override
    protected void onPreExecute() {
        // Set on the UI thread before the worker starts, so no tap slips in between.
        activity.mSavingImage = true;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // -1 marks unmeasured; getLocationOnScreen fills the frame's top-left corner in screen
        // pixels.
        if (ColoringActivity.mCanvasX < 0 || ColoringActivity.mCanvasY < 0) {
            int[] location = {0, 0};
            activity.mDrawingAreaFrame.getLocationOnScreen(location);
            ColoringActivity.mCanvasX = location[0];
            ColoringActivity.mCanvasY = location[1];
        }
        if (ColoringActivity.mCanvasWidth < 0 || ColoringActivity.mCanvasHeight < 0) {
            ColoringActivity.mCanvasWidth = activity.mDrawingAreaFrame.getWidth();
            ColoringActivity.mCanvasHeight = activity.mDrawingAreaFrame.getHeight();
        }
        ImageUtil.saveView(activity.mCanvasSavingArea, ColoringConfig
                .getWorkBookPath(), ColoringActivity.mCanvasX, ColoringActivity.mCanvasY,
                ColoringActivity.mCanvasWidth, ColoringActivity.mCanvasHeight);
        return null;
    }
}
