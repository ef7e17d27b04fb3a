package com.eltelio.regvinos;

/**
 * Shows the vote count of the shared wine. It must run on the UI thread.
 */
final class VoteCountUpdater implements Runnable {
	final LoadSharedWineTask task;
	final int count;

	VoteCountUpdater(LoadSharedWineTask loadTask, int count) {
		this.task = loadTask;
		this.count = count;
	}

	@Override
	public final void run() {
		task.activity.votosText.setText(String.valueOf(count));
	}
}
