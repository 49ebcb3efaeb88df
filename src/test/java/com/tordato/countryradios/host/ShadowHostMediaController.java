/*
 * Robolectric shadow for MediaController that records every controller built in a static list
 * together with its session token, so that ShadowHostMediaSession can push metadata and playback
 * state to them. A new controller copies the current values of a session already known for its
 * token. The list keeps growing until Robolectric calls resetControllers between tests.
 */
package com.tordato.countryradios.host;

import android.content.Context;
import android.media.session.MediaController;
import android.media.session.MediaSession;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaController;

import java.util.ArrayList;
import java.util.List;

/** The host's part: a controller starts from its session's metadata and state, and follows them. */
@Implements(MediaController.class)
public class ShadowHostMediaController extends ShadowMediaController {

    private static final List<ShadowHostMediaController> controllers = new ArrayList<>();

    @RealObject private MediaController realController;
    private MediaSession.Token token;

    @Override
    @Implementation
    protected void __constructor__(Context context, MediaSession.Token token) {
        super.__constructor__(context, token);
        this.token = token;
        controllers.add(this);
        // The session is null until it has set metadata or state; the controller then starts
        // without either.
        ShadowHostMediaSession session = ShadowHostMediaSession.of(token);
        if (session != null) {
            setMetadata(session.metadata);
            setPlaybackState(session.state);
        }
    }

    /**
     * Scans the whole list, since one token can have several controllers; an empty result means
     * none was built for it.
     */
    static List<ShadowHostMediaController> of(MediaSession.Token token) {
        List<ShadowHostMediaController> result = new ArrayList<>();
        for (ShadowHostMediaController controller : controllers) {
            if (token.equals(controller.token)) result.add(controller);
        }
        return result;
    }

    @Resetter
    public static void resetControllers() {
        controllers.clear();
    }
}
