/*
 * Gives Robolectric the device parts the player needs: a shadow TextureView whose getBitmap
 * returns a grey frame, a FileProvider reset for mounted storage, and an H.264 decoder.
 * installVideoDecoder registers the decoder in two places, the codec list the player searches and
 * ShadowMediaCodec's table that does the work, both keyed by the same name. mountStorage touches
 * process-wide static state, so a test calls it before any FileProvider use.
 */
package com.valnovan.vont;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Environment;
import android.view.TextureView;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowView;

/**
 * The device parts that Robolectric lacks: an H.264 decoder for the player. It passes the
 * compressed samples through, which is enough for the player to select the video track, report
 * its format and play. FrameTextureView gives the frame that the surface shows.
 */
final class TestDevice {
    private TestDevice() {
    }

    /** The player's surface holds a grey frame of its own size. */
    @Implements(TextureView.class)
    public static class FrameTextureView extends ShadowView {
        /**
         * The real TextureView behind this shadow; its current size sets the size of the returned
         * frame.
         */
        @RealObject
        private TextureView view;

        @Implementation
        protected Bitmap getBitmap() {
            // The view must already be laid out with a non-zero width and height, since
            // Bitmap.createBitmap rejects zero dimensions.
            Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.GRAY);
            return frame;
        }
    }

    /**
     * Mounted shared storage, as a device has it. FileProvider keeps the folders of the first
     * test that used it, while Robolectric gives each test new ones, so its cache is emptied.
     */
    static void mountStorage() throws ReflectiveOperationException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // sCache is FileProvider's private static map of path strategies; reflection reaches it
        // because there is no public way to clear it.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Advertises 1920x1080 at AVC High profile, level 5.1, so the player's capability check
     * accepts smaller streams such as the 320x240 videos from TestVideos.make.
     */
    static void installVideoDecoder() {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080);
        MediaCodecInfo.CodecProfileLevel level = new MediaCodecInfo.CodecProfileLevel();
        level.profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
        level.level = MediaCodecInfo.CodecProfileLevel.AVCLevel51;
        // The name given here must match the one given to ShadowMediaCodec.addDecoder below, or
        // the listed codec has no behaviour behind it.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                .setName("test.avc.decoder")
                .setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(format)
                        .setIsEncoder(false)
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[]{level})
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible})
                        .build())
                .build());
        // Input and output buffers are 512 * 1024 = 524288 bytes each; the lambda copies each
        // input buffer into the output unchanged, so a compressed sample larger than that does not
        // fit in the output buffer.
        ShadowMediaCodec.addDecoder("test.avc.decoder",
                new ShadowMediaCodec.CodecConfig(512 * 1024, 512 * 1024, (in, out) -> out.put(in)));
    }
}
