package com.eltelio.regvinos;

import java.util.ArrayList;

/**
 * Shows the loaded comments in the detail screen. It must run on the UI thread.
 */
final class CommentsUpdater implements Runnable {
	final LoadSharedWineTask task;
	final ArrayList comentarios;

	CommentsUpdater(LoadSharedWineTask loadTask, ArrayList wineComments) {
		this.task = loadTask;
		this.comentarios = wineComments;
	}

	@Override
	public final void run() {
		task.activity.showComentarios(comentarios);
	}
}
