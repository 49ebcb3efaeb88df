/*
 * Forwards transport-control calls on a MediaController to the MediaSession.Callback of the
 * session with the same token, which it finds through ShadowHostMediaSession.
 */
package com.tordato.countryradios.host;

import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTransportControls;
import org.robolectric.util.ReflectionHelpers;

/** The host's part: transport controls reach the session's callback, as the system would pass them. */
@Implements(MediaController.TransportControls.class)
public class ShadowHostTransportControls extends ShadowTransportControls {

    private MediaSession.Callback sessionCallback() {
        // The field this$0 holds the MediaController that encloses this inner-class instance.
        MediaController controller = ReflectionHelpers.getField(realTransportControls, "this$0");
        ShadowHostMediaSession session = ShadowHostMediaSession.of(controller.getSessionToken());
        return session == null ? null : session.callback();
    }

    @Implementation
    protected void playFromMediaId(String mediaId, Bundle extras) {
        // The call is dropped without error when no session is known for the token or the session
        // has no callback.
        MediaSession.Callback callback = sessionCallback();
        if (callback != null) callback.onPlayFromMediaId(mediaId, extras);
    }

    @Override
    @Implementation
    protected void sendCustomAction(String action, Bundle args) {
        // super keeps Robolectric's own record of the action before the callback runs.
        super.sendCustomAction(action, args);
        MediaSession.Callback callback = sessionCallback();
        if (callback != null) callback.onCustomAction(action, args);
    }
}
