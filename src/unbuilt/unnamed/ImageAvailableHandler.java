/*
 * A dynamic proxy handler that acts only on calls named onImageAvailable. It takes the bitmap from
 * the second argument and posts a PostedAction carrying it and the player view. Every call returns
 * null.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.media3.ui.PlayerView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class ImageAvailableHandler implements InvocationHandler {
    public final PlayerView playerView;

    public ImageAvailableHandler(PlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) {
        if (method.getName().equals("onImageAvailable")) {
            Bitmap bitmap = (Bitmap) args[1];
            var playerView = this.playerView;
            playerView.o.post(new PostedAction(playerView, bitmap, (byte) 23));
        }
        return null;
    }
}
