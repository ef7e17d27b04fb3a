package com.eltelio.regvinos;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;

/**
 * Shows the back preview. The tag holds the full image's URL, which onMostrarImagen opens.
 */
final class BackImageUpdater implements Runnable {
	final LoadSharedWineTask task;
	final ImageButton button;
	final Drawable image;

	BackImageUpdater(LoadSharedWineTask loadTask, ImageButton trasera, Drawable imageData) {
		this.task = loadTask;
		this.button = trasera;
		this.image = imageData;
	}

	@Override
	public final void run() {
		button.setImageDrawable(image);
		button.setTag(BaseVinosActivity.MVINOTECA_SERVER_IMAGES_PATH + task.activity.vino.getImgT());
		button.setVisibility(View.VISIBLE);
	}
}
