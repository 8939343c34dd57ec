/*
 * Plays songs from a Queue and shows the current song in a notification, a home-screen widget and
 * a media session. All state is static, so other classes call play, pause, resume, next, prev and
 * the changePlay variants without a service reference. con is set only in onCreate, so the service
 * must be created before any of them runs. Each entry point sets track from the queue, and play
 * builds the Song, a new MediaPlayer, the 360 px cover in scaled, the notification and the widget;
 * when a track completes, next is called. pause and resume swap the notification's middle action
 * and pause or start the same player, and a CountDownTimer can pause playback after a set number
 * of minutes.
 */
package dk.vallenor.musik;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.session.MediaSession;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;
import java.text.DecimalFormat;

public class Player extends Service {
    public static Queue queue;
    public static Song Song;
    public static MediaPlayer media;
    public static MediaSessionCompat mediaSessionCompat;
    /**
     * Sleep timer; sleepminuten holds its whole minutes left and is -1 when no timer runs.
     */
    public static CountDownTimer sleeptimer;
    public static int sleepminuten;
    /**
     * Id of the current song in the queue; -1 until a queue is played.
     */
    public static int track;
    /**
     * Id under which the queue is saved to history.
     */
    public static Integer queneid;
    /**
     * Broadcast intents for the notification buttons, with request codes 6, 5 and 7; the
     * play/pause one is rebuilt on every state change.
     */
    public static PendingIntent previntent;
    public static PendingIntent nextpendingintent;
    public static PendingIntent resultPendingIntent;
    static Context con;
    /**
     * Current cover scaled to 360 px wide, shared by the notification and the widget.
     */
    static Bitmap scaled;
    static Config settings;
    static MediaSession ses;
    /**
     * Failed play attempts in a row; reset on each success.
     */
    static int fehlversuche;

    /** A new session for the notification; the one before it is released. */
    static void neueSession() {
        // Each notification gets a fresh session token, and releasing the old session first keeps
        // only one alive.
        if (ses != null) {
            ses.release();
        }
        ses = new MediaSession(con, "session");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Starts a new queue whose save id is one past the count of saved queues; with 3 saved, it
     * gets 4.
     */
    public static void changePlay(Queue q) {
        queue = q;
        track = queue.getCurrentId();
        Song = new Song(track, con);
        queneid = Queue.countsaved().intValue() + 1;
        Player.play();
    }

    /**
     * Plays a queue under an existing save id instead of a new one.
     */
    public static void changePlay(Queue q, int id) {

        queneid = id;
        queue = q;
        track = queue.getCurrentId();
        Song = new Song(track, con);
        Player.play();
    }

    /**
     * Jumps within the current queue, so queue must already be set.
     */
    public static void changePos(int pos) {
        queue.moveto(pos);
        track = queue.getCurrentId();
        Song = new Song(track, con);
        play();
    }

    @Override
    public void onCreate() {
        // Must come first, since every static method and the session and intents below use con.
        con = this;
        sleepminuten = -1;
        resultPendingIntent = null;
        Intent resultintent = new Intent(con, play_pause.class);
        settings = new Config();
        track = -1;
        ComponentName mediaButtonReciever = new ComponentName(this, MediaButtonReciever.class);
        mediaSessionCompat = new MediaSessionCompat(this, "NPlayer", mediaButtonReciever, null);
        mediaSessionCompat.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSessionCompat.setCallback(new MediaCallback());
        // Distinct request codes 7, 6 and 5 keep the three button intents separate.
        resultPendingIntent = PendingIntent.getBroadcast(con, 7, resultintent, 0);

        Intent resultintent1 = new Intent(con, PrevSong.class);
        previntent = PendingIntent.getBroadcast(con, 6, resultintent1, 0);
        Intent resultintent2 = new Intent(con, NextSong.class);
        nextpendingintent = PendingIntent.getBroadcast(con, 5, resultintent2, 0);


        super.onCreate();
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public static void play() {


        // Rebuilds the Song from track, so callers only need to set track; the old player is
        // stopped and released before a new one is made.
        Song = new Song(track, con);
        if (media != null) {
            media.stop();
            media.release();
        }
        boolean suc = true;
        // MediaPlayer.create returns null when the file cannot be opened, and start then throws,
        // so that case also ends up in this catch.
        try {

            media = MediaPlayer.create(con, Uri.parse(Song.Path));
            media.start();
        } catch (Exception e) {
            Toast.makeText(con, con.getResources().getString(R.string.label_playback_failed), Toast.LENGTH_SHORT).show();
            suc = false;
        }
        if (suc) {
            fehlversuche = 0;

            // Resumes at the queue's stored position; queue.time is reset to 0 further down, so
            // later tracks start from the beginning.
            media.seekTo(queue.time);
            Bitmap result = null;

            // A cover value containing a dot is taken as a file path, and a missing file shows the
            // error icon.
            if (Song.Cover.contains(".")) {
                if (new File(Song.Cover).exists()) {
                    result = BitmapFactory.decodeFile(Song.Cover);
                } else {
                    result = BitmapFactory.decodeResource(con.getResources(),
                            R.mipmap.ic_error);
                }

            }

            if (Song.Cover.contentEquals("default")) {
                result = BitmapFactory.decodeResource(con.getResources(),
                        R.drawable.poppy_3137588_640);
            }
            // Any other cover, or a file that does not decode, also shows the error icon.
            if (result == null) {
                result = BitmapFactory.decodeResource(con.getResources(), R.mipmap.ic_error);
            }
            // Scales to 360 px wide and keeps the aspect ratio: 640x480 gives 480*(360/640)=270,
            // so the cover is 360x270.
            int nh = Double.valueOf(result.getHeight() * (360.0 / result.getWidth())).intValue();
            scaled = Bitmap.createScaledBitmap(result, 360, nh, true);

            // A bitmap already 360 px wide comes back as the same object and must be kept.
            if (result != scaled) {
                result.recycle();
            }
            Notification notification = null;


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                neueSession();
                Intent resultintent = new Intent(con, play_pause.class);
                resultintent.putExtra("action", 1);
                // With flags 0, getBroadcast would return the existing PendingIntent with its old
                // action extra. Cancelling first makes the new one carry action 1, which pause()
                // replaces with 2.
                resultPendingIntent.cancel();
                resultPendingIntent = PendingIntent.getBroadcast(con, 7, resultintent, 0);

                // The compact view shows action 1, the middle Pause button, between Previous and
                // Next.
                Notification.Builder nb = new Notification.Builder(con)
                        .setVisibility(Notification.VISIBILITY_PUBLIC)
                        .setSmallIcon(R.drawable.note_1967480_640)
                        .addAction(android.R.drawable.ic_media_previous, "Previous", previntent)
                        .addAction(android.R.drawable.ic_media_pause, "Pause", resultPendingIntent)
                        .addAction(android.R.drawable.ic_media_next, "Next", nextpendingintent)
                        .setStyle(new Notification.MediaStyle().setShowActionsInCompactView(1).setMediaSession(ses.getSessionToken()))
                        .setContentTitle(Song.Name)
                        .setShowWhen(false)
                        .setOngoing(true)
                        .setContentText(con.getResources().getString(R.string.label_by) + " " + Song.Artist).setLargeIcon(scaled);
                // Only the default theme gets the primary colour; every other theme uses the black
                // one.
                if (settings.theme.contentEquals("default")) {
                    nb.setColor(con.getResources().getColor(R.color.colorPrimary));
                } else {
                    nb.setColor(con.getResources().getColor(R.color.balck));
                }
                nb.setOngoing(true);
                notification = nb.build();


            }
            // Older versions get a plain notification without buttons or a session.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                notification = new Notification.Builder(con)
                        .setSmallIcon(R.drawable.note_1967480_640)
                        .setLargeIcon(Player.scaled)
                        .setShowWhen(false)
                        .setOngoing(true)
                        .setContentTitle(Song.Name)
                        .setContentText(con.getResources().getString(R.string.label_by) + " " + Song.Artist).build();
            }
            NotificationManager nm =
                    (NotificationManager) con
                            .getSystemService(con.NOTIFICATION_SERVICE);

            // The fixed id 23648 makes pause, resume, stop and onDestroy replace or cancel this
            // same notification.
            nm.notify(23648, notification);


            // Widget


            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(con);
            RemoteViews remoteViews = new RemoteViews(con.getPackageName(), R.layout.widget);
            // Updating by ComponentName refreshes every instance of Widget at once.
            ComponentName thisWidget = new ComponentName(con, Widget.class);
            remoteViews.setTextViewText(R.id.appwidget_text, Song.Name);
            remoteViews.setTextViewText(R.id.appwidget_Artist, Song.Artist);
            remoteViews.setBitmap(R.id.imageView, "setImageBitmap", scaled);

            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(thisWidget, remoteViews);


            // When a track ends, next() advances the queue and calls play again, so playback runs
            // on through the queue.
            media.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    next();
                }
            });
            queue.time = 0;
            if (settings.savehistory) {
                // Saves under queneid with the current position, taken just after the seek.
                queue.save(con, queneid, Player.media.getCurrentPosition());
            }
            mediaSessionCompat.setActive(true);

        }
        if (suc == false) {
            // Skips to the next track, until every track of the queue has failed in a row.
            if (++fehlversuche < Queue.songids.size()) {
                next();
            } else {
                // Nothing plays now, as before the first queue.
                fehlversuche = 0;
                queue = null;
            }
        }


    }

    /**
     * Needs a prior successful play, since media, Song and scaled come from it. The player is
     * paused first, then the notification gets a Play button with action 2.
     */
    public static void pause() {

        media.pause();
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            neueSession();
            Intent resultintent = new Intent(con, play_pause.class);
            resultintent.putExtra("action", 2);
            resultPendingIntent.cancel();
            resultPendingIntent = PendingIntent.getBroadcast(con, 7, resultintent, 0);
            Notification.Builder nb = new Notification.Builder(con)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setSmallIcon(R.drawable.note_1967480_640)
                    .addAction(android.R.drawable.ic_media_previous, "Previous", previntent)
                    .addAction(android.R.drawable.ic_media_play, "Play", resultPendingIntent)
                    .addAction(android.R.drawable.ic_media_next, "Next", nextpendingintent)
                    .setStyle(new Notification.MediaStyle().setShowActionsInCompactView(1).setMediaSession(ses.getSessionToken()))
                    .setContentTitle(Song.Name)
                    .setShowWhen(false)
                    .setContentText(con.getResources().getString(R.string.label_by) + " " + Song.Artist).setLargeIcon(scaled);
            if (settings.theme.contentEquals("default")) {
                nb.setColor(con.getResources().getColor(R.color.colorPrimary));
            } else {
                nb.setColor(con.getResources().getColor(R.color.balck));
            }
            nb.setOngoing(true);
            notification = nb.build();
        }
        // Unlike in play and resume, this older-version notification is not marked ongoing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            notification = new Notification.Builder(con)
                    .setSmallIcon(R.drawable.note_1967480_640)
                    .setLargeIcon(Player.scaled)
                    .setShowWhen(false)
                    .setContentTitle(Song.Name)
                    .setContentText(con.getResources().getString(R.string.label_by) + " " + Song.Artist).build();
        }
        NotificationManager nm =
                (NotificationManager) con
                        .getSystemService(con.NOTIFICATION_SERVICE);

        nm.notify(23648, notification);


        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(con);
        RemoteViews remoteViews = new RemoteViews(con.getPackageName(), R.layout.widget);
        ComponentName thisWidget = new ComponentName(con, Widget.class);
        remoteViews.setTextViewText(R.id.appwidget_text, Song.Name);
        remoteViews.setTextViewText(R.id.appwidget_Artist, Song.Artist);
        remoteViews.setBitmap(R.id.imageView, "setImageBitmap", scaled);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(thisWidget, remoteViews);


    }

    /**
     * Rebuilds the playing notification, then restarts the same player from where pause left it.
     */
    public static void resume() {

        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            neueSession();
            Intent resultintent = new Intent(con, play_pause.class);
            resultintent.putExtra("action", 1);
            resultPendingIntent.cancel();
            resultPendingIntent = PendingIntent.getBroadcast(con, 7, resultintent, 0);
            Notification.Builder nb = new Notification.Builder(con)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setSmallIcon(R.drawable.note_1967480_640)
                    .addAction(android.R.drawable.ic_media_previous, "Previous", previntent)
                    .addAction(android.R.drawable.ic_media_pause, "Pause", resultPendingIntent)
                    .addAction(android.R.drawable.ic_media_next, "Next", nextpendingintent)
                    .setStyle(new Notification.MediaStyle().setShowActionsInCompactView(1).setMediaSession(ses.getSessionToken()))
                    .setContentTitle(Song.Name)
                    .setOngoing(true)
                    .setShowWhen(false)
                    .setContentText(con.getResources().getString(R.string.label_by) + " " + Song.Artist).setLargeIcon(scaled);
            if (settings.theme.contentEquals("default")) {
                nb.setColor(con.getResources().getColor(R.color.colorPrimary));
            } else {
                nb.setColor(con.getResources().getColor(R.color.balck));
            }
            nb.setOngoing(true);
            notification = nb.build();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            notification = new Notification.Builder(con)
                    .setSmallIcon(R.drawable.note_1967480_640)
                    .setLargeIcon(Player.scaled)
                    .setShowWhen(false)
                    .setOngoing(true)
                    .setContentTitle(Song.Name)
                    .setContentText(con.getResources().getString(R.string.label_by) + " " + Song.Artist).build();
        }
        NotificationManager nm =
                (NotificationManager) con
                        .getSystemService(con.NOTIFICATION_SERVICE);
        nm.notify(23648, notification);

        media.start();

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(con);
        RemoteViews remoteViews = new RemoteViews(con.getPackageName(), R.layout.widget);
        ComponentName thisWidget = new ComponentName(con, Widget.class);
        remoteViews.setTextViewText(R.id.appwidget_text, Song.Name);
        remoteViews.setTextViewText(R.id.appwidget_Artist, Song.Artist);
        remoteViews.setBitmap(R.id.imageView, "setImageBitmap", scaled);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(thisWidget, remoteViews);
    }

    /**
     * The queue moves first and track is read after it, since play builds the Song from track.
     */
    public static void next() {
        queue.forward();
        track = queue.getCurrentId();
        play();
    }

    /**
     * Same as next, one step back.
     */
    public static void prev() {
        queue.backward();
        track = queue.getCurrentId();
        play();
    }

    /**
     * Stops the player and frees the cover bitmap; the timer is cancelled only while sleepminuten
     * shows it running.
     */
    public static void stop() {
        if (media != null) {
            media.stop();
            scaled.recycle();
        }
        if (sleeptimer != null) {
            if (sleepminuten != -1) {
                sleeptimer.cancel();
            }
        }
        NotificationManager nm =
                (NotificationManager) con
                        .getSystemService(con.NOTIFICATION_SERVICE);
        nm.cancel(23648);
    }

    /**
     * Formats with up to three decimal places and parses the text back; 2.34567 gives 2.346.
     */
    public static double roundTwoDecimals(double d) {
        DecimalFormat twoDForm = new DecimalFormat("#.###");
        return Double.valueOf(twoDForm.format(d));
    }

    public static void changeCountdown(int minuten) {
        if (sleeptimer != null) {
            sleeptimer.cancel();
        }
        // Converts minutes to milliseconds, with one tick per second; 5 minutes gives 300000 ms.
        sleeptimer = new CountDownTimer(minuten * 60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The long division already drops the fraction, so 125000 ms left gives 2 minutes.
                sleepminuten = (int) roundTwoDecimals(millisUntilFinished / 60000L);
            }

            @Override
            public void onFinish() {
                // Pauses only if a player exists, then marks the timer as off.
                if (media != null) {
                    pause();
                    sleepminuten = -1;
                }
            }
        }.start();
    }

    /**
     * Requires changeCountdown to have run first, since sleeptimer is cancelled without a null
     * check.
     */
    public static void stopCountdown() {
        sleepminuten = -1;
        sleeptimer.cancel();
    }

    @Override
    public void onDestroy() {

        // Removes the playback notification when the service ends.
        NotificationManager nm =
                (NotificationManager) con
                        .getSystemService(con.NOTIFICATION_SERVICE);
        nm.cancel(23648);
        super.onDestroy();
    }
}
