/*
 * Drives the backup screen under Robolectric through its local export and import and its Drive
 * upload and restore, checking the resulting files, database rows, toasts and progress dialog. A
 * system property points the Drive client at a temporary folder, where each account name becomes
 * its own subfolder, so uploads and restores are plain file checks. Each Drive test snapshots the
 * live threads, taps an item, answers the account chooser with chooseAccount, then calls finish to
 * join the new transfer thread and idle the main looper before asserting. The snapshot must be
 * taken before the tap, or the transfer thread would count as already present and never be joined.
 */
package com.eltelio.regvinos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eltelio.sqlite.VinoDatabase;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** The backup screen: local export/import and the Drive upload/restore through the Drive stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackupVinosActivityTest {
    private static final String ACCOUNT = "user@example.com";

    /**
     * Fresh per test, so each test gets an empty Drive root and earlier uploads cannot satisfy
     * later assertions.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    /**
     * Robolectric's external storage root, under which the screen keeps MiVinoteca/MiVinoteca.db
     * and MiVinoteca/Images.
     */
    private File ext;
    /**
     * The folder that stands for ACCOUNT's Drive; its MiVinoteca subfolder is where uploads land
     * and restores read from.
     */
    private File drive;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_CONTACTS");
        ext = Environment.getExternalStorageDirectory();
        System.setProperty("drive.standin.root", tmp.getRoot().getPath());
        drive = new File(tmp.getRoot(), ACCOUNT);
        // Also run after each test, because the result field is static and a test that sets it
        // would otherwise leak into the next one.
        reset();
    }

    @After
    public void reset() {
        // Zero lets the Drive items open the account chooser;
        // withoutPlayServicesATapOnlyShowsTheToast sets another value to block them.
        GooglePlayServicesUtil.result = 0;
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void localExportCopiesTheDatabaseAfterConfirm() throws Exception {
        addWine("Exported");
        BackupVinosActivity activity = start();

        activity.findViewById(R.id.buttonExport).performClick();
        confirm();

        File backup = new File(ext, "MiVinoteca/MiVinoteca.db");
        assertArrayEquals(bytes(liveDb()), bytes(backup));
        assertEquals(app.getString(R.string.exportok), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void localImportReplacesTheDatabaseAndTheListShowsItsWines() throws Exception {
        BackupVinosActivity activity = start();
        activity.findViewById(R.id.buttonImport).performClick();
        confirm();
        // With no backup file yet the import only toasts backupnotexists, which also shows the
        // import checks for the file before copying.
        assertEquals(app.getString(R.string.backupnotexists), ShadowToast.getTextOfLatestToast());

        // The backup is taken while "Backed up" exists; the wine is then deleted and "Added later"
        // added, so only a real replacement of the live file leaves exactly the backed-up wine.
        long kept = addWine("Backed up");
        copy(liveDb(), new File(ext, "MiVinoteca/MiVinoteca.db"));
        VinoDatabase db = new VinoDatabase(app).open();
        db.deleteWine(kept);
        db.close();
        addWine("Added later");

        activity.findViewById(R.id.buttonImport).performClick();
        confirm();

        assertEquals(app.getString(R.string.importok), ShadowToast.getTextOfLatestToast());
        MiVinotecaActivity main = Robolectric.buildActivity(MiVinotecaActivity.class).setup().get();
        // The main screen loads its list off the UI thread's queue, so the looper is idled before
        // reading the rows; a row shows the name followed by the year in brackets.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Backed up (2015)"), names(main.listViews.get(0)));
    }

    /** A backup that cannot be read (a folder in its place): both backup screens say the import failed. */
    @Test
    public void localImportThatFailsSaysSo() throws Exception {
        // A directory at the backup path passes an existence check but cannot be copied as a file,
        // which forces the failure branch.
        assertTrue(new File(ext, "MiVinoteca/MiVinoteca.db").mkdirs());
        start().findViewById(R.id.buttonImport).performClick();
        confirm();
        assertEquals(app.getString(R.string.importko), ShadowToast.getTextOfLatestToast());
        // Clears the first toast so the second assertion can only pass on a toast the copy screen
        // shows itself, which it does on the tap with no confirm dialog.
        ShadowToast.reset();
        Robolectric.buildActivity(CopyOfBackupVinosActivity.class).setup().get().findViewById(R.id.buttonImport).performClick();
        assertEquals(app.getString(R.string.importko), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void driveUploadSendsTheDatabaseAndNewPhotosIntoMiVinoteca() throws Exception {
        addWine("Uploaded");
        // The images folder holds three files, and b.jpg already sits at the Drive root while an
        // old database copy sits there too.
        File images = images("a.jpg", "b.jpg", "MiVinoteca.db");
        write(new File(drive, "MiVinoteca.db"), "old copy");
        write(new File(drive, "b.jpg"), "already on Drive");
        BackupVinosActivity activity = start();

        Set<Thread> before = threads();
        activity.findViewById(R.id.selectableItem).performClick();
        chooseAccount(activity, BackupVinosActivity.REQUEST_ACCOUNT_PICKER);
        finish(activity, before);

        File folder = new File(drive, "MiVinoteca");
        assertArrayEquals(bytes(liveDb()), bytes(new File(folder, "MiVinoteca.db")));
        assertArrayEquals(bytes(new File(images, "a.jpg")), bytes(new File(folder, "a.jpg")));
        assertEquals(List.of("MiVinoteca.db", "a.jpg"), sorted(folder.list()));
        assertFalse(new File(drive, "MiVinoteca.db").exists());
        // The asserted counts: max 4 is the live database plus the three files in Images, and
        // progress 2 matches the two files that end up in MiVinoteca, the database and a.jpg, with
        // b.jpg and the Images copy of the database left out.
        assertEquals(4, activity.progressdialog.getMax());
        assertEquals(2, activity.progressdialog.getProgress());
        assertFalse(activity.progressdialog.isShowing());

        // Another account uploads into its own Drive
        before = threads();
        activity.findViewById(R.id.selectableItem).performClick();
        chooseAccount(activity, BackupVinosActivity.REQUEST_ACCOUNT_PICKER, "other@example.com");
        finish(activity, before);
        // The second account gets its own folder under the Drive root while the first account's
        // folder keeps the same two files.
        assertArrayEquals(bytes(liveDb()), bytes(new File(tmp.getRoot(), "other@example.com/MiVinoteca/MiVinoteca.db")));
        assertEquals(List.of("MiVinoteca.db", "a.jpg"), sorted(folder.list()));
    }

    /** The screen is recreated while the account chooser is open: the pick reaches the new screen and uploads into that account. */
    @Test
    public void accountPickedAfterTheScreenIsRecreatedUploadsIntoIt() throws Exception {
        addWine("Recreated");
        ActivityController<BackupVinosActivity> screen = Robolectric.buildActivity(BackupVinosActivity.class).setup();
        screen.get().findViewById(R.id.selectableItem).performClick();
        BackupVinosActivity recreated = screen.recreate().get();

        Set<Thread> before = threads();
        // Called directly on the recreated instance because the chooser was started by the old
        // one; the request code alone has to route the result to the upload job.
        recreated.onActivityResult(BackupVinosActivity.REQUEST_ACCOUNT_PICKER, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, ACCOUNT));
        finish(recreated, before);
        assertArrayEquals(bytes(liveDb()), bytes(new File(drive, "MiVinoteca/MiVinoteca.db")));
    }

    @Test
    public void driveRestoreBringsBackTheDatabaseAndMissingPhotosAndRelinksThem() throws Exception {
        long id = addWine("Restored");
        VinoDatabase db = new VinoDatabase(app).open();
        // The stored photo path points at another device's folder, so the restore has to rewrite
        // it for the assertion on frontal to pass.
        db.savePhotos(id, "/old/device/DCIM/p1.jpg", null);
        db.close();
        copy(liveDb(), new File(drive, "MiVinoteca/MiVinoteca.db"));
        write(new File(drive, "MiVinoteca/p1.jpg"), "photo 1");
        write(new File(drive, "MiVinoteca/p2.jpg"), "photo 2 on Drive");
        // p2.jpg already exists locally with other content; keeping "photo 2 here" shows the
        // restore fetches only missing photos.
        write(new File(ext, "MiVinoteca/Images/p2.jpg"), "photo 2 here");
        db = new VinoDatabase(app).open();
        // Deleting the wine after the Drive copy was made means the row can only come back from
        // the restored database.
        db.deleteWine(id);
        db.close();
        BackupVinosActivity activity = start();

        Set<Thread> before = threads();
        activity.findViewById(R.id.selectableItem2).performClick();
        chooseAccount(activity, BackupVinosActivity.REQUEST_ACCOUNT_PICKER_DOWNLOAD);
        finish(activity, before);

        File images = new File(ext, "MiVinoteca/Images");
        assertEquals("photo 1", read(new File(images, "p1.jpg")));
        assertEquals("photo 2 here", read(new File(images, "p2.jpg")));
        assertTrue(new File(images, "MiVinoteca.db").exists());
        db = new VinoDatabase(app).open();
        Cursor wine = db.getWineWithPhotos(id);
        assertTrue(wine.moveToFirst());
        assertEquals("Restored", wine.getString(wine.getColumnIndexOrThrow("nombre")));
        // The relinked path is the local Images folder plus the file name, e.g.
        // /old/device/DCIM/p1.jpg becomes <ext>/MiVinoteca/Images/p1.jpg.
        assertEquals(new File(images, "p1.jpg").getPath(), wine.getString(wine.getColumnIndexOrThrow("frontal")));
        db.close();
        assertFalse(activity.progressdialog.isShowing());
    }

    @Test
    public void restoreFromAnEmptyDriveFolderSaysSoAndKeepsTheDatabase() throws Exception {
        addWine("Kept");
        byte[] live = bytes(liveDb());
        // An existing but empty MiVinoteca folder, so the restore finds no database to bring back.
        new File(drive, "MiVinoteca").mkdirs();
        BackupVinosActivity activity = start();

        Set<Thread> before = threads();
        activity.findViewById(R.id.selectableItem2).performClick();
        chooseAccount(activity, BackupVinosActivity.REQUEST_ACCOUNT_PICKER_DOWNLOAD);
        finish(activity, before);

        assertEquals(app.getString(R.string.no_existe_carpeta), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(live, bytes(liveDb()));
    }

    /** Cancel lets the file under way finish and sends no more; the next upload on the screen sends the rest. */
    @Test
    public void cancelStopsAfterTheCurrentFileAndTheNextUploadSendsTheRest() throws Exception {
        addWine("Cancelled");
        File images = images("a.jpg", "b.jpg", "c.jpg");
        File held = new File(images, "b.jpg");
        held.delete();
        // A named pipe makes the worker's read of b.jpg block until a writer opens it, holding the
        // upload on that file; this needs mkfifo on the host.
        assertEquals(0, new ProcessBuilder("mkfifo", held.getPath()).start().waitFor());
        BackupVinosActivity activity = start();

        Set<Thread> before = threads();
        activity.findViewById(R.id.selectableItem).performClick();
        chooseAccount(activity, BackupVinosActivity.REQUEST_ACCOUNT_PICKER);
        ExecutorService opener = Executors.newSingleThreadExecutor();
        // Opening a FIFO for writing blocks until a reader has it open, so the open runs on
        // another thread and its completion shows the worker has started reading b.jpg.
        Future<FileOutputStream> writer = opener.submit(() -> new FileOutputStream(held));
        FileOutputStream out = writer.get(30, TimeUnit.SECONDS); // the worker is reading b.jpg now
        activity.progressdialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Writing and closing the pipe only after the cancel lets the file under way complete with
        // known content.
        out.write("photo b".getBytes());
        out.close();
        opener.shutdown();
        finish(activity, before);

        File folder = new File(drive, "MiVinoteca");
        List<String> sent = new ArrayList<>(List.of("MiVinoteca.db"));
        // The expected set follows the directory listing order up to and including b.jpg; for a
        // listing c.jpg, a.jpg, b.jpg it is the database, c.jpg, a.jpg and b.jpg.
        for (String name : images.list()) {
            sent.add(name);
            if (name.equals("b.jpg")) break;
        }
        assertEquals(sorted(sent.toArray(new String[0])), sorted(folder.list()));
        assertEquals("photo b", read(new File(folder, "b.jpg")));

        // The pipe is replaced by a regular file so the second upload can read b.jpg without
        // blocking.
        held.delete();
        write(held, "photo b");
        before = threads();
        activity.findViewById(R.id.selectableItem).performClick();
        chooseAccount(activity, BackupVinosActivity.REQUEST_ACCOUNT_PICKER);
        finish(activity, before);
        assertEquals(List.of("MiVinoteca.db", "a.jpg", "b.jpg", "c.jpg"), sorted(folder.list()));
    }

    @Test
    public void withoutPlayServicesATapOnlyShowsTheToast() throws Exception {
        GooglePlayServicesUtil.result = 9;
        BackupVinosActivity activity = start();

        activity.findViewById(R.id.selectableItem).performClick();
        assertEquals("Error los servicios de GooglePlay no están disponibles", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.selectableItem2).performClick();
        assertEquals("Error los servicios de GooglePlay no estan disponibles", ShadowToast.getTextOfLatestToast());
        // No chooser was started and no progress dialog created, so the tap did nothing beyond the
        // toast.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertNull(activity.progressdialog);
    }

    /** Upload, restore and upload again on one screen: each run closes the dialog it shows. */
    @Test
    public void everyRunOnOneScreenClosesItsOwnProgressDialog() throws Exception {
        addWine("Twice");
        images("a.jpg");
        BackupVinosActivity activity = start();
        List<ProgressDialog> shown = new ArrayList<>();
        int[] pickers = {BackupVinosActivity.REQUEST_ACCOUNT_PICKER, BackupVinosActivity.REQUEST_ACCOUNT_PICKER_DOWNLOAD,
                BackupVinosActivity.REQUEST_ACCOUNT_PICKER};
        for (int picker : pickers) {
            Set<Thread> before = threads();
            // A code equal to 1 is mapped to the upload item and any other code to the restore
            // item.
            activity.findViewById(picker == 1 ? R.id.selectableItem : R.id.selectableItem2).performClick();
            chooseAccount(activity, picker);
            // Stored right after the pick because the next run may replace the field with a new
            // dialog.
            shown.add(activity.progressdialog);
            finish(activity, before);
        }

        assertEquals("Upload files...", shadowOf(shown.get(2)).getTitle());
        for (ProgressDialog dialog : shown) {
            assertFalse(dialog.isShowing());
        }
    }

    // ---------------------------------------------------------------- helpers

    private BackupVinosActivity start() {
        return Robolectric.buildActivity(BackupVinosActivity.class).setup().get();
    }

    private long addWine(String name) {
        VinoDatabase db = new VinoDatabase(app).open();
        long id = db.insertWine("Tinto", 4f, name, "Bodega", 2015, "Crianza", "", 10f, 13f,
                "Rioja", "", "España", "01-01-2020", "es", "", "1", false);
        db.close();
        return id;
    }

    private File liveDb() {
        return app.getDatabasePath("applicationdata");
    }

    /** OK on the confirm dialog the last tap opened. */
    private static void confirm() {
        // Takes the most recent alert dialog, so each call must follow the tap that opened the
        // dialog it answers.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the OK button posted to the UI thread, such as the copy and its toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The account chooser was started for this request; the user picks ACCOUNT. */
    private static void chooseAccount(BackupVinosActivity activity, int requestCode) {
        chooseAccount(activity, requestCode, ACCOUNT);
    }

    private static void chooseAccount(BackupVinosActivity activity, int requestCode, String account) {
        // Takes the next started intent off the queue and fails if the chooser was started for
        // another request code.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, chooser.requestCode);
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account));
    }

    private static Set<Thread> threads() {
        // A copy, so later thread starts do not change the snapshot that finish compares against.
        return new HashSet<>(Thread.getAllStackTraces().keySet());
    }

    /** Waits for the transfer thread the screen started, then lets the UI thread catch up. */
    private static void finish(BackupVinosActivity activity, Set<Thread> before) throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Unnamed threads created with new Thread() get the default names Thread-0, Thread-1
            // and so on, which is how the screen's transfer thread is told apart from pool or
            // runtime threads.
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                // Waits up to 30 seconds and then fails if the thread is still alive, so a hung
                // transfer does not hang the suite.
                thread.join(30000);
                assertFalse("transfer still running", thread.isAlive());
            }
        }
        // Lets messages the transfer posted back, such as toasts and dialog dismissal, run before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File images(String... names) throws Exception {
        File images = new File(ext, "MiVinoteca/Images");
        for (String name : names) {
            // Each file gets distinct content, so byte comparisons catch a file uploaded under the
            // wrong name.
            write(new File(images, name), "content of " + name);
        }
        return images;
    }

    /** The names the rows of the main list show. */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds each row from the adapter with no recycled view, so the names come from the
            // data rather than from views on screen.
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.nombre)).getText().toString());
        }
        return names;
    }

    private static List<String> sorted(String[] names) {
        List<String> list = new ArrayList<>(List.of(names));
        // A null comparator sorts the names in natural order, making the comparison independent of
        // the directory listing order.
        list.sort(null);
        return list;
    }

    private static void write(File file, String text) throws Exception {
        // Creates missing parent folders first; an existing file is overwritten.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    private static void copy(File from, File to) throws Exception {
        to.getParentFile().mkdirs();
        // Without a copy option Files.copy throws if the target already exists, so each backup
        // path must be free before this is called.
        Files.copy(from.toPath(), to.toPath());
    }

    private static byte[] bytes(File file) throws Exception {
        return Files.readAllBytes(file.toPath());
    }

    private static String read(File file) throws Exception {
        return new String(bytes(file), "UTF-8");
    }
}
