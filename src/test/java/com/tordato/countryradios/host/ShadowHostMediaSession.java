package com.tordato.countryradios.host;

import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's part: stands in for the system's media session service, which Robolectric lacks.
 * A session's metadata and state reach the controllers of its token; a session is known from
 * the first state or metadata it sets.
 */
@Implements(MediaSession.class)
public class ShadowHostMediaSession extends ShadowMediaSession {

    private static final Map<MediaSession.Token, ShadowHostMediaSession> sessions = new HashMap<>();

    @RealObject private MediaSession realSession;
    MediaMetadata metadata;
    PlaybackState state;

    @Implementation
    protected void setMetadata(MediaMetadata metadata) {
        this.metadata = metadata;
        sessions.put(realSession.getSessionToken(), this);
        for (ShadowHostMediaController controller : ShadowHostMediaController.of(realSession.getSessionToken())) {
            controller.setMetadata(metadata);
            controller.executeOnMetadataChanged(metadata);
        }
    }

    @Implementation
    protected void setPlaybackState(PlaybackState state) {
        this.state = state;
        sessions.put(realSession.getSessionToken(), this);
        for (ShadowHostMediaController controller : ShadowHostMediaController.of(realSession.getSessionToken())) {
            controller.setPlaybackState(state);
            controller.executeOnPlaybackStateChanged(state);
        }
    }

    static ShadowHostMediaSession of(MediaSession.Token token) {
        return sessions.get(token);
    }

    /** The callback the session's owner set, as the system would call it. */
    MediaSession.Callback callback() {
        Object handler = ReflectionHelpers.getField(realSession, "mCallback");
        return handler == null ? null : ReflectionHelpers.getField(handler, "mCallback");
    }

    @Resetter
    public static void resetSessions() {
        sessions.clear();
        ShadowMediaSession.reset();
    }
}
