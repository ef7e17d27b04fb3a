/*
 * Fills the shared-wine detail screen in the background. When a network is present, the
 * constructor shows the activity's progress dialog; otherwise it posts a connection-error toast
 * and cancels itself. doInBackground passes its Boolean flags to loadWine. loadWine sends the wine
 * details, the optional front and back images, the comment list and the like count to the
 * activity, each as a runnable on the UI thread. onPostExecute then closes the dialog.
 */
package com.eltelio.regvinos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ImageButton;

import com.eltelio.json.JSONParserVino;

import java.util.ArrayList;

final class LoadSharedWineTask extends AsyncTask {
	final ConsultaVinosActivityShared activity;
	Context context;
	final Handler handler = new Handler();
	final Runnable connectionErrorRunnable = new SharedConnectionErrorRunnable(this);

	public LoadSharedWineTask(ConsultaVinosActivityShared parentActivity, Activity parentContext) {
		activity = parentActivity;
		context = parentContext;

		activity.progressDialog = new ProgressDialog(this.context);
		AppHelper helper = new AppHelper();
		NetworkChecker networkChecker = new NetworkChecker(helper, null,
				(Activity) this.context);
		if (!networkChecker.isNetworkAvailable()) {

			handler.post(connectionErrorRunnable);

			cancel(true);
		} else {

			activity.progressDialog.setMessage(activity.getResources().getString(R.string.cargarvinoshared));
			activity.progressDialog.show();
		}

	}

	/**
	 * params[0] must be a non-null Boolean that says whether to load the two images.
	 */
	private Boolean loadWine(Boolean[] params) {
		Boolean loadImages = params[0].booleanValue();
		Boolean success = true;

		activity.runOnUiThread(new WineDetailsUpdater(this));
		if (loadImages.booleanValue()) {
			ImageButton frontal = (ImageButton) activity.findViewById(R.id.ImgFrontal);
			ImageButton trasera = (ImageButton) activity.findViewById(R.id.ImgTrasera);
			try {
				String imageFile;
				Drawable imageData;

				// An image path that is null or only whitespace is skipped. One try block covers
				// both images, so a failure on the front image skips the back one.
				if (activity.vino.getImgF() != null) {
					if (!activity.vino.getImgF().toString().trim().equals("")) {
						imageFile = activity.ObtenerImgPath(activity.vino.getImgF());
						imageData = activity.loadImage(imageFile);
						if (imageData != null) {
							activity.runOnUiThread(new FrontImageUpdater(this, frontal, imageData));
						}
					}
				}
				if (activity.vino.getImgT() != null) {
					if (!activity.vino.getImgT().toString().trim().equals("")) {

						imageFile = activity.ObtenerImgPath(activity.vino.getImgT());
						imageData = activity.loadImage(imageFile);
						if (imageData != null) {
							activity.runOnUiThread(new BackImageUpdater(this, trasera, imageData));
						}
					}

				}
			} catch (Exception error) {
				// Any image failure shows the connection toast and makes the result false, but the
				// comments and likes are still fetched below.
				handler.post(connectionErrorRunnable);
				success = false;
			}

		}

		ArrayList<VinoComentario> wineComments = new JSONParserVino().getComments(activity.vino.getIdVino(),
				activity.vino.getUsuario());
		// A null comment list leaves the comments area as it was.
		if (wineComments != null) {
			activity.runOnUiThread(new CommentsUpdater(this, wineComments));
		}

		int likeCount = JSONParserVino.getCount(activity.vino.getIdVino());
		activity.runOnUiThread(new VoteCountUpdater(this, likeCount));

		return success;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return loadWine((Boolean[]) params);

	}

	@Override
	protected final void onPostExecute(Object object) {
		// The dialog is shown only when the network check passed, and a cancelled task does not
		// reach onPostExecute.
		if (activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}

	}

}
