// Replacement for the platform's media browser connection (not served by any registry): connects
// a screen to a MediaBrowserServiceCompat and hands on its controller's metadata and state.
package com.appgeneration.ituner.media.service2.connection;

import android.content.ComponentName;
import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import java.util.ArrayList;
import java.util.List;

public class MyMediaBrowserConnection {

    public interface ConnectionListener {
        void onConnected();

        void onDisconnected();
    }

    public interface DataListener {
        void onMetadataChanged(MediaMetadataCompat metadata);

        void onPlaybackStateChanged(PlaybackStateCompat state);
    }

    private final Context context;
    private final Class<?> serviceClass;
    private final List<DataListener> dataListeners = new ArrayList<>();
    private ConnectionListener connectionListener;
    private MediaBrowserCompat mediaBrowser;
    private MediaControllerCompat mediaController;

    private final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            for (DataListener listener : new ArrayList<>(dataListeners)) listener.onMetadataChanged(metadata);
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            for (DataListener listener : new ArrayList<>(dataListeners)) listener.onPlaybackStateChanged(state);
        }
    };

    private final MediaBrowserCompat.ConnectionCallback connectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            mediaController = new MediaControllerCompat(context, mediaBrowser.getSessionToken());
            mediaController.registerCallback(controllerCallback);
            if (connectionListener != null) connectionListener.onConnected();
        }

        @Override
        public void onConnectionSuspended() {
            if (connectionListener != null) connectionListener.onDisconnected();
        }
    };

    public MyMediaBrowserConnection(Context context, Class<?> serviceClass) {
        this.context = context;
        this.serviceClass = serviceClass;
    }

    /** Null until connected, and again after disconnect(). */
    public MediaControllerCompat getMediaController() {
        return mediaController;
    }

    public void setConnectionListener(ConnectionListener listener) {
        connectionListener = listener;
    }

    public void addMediaControllerListener(DataListener listener) {
        dataListeners.add(listener);
    }

    public void connect() {
        if (mediaBrowser != null) return;
        mediaBrowser = new MediaBrowserCompat(context, new ComponentName(context, serviceClass), connectionCallback, null);
        mediaBrowser.connect();
    }

    public void disconnect() {
        if (mediaController != null) mediaController.unregisterCallback(controllerCallback);
        mediaController = null;
        if (mediaBrowser != null) mediaBrowser.disconnect();
        mediaBrowser = null;
    }
}
