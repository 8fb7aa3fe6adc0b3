/*
 * Each instance is the initializer behind one of VontActivity's lazy properties and runs on that
 * property's first access. The binding (kind 0) must be obtainable before the player kind runs,
 * because the player path calls activity.getBinding() to reach the views it attaches to.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;

import com.valnovan.vont.VontActivity;

import kotlin.jvm.functions.Function0;

/**
 * Lazy initializers of VontActivity. Kind 0 inflates the binding. Kind 1 builds the player, with
 * the activity as its listener, and attaches it to the player, control and preview views.
 */
public final class ActivityProvider implements Function0<Object> {
    public final VontActivity activity;
    public final byte kind;

    public ActivityProvider(VontActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Any kind other than 0 builds the player, since the value is not checked further.
        if (kind == 0) {
            return ActivityBinding.inflate(activity.getLayoutInflater());
        }
        ExoPlayer player = new ExoPlayer.Builder(activity).build();
        // The activity is added as a Player listener, so it receives playback events from the
        // player's first state change.
        player.addListener(activity);
        ActivityBinding binding = activity.getBinding();
        binding.playerView.setPlayer(player);
        binding.controlView.setPlayer(player);
        binding.previewLayout.setPlayer(player);
        return player;
    }
}
