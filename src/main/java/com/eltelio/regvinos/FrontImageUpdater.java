package com.eltelio.regvinos;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;

/**
 * Shows the front preview. The tag holds the full image's URL, which onMostrarImagen opens.
 */
final class FrontImageUpdater implements Runnable {
	final LoadSharedWineTask task;
	final ImageButton button;
	final Drawable image;

	FrontImageUpdater(LoadSharedWineTask loadTask, ImageButton frontal, Drawable imageData) {
		this.task = loadTask;
		this.button = frontal;
		this.image = imageData;
	}

	@Override
	public final void run() {
		button.setImageDrawable(image);
		button.setTag(BaseVinosActivity.MVINOTECA_SERVER_IMAGES_PATH + task.activity.vino.getImgF());
		button.setVisibility(View.VISIBLE);
	}
}
