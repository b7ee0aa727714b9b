/*
 * Loads a remote image into an ImageView using one Runnable in two roles. Started on a new thread,
 * it downloads and decodes the bitmap, then posts itself to the view. Run again on the main
 * thread, it finds the bitmap already set and only shows it.
 */
package co.renverix.hrjtks.ptvg;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

final class ViewHelper implements Runnable {
    private final View view;
    private String url;
    private Bitmap bitmap;

    ViewHelper(View view) {
        this.view = view;
    }

    ViewHelper(Context context) {
        this.view = null;
    }

    // Fetches the image off the main thread, then sets it on the main thread; a failure keeps the layout's drawable.
    final void loadImage(String url) {
        this.url = url;
        this.execute(this);
    }

    @Override
    public final void run() {
        if (this.bitmap != null) {
            ((ImageView) this.view).setImageBitmap(this.bitmap);
            return;
        }
        InputStream in = null;
        try {
            in = new URL(this.url).openStream();
            this.bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data it cannot decode, and then nothing is posted.
            if (this.bitmap != null) {
                this.view.post(this);
            }
        } catch (Exception e) {
            Logger.log(e);
        } finally {
            IoUtils.closeStream(in);
        }
    }

    final void dismiss(Dialog dialog) {
        // Dismisses only a dialog that is still showing, so a second call does nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    final void execute(Runnable task) {
        new Thread(task).start();
    }
}
