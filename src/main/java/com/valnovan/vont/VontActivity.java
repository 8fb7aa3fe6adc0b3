package com.valnovan.vont;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Size;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.DefaultTimeBar;
import androidx.media3.ui.TimeBar;
import androidx.preference.PreferenceManager;

import com.google.android.material.navigation.NavigationView;
import com.valnovan.ad.AdInterstitial;
import com.valnovan.ad.AdLayout;
import com.valnovan.phonto.BuildConfig;
import com.valnovan.phonto.RootLayout;
import com.valnovan.phonto.TextImageView;
import com.valnovan.phonto.TextTransition;
import com.valnovan.phonto.dialog.LoadImageDialogFragment;
import com.valnovan.phonto.dialog.PhontoBottomSheetDialogFragment;
import com.valnovan.phonto.font.MyFont;
import com.valnovan.phonto.project.ProjectManager;
import com.valnovan.phonto.project.ProjectManager$Project;
import com.valnovan.util.ImageUtil;
import com.valnovan.util.ReviewHelper;
import com.valnovan.vont.view.VideoDrawer;
import com.valnovan.vont.view.VideoEditLayout;
import com.valnovan.vont.view.VideoPreviewLayout;
import com.valnovan.vont.view.VideoTimeRangeLayout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import unnamed.ActionRunnable;
import unnamed.ActivityBinding;
import unnamed.ActivityProvider;
import unnamed.BackPressedCallback;
import unnamed.BindingInitializer;
import unnamed.CallbackAdapter;
import unnamed.CommandResult;
import unnamed.DispatchingFunction;
import unnamed.EditPreviewView;
import unnamed.ExportAction;
import unnamed.FfmpegCommandCoroutine;
import unnamed.FragmentHelper;
import unnamed.LazyInitializer;
import unnamed.MessageDialogFactory;
import unnamed.MultiTypeHolder;
import unnamed.PositionTextUpdater;
import unnamed.PreviewEventListener;
import unnamed.ProgressCallback;
import unnamed.ResultForwarder;
import unnamed.SaveProjectCoroutine;
import unnamed.ToolbarClickListener2;
import unnamed.TransitionDialogFragment;
import unnamed.VideoEventListener;
import unnamed.VideoTimeRangePicker;
import unnamed.VontResultHandler;

public final class VontActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        Player.Listener, PreviewEventListener, TimeBar.OnScrubListener, VideoEventListener {

    public MultiTypeHolder progressPopup;
    public AlertDialog progressDialog;
    public PhontoBottomSheetDialogFragment activeDialogFragment;
    public AdInterstitial interstitialAd;
    /** Counts this launch; asks for a review after a save (VontResultHandler type 2). */
    public ReviewHelper reviewHelper;

    public File lastSavedFile;
    public String projectID;
    public ProjectManager$Project pendingProject;
    public boolean pendingFlag;
    public DefaultTimeBar timeBar;
    public VideoTimeRangePicker pendingAction;
    public ActionRunnable resumeRunnable;
    public boolean needsRefresh;
    public VideoEditLayout editLayout;
    public File currentImageFile;
    public ActionBarDrawerToggle drawerToggle;
    public AdLayout adBanner;
    public final ActivityResultLauncher pickImageLauncher;
    public final ActivityResultLauncher shareImageLauncher;
    public final ActivityResultLauncher pickVideoLauncher;
    public final ActivityResultLauncher exportLauncher;
    public final Lazy player;
    public final Lazy binding;
    public final Lazy coroutineScope;
    public final BackPressedCallback backPressedCallback;
    public final Lazy processingScope;

    /**
     * Everything posted here runs on the main thread. onPause and exportVideo clear it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * This is used as a delay of 0 when posting resumeRunnable.
     */
    public static final int DEFAULT_INDEX = 0;

    public VontActivity() {
        // Lazy initialization for the coroutine scope
        this.coroutineScope = LazyKt.lazy(new LazyInitializer((byte) 15));
        this.binding = LazyKt.lazy(new ActivityProvider(this, (byte) 0));
        this.player = LazyKt.lazy(new ActivityProvider(this, (byte) 1));

        this.backPressedCallback = new BackPressedCallback(this, (byte) 2);

        // Lazy initialization for the processing scope
        this.processingScope = LazyKt.lazy(new LazyInitializer((byte) 16));

        this.pickImageLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new VontResultHandler(this, (byte) 3));
        this.shareImageLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new VontResultHandler(this, (byte) 4));
        this.pickVideoLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new VontResultHandler(this, (byte) 5));
        this.exportLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new VontResultHandler(this, (byte) 6));
    }

    public static void showMessageDialog(VontActivity activity, int titleResId, String message,
                                         VontResultHandler callback, int flags) {
        // Each flag bit drops one part of the dialog. 2 drops the default title, 4 the message, 8
        // the icon and 16 the callback. Example: 28 (4|8|16) keeps only the titles, 6 (2|4) keeps
        // icon and callback, and 26 (2|8|16) keeps only the title and message.
        int defaultTitle = (flags & 2) != 0 ? 0 : R.string.failed_to_save_temp_image;
        String dialogMessage = (flags & 4) != 0 ? null : message;
        int defaultIcon = (flags & 8) != 0 ? 0 : R.drawable.ic_check_circle_24dp_7fff00;
        VontResultHandler resultHandler = (flags & 16) != 0 ? null : callback;

        // Forward the dialog's fragment result to the result handler
        try {
            // The listener is registered before the dialog is shown, under the same "requestKey"
            // used by the other dialogs here. Any failure while showing is swallowed, so no dialog
            // appears and activeDialogFragment keeps its old value.
            FragmentHelper.setResultListener(activity, "requestKey", new ResultForwarder(resultHandler, (byte) 25));

            PhontoBottomSheetDialogFragment dialog = MessageDialogFactory.newMessageDialog(
                null,
                defaultIcon,
                titleResId,
                null,
                defaultTitle,
                dialogMessage,
                0,
                0,
                969
            );

            dialog.show(activity);
            // Stored so onStop can dismiss it.
            activity.activeDialogFragment = dialog;
        } catch (Exception e) {
            // Ignored
        }
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        // getClass is called only to fail fast with NullPointerException on null, as in the other
        // getClass calls here.
        error.getClass();
        Log.e("VontActivity", "onPlayerError = " + error.getMessage());
    }

    /**
     * The preview bitmap is built only while none is set, so the sizing below runs at most once
     * per loaded video. The surface alpha and needsRefresh steps at the end still run on every
     * call.
     */
    @Override
    public final void onRenderedFirstFrame() {
        // Step 1: Check if preview image is already set
        if (getBinding().previewLayout.getPreviewImageBitmap() == null) {
            // Step 2: Get the video info from the player
            ExoPlayer exoPlayer = getPlayer();
            Format videoInfo = exoPlayer.getVideoFormat();

            if (videoInfo != null) {
                videoInfo.getClass();

                // Step 3: Determine correct width/height based on rotation
                int videoWidth;
                int videoHeight;

                int rotation = videoInfo.rotationDegrees;
                // For C values other than 0 and 180, w and x swap roles, so the ratio matches the
                // displayed frame.
                if (rotation != 0 && rotation != 180) {
                    videoWidth = videoInfo.height;
                    videoHeight = videoInfo.width;
                } else {
                    videoWidth = videoInfo.width;
                    videoHeight = videoInfo.height;
                }

                // Aspect ratio
                float videoRatio = (float) videoWidth / (float) videoHeight;

                // Step 4: Get the preview layout's dimensions
                VideoPreviewLayout previewView = getBinding().previewLayout;
                int containerWidth = previewView.getWidth();
                int containerHeight = previewView.getHeight();

                // Step 5: Calculate fit size (like scaleToFit logic)
                Size fittedSize;
                // The preview layout must already be laid out. A zero width or height leads to a
                // zero bitmap side, and Bitmap.createBitmap throws for that.
                float containerRatio = (float) containerWidth / (float) containerHeight;
                // A container relatively wider than the video fills the height, otherwise the
                // width; the other side is truncated. Example: a 1080x1920 container with
                // 1920x1080 video gives 1080x607. A 1080x1080 container with 1080x1920 video gives
                // 607x1080.
                if (containerRatio >= videoRatio) {
                    int newHeight = containerHeight;
                    int newWidth = (int) ((float) newHeight * videoRatio);
                    fittedSize = new Size(newWidth, newHeight);
                } else {
                    int newWidth = containerWidth;
                    int newHeight = (int) ((float) newWidth / videoRatio);
                    fittedSize = new Size(newWidth, newHeight);
                }

                // Step 6: Create a bitmap of the fitted size
                Bitmap bitmap = Bitmap.createBitmap(fittedSize.getWidth(), fittedSize.getHeight(), Bitmap.Config.ARGB_8888);
                bitmap.getClass();

                // Step 7: Update the preview layout
                previewView.loadPreview(bitmap, needsRefresh);

                // Step 8: If a pending project is stored, load it
                ProjectManager$Project project = pendingProject;
                // A project restored in onRestoreInstanceState is applied here once and then
                // cleared, so later calls do not load its views again.
                if (project != null) {
                    // Load the project into the preview layout
                    project.loadViews(this, previewView);
                    // Clear pending project
                    pendingProject = null;

                    // Step 9: Update default visibilities
                    previewView.setDefaultVisibilities(0L);

                    // Step 10: Update edit layout
                    updateEditLayout();
                }

                // If needsRefresh is true, update edit layout again
                if (needsRefresh) {
                    updateEditLayout();
                }

                // Step 11: Set the video surface alpha to 1.0
                View surfaceView = getBinding().playerView.getVideoSurfaceView();
                surfaceView.getClass();
                // This reveals the surface that onCreate hid with alpha 0, only after the preview
                // bitmap exists.
                surfaceView.setAlpha(1.0F);

                // Step 12: Set needsRefresh = false
                needsRefresh = false;
            }
        }

        // If needsRefresh is true, update edit layout again
        if (needsRefresh) {
            // This also runs when a preview bitmap was already set, so a restored needsRefresh
            // still refreshes the edit layout.
            updateEditLayout();
        }

        // Step 11: Set the video surface alpha to 1.0
        View surfaceView = getBinding().playerView.getVideoSurfaceView();
        surfaceView.getClass();
        surfaceView.setAlpha(1.0F);

        // Step 12: Set needsRefresh = false
        needsRefresh = false;
    }

    @Override
    public final void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
        // Intentionally empty
    }

    @Override
    public final void onScrubMove(TimeBar timeBar, long position) {
        getPlayer().seekTo(position);
    }

    @Override
    public final void onIsPlayingChanged(boolean isEditing) {
        // The selection is cleared before the layout is disabled, so nothing stays selected while
        // editing is on.
        if (isEditing) {
            getBinding().previewLayout.clearSelection();
        }
        getBinding().previewLayout.setEnabled(!isEditing);
    }

    @Override
    public final void onScrubStart(TimeBar timeBar, long position) {
        // Prepare the player again if it is idle
        if (getPlayer().getPlaybackState() == 1) {
            getPlayer().prepare();
        }
    }

    /**
     * Handles interstitial ad logic.
     *
     * @param forceShow Whether to force show the ad.
     */
    public final void showInterstitialAd(boolean forceShow) {
        AdInterstitial holder = interstitialAd;
        // count grows on every call while the holder exists, forced, ad-free or not. Example:
        // calls made with count 0, 4 and 8 may show an ad; counts 1 to 3 skip unless forced.
        if (holder != null) {

            Log.d("PhontoBaseActivity", "displayAdInterstitialIfPossible: count = " + holder.getActionCount());

            // Show ad every 4th time unless forceShow is true
            if ((forceShow || holder.getActionCount() % 4 == 0)) {
                // Check if ad-free is enabled
                if (!PreferenceManager.getDefaultSharedPreferences(this)
                        .getBoolean("ad_free", false)) {
                    if (holder.isReady()) {
                        // Show the ad on the holder's activity; once shown it cannot be shown again
                        holder.display();
                    } else {
                        Log.e("[AdMob] AdInterstitial", "Interstitial ad is not available.");
                    }
                }
            }

            // Increment ad counter
            holder.incrementActionCount();
        }
    }

    public final ActivityBinding getBinding() {
        return (ActivityBinding) binding.getValue();
    }

    public final ExoPlayer getPlayer() {
        return (ExoPlayer) player.getValue();
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean flag, int value) {
        getBinding().previewLayout.setDefaultVisibilities(getPlayer().getCurrentPosition());
    }

    /**
     * Both references are cleared, so the next showProgressPopup builds a fresh popup with its own
     * action.
     */
    public final void dismissProgressDialogs() {
        AlertDialog dialog = progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        progressDialog = null;

        MultiTypeHolder popup = progressPopup;

        if (popup != null) {
            ((PopupWindow) popup.window).dismiss();
        }

        // Clears popup reference
        progressPopup = null;
    }

    /**
     * The holder is created at most once per activity instance and never in ad-free mode. Consent
     * is requested before any load.
     */
    public final void loadInterstitialAd() {

        // Only load if not already loaded
        if (interstitialAd != null) return;

        Log.d("PhontoBaseActivity", "loadInterstitialIfPossible... ");

        // Check if ad-free mode is enabled
        if (PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("ad_free", false)) {
            return;
        }

        // Initialize ad holder
        AdInterstitial holder = new AdInterstitial(this);
        interstitialAd = holder;
        // Only load if not already loaded
        if (holder.isReady()) return;
        holder.consentManager.requestConsentInfoUpdate(new BindingInitializer(holder, (byte) 0));
    }

    public final void showImageSourceDialog() {
        FragmentHelper.setResultListener(this, "requestKey", new VontResultHandler(this, (byte) 1));

        // Both replace flags are false.
        LoadImageDialogFragment dialogFragment = new LoadImageDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean(LoadImageDialogFragment.IS_IMAGE_REPLACABLE_KEY_NAME, false);
        bundle.putBoolean(LoadImageDialogFragment.SHOULD_TRY_TO_REPLACE_IMAGE_KEY_NAME, false);
        dialogFragment.setArguments(bundle);

        dialogFragment.show(this);
        activeDialogFragment = dialogFragment;
    }

    /**
     * startTime and endTime are fractions of the player duration. Example: a duration of 10000
     * with 0.25 and 0.5 gives 2500 and 5000. Nothing happens without a selected text view.
     */
    public final void updateTextTimeRange(float startTime, float endTime, boolean shouldSeek) {
        TextImageView selectedTextImageView = getBinding().previewLayout.getSelectedTextImageView();
        if (selectedTextImageView != null) {
            // Get current video duration in milliseconds
            long videoDuration = getPlayer().getDuration();

            // Convert fractions of the duration to absolute positions
            long startDuration = (long) ((float) videoDuration * startTime);
            long endDuration = (long) ((float) videoDuration * endTime);

            // Update the transition times on the text view
            selectedTextImageView.getTransition().setTimeRangeStart(startDuration);
            selectedTextImageView.getTransition().setTimeRangeEnd(endDuration);

            // Rebind the transition to the layout
            VideoEditLayout videoEditLayout = editLayout;
            if (videoEditLayout != null) {
                videoEditLayout.bindTransition(selectedTextImageView);
            }

            // Seek to the selected time if requested
            if (shouldSeek) {
                // The seek uses the start value read back from the transition.
                long seekPosition = selectedTextImageView.getTransition().getTimeRangeStart();
                seekTo(seekPosition);
            }
        }
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        if (state == 3) {
            getBinding().previewLayout.setDefaultVisibilities(getPlayer().getCurrentPosition());
        } else if (state == 4) {
            getPlayer().setPlayWhenReady(false);
        }
    }

    public final void handleActivityResult(Intent i, int actionType) {
        try {
            if (actionType == 1) {
                i.getClass();
                pickImageLauncher.launch(i);

            } else if (actionType == 2) {
                // Get the video surface from the player view
                View surfaceView = getBinding().playerView.getVideoSurfaceView();
                surfaceView.getClass();
                // Capture the current frame as a Bitmap
                Bitmap bitmap = ((TextureView) surfaceView).getBitmap();
                if (bitmap != null) {
                    // Write the frame as JPEG (quality 80) into the temporary preview file
                    File tempFile = ImageUtil.tmpFile(this, "preview-image.png");
                    Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                    format.getClass();
                    try (FileOutputStream out = new FileOutputStream(tempFile)) {
                        bitmap.compress(format, 80, out);
                    }

                    Intent videoPickIntent = i;
                    videoPickIntent.getClass();
                    shareImageLauncher.launch(videoPickIntent);
                }
            }
            // lastSavedFile is cleared after either action so the next save, preview or share
            // renders again instead of reusing the previous export. An unknown actionType only
            // clears it.
            lastSavedFile = null;
        } catch (Throwable thrown) {
            // Checked exceptions from the file stream are rethrown unchanged, without being
            // wrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);

        super.onCreate(savedInstanceState);
        // Set the content view to the root of the ViewBinding object
        setContentView(getBinding().drawer);

        RootLayout root = getBinding().rootLayout;
        FragmentHelper.applyWindowInsets(root,
                true,
                null,
                20
        );

        String separator = File.separator;
        // mkdirs does nothing when the folders already exist.
        File fontsJson = new File(new File(getExternalFilesDir(null),
                "Vont" + separator + "fonts"), ".downloaded"
        );

        // Create the fonts/.downloaded and .projects directories
        fontsJson.mkdirs();

        File projectsJson = new File(getExternalFilesDir(null), "Vont" + separator + ".projects");
        projectsJson.mkdirs();

        // Set custom tool bar
        setSupportActionBar(getBinding().toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.getClass();
        actionBar.setDisplayHomeAsUpEnabled(true);

        ActionBar actionBar1 = getSupportActionBar();
        actionBar1.getClass();
        actionBar1.show();

        // Set the NavigationItemSelectedListener for the NavigationView to this activity
        getBinding().navigationView.setNavigationItemSelectedListener(this);

        VideoDrawer d = getBinding().drawer;

        Toolbar t = getBinding().toolbar;

        drawerToggle = new ActionBarDrawerToggle(this, d, t, R.string.drawer_open, R.string.drawer_close);
        DrawerLayout drawerLayout = getBinding().drawer;
        ActionBarDrawerToggle toggle = drawerToggle;
        if (toggle == null) {
            Intrinsics.throwUninitializedPropertyAccessException("drawerToggle");
            throw null;
        }
        drawerLayout.addDrawerListener(toggle);

        // Create a temporary file for the preview image
        ImageUtil.tmpFile(this, "preview-image.png");
        reviewHelper = new ReviewHelper(this);

        // Check if ad-free feature is not purchased using SharedPreferences
        if (!PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("ad_free", false)) {
            // Initialize the AdBannerView
            adBanner = new AdLayout(this);
            // Add the ad banner to the main layout with index 1
            getBinding().rootLayout.addView(adBanner, 1);

            // Request consent, then load the banner
            AdLayout banner = adBanner;
            if (banner != null) {
                banner.consentManager.requestConsentInfoUpdate(new BindingInitializer(banner, (byte) 1));
            }

            AdLayout anotherBanner = adBanner;
            anotherBanner.getClass();
            // This toggles the visibility based on consent privacy options
            if (anotherBanner.consentManager.isPrivacyOptionsRequired()) {
                // Set the menu item "ad_privacy" visible
                getBinding().navigationView.getMenu().findItem(R.id.ad_privacy).setVisible(true);
            }
        }

        // Set the PreviewEventListener for the preview layout to this activity
        getBinding().previewLayout.setPreviewEventListener(this);

        // Set the alpha of the video surface view to 0 (hidden)
        View surfaceView = getBinding().playerView.getVideoSurfaceView();
        surfaceView.getClass();
        // The surface stays hidden until the preview bitmap is built.
        surfaceView.setAlpha(0.0F);

        // Get the DefaultTimeBar from the custom control view
        View timeBarView = getBinding().controlView.findViewById(R.id.exo_progress);
        timeBarView.getClass();

        timeBar = (DefaultTimeBar) timeBarView;

        // Add this activity as a listener for time bar events
        timeBar.addListener(this);

        // Set the alpha of the position text view to 0.32
        TextView Myexo_position = (TextView) getBinding().controlView.findViewById(R.id.my_exo_position);
        if (Myexo_position != null) {
            // 0.32 marks the controls inactive until loadVideoIntoPlayer sets them back to 1.
            Myexo_position.setAlpha(0.32F);
        }

        // Update the position text view when the playback position changes
        getBinding().controlView.setProgressUpdateListener(new PositionTextUpdater(Myexo_position, (byte) 1));

        // Set the alpha of the text button to 0.5
        AppCompatButton num_of_text = (AppCompatButton) getBinding().controlView.findViewById(R.id.num_of_text);
        if (num_of_text != null) {
            num_of_text.setAlpha(0.5F);
        }

        // Disable the play/pause button and set its alpha to match the position text
        View exo_play_pause = (ImageButton) getBinding().controlView.findViewById(R.id.exo_play_pause);
        if (exo_play_pause != null) {
            // Play/pause stays disabled until a video is loaded and copies the dimmed alpha of the
            // position text.
            exo_play_pause.setEnabled(false);

            Float alphaValue = (Myexo_position != null) ? Myexo_position.getAlpha() : null;
            alphaValue.getClass();
            exo_play_pause.setAlpha(alphaValue);
        }
        // Add this activity's back callback to the dispatcher
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        menu.getClass();

        MenuInflater inflater = getMenuInflater();
        // Inflate the activity's menu from the XML resource.
        inflater.inflate(R.menu.vont_main_activity, menu);

        // Enable group dividers
        MenuCompat.setGroupDividerEnabled(menu, true);
        return true;
    }


    @Override
    public final void onDestroy() {

        // Destroy the ad banner if it exists
        AdLayout adBanner = this.adBanner;

        if (adBanner != null) {
            adBanner.destroy();
        }
        // Release the player resources
        getPlayer().release();

        super.onDestroy();
    }

    @Override
    public final boolean onMenuOpened(int menuId, Menu menu) {
        menu.getClass();

        // Stop the player
        getPlayer().setPlayWhenReady(false);

        // Clear any edit state in the preview layout
        getBinding().previewLayout.clearSelection();

        // Update the edit layout
        updateEditLayout();

        return super.onMenuOpened(menuId, menu);
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        // The privacy entry reopens the consent form, so the user can change their choice.
        if (item.getItemId() == R.id.ad_privacy && adBanner != null) {
            adBanner.consentManager.showPrivacyOptionsForm();
        }
        getBinding().drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        item.getClass();

        // Stop the player if it's playing
        ExoPlayer player = getPlayer();
        player.setPlayWhenReady(false);

        // Clear any edit state in the preview layout
        getBinding().previewLayout.clearSelection();

        // Update the edit layout
        updateEditLayout();

        // Every item first clears the selection and refreshes the edit layout, before the branch
        // for that item.
        int itemId = item.getItemId();

        if (itemId == R.id.add_text) {
            // Add a new text view
            getBinding().previewLayout.showTextEditor(null, 0, 0);

        }
        else if (itemId == R.id.load_video) {
            // Open the image source selection dialog
            showImageSourceDialog();

        }
        else if (itemId == R.id.save) {
            // Check if there is a current video file and if there are any text views
            File videoFile = currentImageFile;

            // Saving needs a video file that still exists and at least one text view. Otherwise
            // the item falls through to super.
            if (videoFile != null && videoFile.exists() && !getBinding().previewLayout.getTextImageViews().isEmpty()) {

                // Calculate the output path for saving the video
                File outputFile = ImageUtil.tmpFile(this, System.currentTimeMillis() + ".mp4", true);
                String outputPath = outputFile.getPath();

                // Log debug information
                File lastFile = lastSavedFile;
                String fileName = lastFile != null ? lastFile.getName() : null;
                Log.d("VontActivity", "outputPath = " + outputPath + "   lastSavedFile = " + fileName);
                // If a previous export exists, copy it instead of re-rendering
                File last = lastSavedFile;
                // An earlier render still on disk is reused instead of rendering again.
                // saveVideoToGallery then deletes outputFile and clears lastSavedFile, so the next
                // save renders anew.
                if (last != null && last.exists()) {
                    last.getClass();
                    FilesKt.copyTo(last, outputFile, false, 8192);

                    String outPath = outputFile.getPath();
                    outPath.getClass();
                    saveVideoToGallery(outPath);

                } else {
                    // Render and save the video
                    String outPath = outputFile.getPath();
                    outPath.getClass();

                    exportVideo(
                            outputFile.getPath(),
                            R.string.saving,
                            new DispatchingFunction(this, outputFile, (byte) 4)
                    );
                }
            } else {
                // Nothing to save
                return super.onOptionsItemSelected(item);

            }
        }

        else if (itemId == R.id.preview || itemId == R.id.share) {
            // Check if there is a current video file and if there are any text views
            if (currentImageFile == null || getBinding().previewLayout.getTextImageViews().isEmpty()) {
                return super.onOptionsItemSelected(item);
            }

            // Log debug information
            File lastSaved = lastSavedFile;
            String lastSavedName = (lastSaved != null) ? lastSaved.getName() : null;
            Log.d("VontActivity", "onOptionsItemSelected : " + lastSavedName);

            // If a previous export exists, preview or share it
            File lastFile = lastSavedFile;
            if (lastFile != null) {
                int itemIdCheck = item.getItemId();
                int previewId = R.id.preview;
                if (itemIdCheck == previewId) {
                    // Preview the final video
                    File PlayerFile = lastSavedFile;
                    PlayerFile.getClass();

                    String filePath = PlayerFile.getPath();
                    filePath.getClass();
                    Intent intent = new Intent(this, VideoPreviewActivity.class);
                    intent.putExtra("path", filePath);
                    startActivity(intent);
                } else {
                    // Share the final video file using an Intent
                    File sharedFile = lastSavedFile;

                    sharedFile.getClass();
                    shareVideo(sharedFile);
                }
            } else {
                // Render the video to a temporary output file
                File outputFile = ImageUtil.tmpFile(this, "tmp.mp4", true);
                String outputPath = outputFile.getPath();
                outputPath.getClass();
                exportVideo(outputPath, R.string.processing, new ExportAction(item, this, outputPath));

            }
        }


        else if (itemId == R.id.save_project) {
            // Save project with the same ID
            saveProject(true);

        }
        else if (itemId == R.id.save_as_new_project) {
            // Save project with a new ID
            saveProject(false);
        }

        // Handled items also reach super here, not only unknown ones.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public final void onPause() {
        super.onPause();
        ExoPlayer player = getPlayer();

        // Stop the player
        player.setPlayWhenReady(false);

        // Remove all pending runnable callbacks from the handler
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        ActionBarDrawerToggle toggle = drawerToggle;

        if (toggle == null) {
            Intrinsics.throwUninitializedPropertyAccessException("drawerToggle");
            throw null;
        }

        // This syncs the toggle with the start drawer after restore: the arrow, the navigation
        // icon and its accessibility description follow the drawer's open state.
        toggle.syncState();
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        menu.getClass();

        // Check if the current video file exists
        File currentFile = currentImageFile;
        // Items that need a video are shown only while the file still exists on disk.
        boolean fileExists = (currentFile != null) && currentFile.exists();


        // Set visibility for menu items based on whether currentImageFile exists
        menu.findItem(R.id.add_text).setVisible(fileExists);
        menu.findItem(R.id.save).setVisible(fileExists);
        menu.findItem(R.id.preview).setVisible(fileExists);
        menu.findItem(R.id.share).setVisible(fileExists);
        menu.findItem(R.id.save_project).setVisible(fileExists);

        // If file exists, project is defined, and current video file exists
        if (fileExists && (projectID != null) && (currentImageFile != null)) {
            // The projects folder
            File projectDir = new File(
                    getExternalFilesDir(null),
                    "Vont" + File.separator + ".projects"
            );

            // The saved project's path
            File projectPathFile = new File(
                    projectDir,
                    Objects.requireNonNull(projectID)
            );

            boolean testProjectExists = projectPathFile.exists();

            // Set the menu item visibility
            menu.findItem(R.id.save_as_new_project).setVisible(testProjectExists);
        } else {
            // Hide the item if conditions are not met
            menu.findItem(R.id.save_as_new_project).setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        // Gets saved project ID from the bundle
        savedInstanceState.getClass();
        super.onRestoreInstanceState(savedInstanceState);
        // projectID is restored even when the image path is missing or the file is gone. In that
        // case no video is loaded.
        String newProjectID = savedInstanceState.getString("projectID");
        if (newProjectID != null) {
            projectID = newProjectID;

            String imagePath = savedInstanceState.getString("imagePath");
            // If the saved project ID and image path are both present
            if (imagePath != null) {
                // Creates a file object
                File file = new File(imagePath);
                // If the file exists

                if (file.exists()) {
                    currentImageFile = file;
                    // needsRefresh makes the next preview pass refresh the edit layout and reset
                    // the flag.
                    needsRefresh = true;
                    // Restore the project from serialized bytes
                    String restProjectID = projectID;
                    restProjectID.getClass();
                    byte[] bytes = savedInstanceState.getByteArray(restProjectID);

                    ProjectManager$Project decodedProject = null;

                    if (bytes != null) {
                        try (ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                             ObjectInputStream ois = new ObjectInputStream(bais)) {
                            // The cast assumes the stored object is a Project
                            Object obj = ois.readObject();
                            obj.getClass();
                            decodedProject = (ProjectManager$Project) obj;
                        } catch (Exception ignored) {
                        }
                    }
                    // The pending project is loaded once the first frame is rendered
                    pendingProject = decodedProject;

                    loadVideoIntoPlayer();
                }
            }
        }
    }

    @Override
    public final void onResume() {
        ActionRunnable runnable = resumeRunnable;
        if (runnable != null) {
            // This reposts the runnable that onPause removed; a delay of 0 runs it on the next
            // turn of the main looper.
            handler.postDelayed(runnable, 0L);
        }
        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        try {
            outState.getClass();

            // Save project details (projectID and image file path) so they can be restored later
            if (currentImageFile != null && projectID != null) {
                // Stores the project id in the bundle
                outState.putString("projectID", projectID);

                // Stores the image file's path in the bundle
                File imageFile = currentImageFile;
                imageFile.getClass();
                outState.putString("imagePath", imageFile.getPath());

                String ID = projectID;
                ID.getClass();
                // Stores a serialized copy of the current project
                ProjectManager$Project project = new ProjectManager$Project(ID, getBinding().previewLayout);
                // Converts the Project object into byte[] in memory.
                byte[] projectBytes;
                try (ByteArrayOutputStream baos = new ByteArrayOutputStream();
                     ObjectOutputStream oos = new ObjectOutputStream(baos)) {
                    // Serialization errors are rethrown through sneakyThrow in the catch below.
                    oos.writeObject(project);
                    // Retrieve serialized project as byte array
                    projectBytes = baos.toByteArray();
                }
                // Saves the serialized project to the bundle.
                outState.putByteArray(ID, projectBytes);
                super.onSaveInstanceState(outState);
                return;
            }
            super.onSaveInstanceState(outState);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }


    @Override
    public final void onStart() {
        // Reads the "ad_free" preference, which tells whether the user has purchased ad-free.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("ad_free", false)) {

            // This removes a banner added in onCreate if the ad_free preference became true after
            // that.
            AdLayout banner = adBanner;
            if (banner != null) {

                banner.destroy();

                // If the ad-free feature is purchased, remove the banner
                getBinding().rootLayout.removeView(adBanner);

                adBanner = null;
            }
        }
        // Enables the back callback.
        backPressedCallback.setEnabled(true);
        super.onStart();
    }

    @Override
    public final void onStop() {
        // Dismisses the active dialog fragment if found.
        DialogFragment task = activeDialogFragment;

        // The dialog is closed and forgotten here, so no dialog outlives the stopped activity.
        if (task != null) {

            // Dismisses the dialog fragment
            task.dismissAllowingStateLoss();
        }
        // Clears the reference to the active dialog fragment to avoid memory leaks.
        activeDialogFragment = null;

        super.onStop();
    }

    public final void showTransitionDialog() {
        // Check if a text view is currently selected in the preview layout
        if (getBinding().previewLayout.getSelectedTextImageView() == null) {
            return;
        }
        // Get the currently selected text view
        TextImageView styledTextView = getBinding().previewLayout.getSelectedTextImageView();
        // Set a fragment result listener to handle the transition selection
        FragmentHelper.setResultListener(
                this,
                "requestKey",
                new CallbackAdapter(styledTextView, this, (byte) 23)
        );

        // Ensure the selected text view is not null (throws NPE if null)
        styledTextView.getClass();
        // Get the current transition from the text view
        TextTransition transition = styledTextView.getTransition();
        // Ensure the transition is not null (throws NPE if null)
        transition.getClass();
        // Create the transition dialog
        TransitionDialogFragment dialog = new TransitionDialogFragment();

        Bundle result = new Bundle();
        // The transition is passed as a Parcelable under TRANSITION_KEY.
        result.putParcelable("TRANSITION_KEY", transition);


        // Set the arguments for the dialog and show it
        dialog.setArguments(result);
        dialog.show(this);
        activeDialogFragment = dialog;
    }

    public final void saveProject(boolean shouldKeepID) {

        File XMLFile = currentImageFile;

        // Flags 28 give an error dialog with titles only: no message, icon or callback.
        if (!(XMLFile != null && XMLFile.exists())) {
            // No video file loaded
            showMessageDialog(this, R.string.error, null, null, 28);
            return;
        }

        View surfaceView = getBinding().playerView.getVideoSurfaceView();
        surfaceView.getClass();
        // The player view must use a TextureView; any other surface type fails this cast.
        TextureView textureView = (TextureView) surfaceView;

        if (textureView.getBitmap() == null) {
            showMessageDialog(this, R.string.error, null, null, 28);
            return;
        }

        // Handles project ID logic
        if (!shouldKeepID) {
            projectID = String.valueOf(System.currentTimeMillis());
        }

        String id = projectID;
        String uniqueProjectId = id;
        uniqueProjectId.getClass();

        // Prepares data for saving
        VideoPreviewLayout videoLayout = getBinding().previewLayout;

        File videoFile = currentImageFile;
        videoFile.getClass();

        // This captures a new frame; it is a separate call from the null check above. The texts
        // are drawn on a copy of it by ThumbnailSaver, off the main thread.
        Bitmap previewBitmap = textureView.getBitmap();
        previewBitmap.getClass();

        // The folder that stores the project
        ProjectManager projectFolder = new ProjectManager(this, uniqueProjectId);
        File projectPath = projectFolder.getDirectory();
        boolean projectExists = projectPath.exists();


        // Shows the progress popup, then saves the project in a coroutine
        showProgressPopup(videoLayout, R.string.processing, null);
        // projectExists is read before the coroutine starts, so SaveProjectCoroutine knows whether
        // the folder existed before this save.
        BuildersKt.launch((CoroutineScope) coroutineScope.getValue(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new SaveProjectCoroutine(
                        this,
                        projectExists,
                        projectFolder,
                        videoLayout,
                        previewBitmap,
                        videoFile
                ));

    }

    public final void exportVideo(String videoFilePath, int titleResId, Function1<Object, Object> callback) {
        ExoPlayer player = getPlayer();
        // Check if video info is not null and has valid width/height (to ensure it is initialized)
        if (player.getVideoFormat() == null) {

            callback.invoke(new CommandResult(-1));
            return;
        }
        ExoPlayer player5 = getPlayer();
        Format videoInfo = player5.getVideoFormat();
        videoInfo.getClass();
        if (videoInfo.width < 0) {
            callback.invoke(new CommandResult(-1));
            return;
        }
        ExoPlayer player1 = getPlayer();
        Format info = player1.getVideoFormat();
        info.getClass();
        if (info.height < 0) {
            callback.invoke(new CommandResult(-1));
            return;
        }
        // Clear out all static font lists to free memory
        MyFont.clearAllFonts();

        // Remove any pending handler callbacks and messages
        handler.removeCallbacksAndMessages(null);
        // Show a progress popup with the given title resource
        showProgressPopup(getBinding().previewLayout, titleResId, new ProgressCallback((byte) 0));
        File file = currentImageFile;
        file.getClass();
        String videoPath = file.getPath();


        ExoPlayer videoPlayer = getPlayer();
        Format videoInfoPlayer = videoPlayer.getVideoFormat();
        videoInfoPlayer.getClass();
        int videoWidth = videoInfoPlayer.height;
        int videoHeight = videoInfoPlayer.width;
        View surfaceView = getBinding().playerView.getVideoSurfaceView();
        surfaceView.getClass();

        int rotation = videoInfoPlayer.rotationDegrees;


        float scaleFactor;
        int otherDimension;

        // In this branch C is neither 0 nor 180, so videoWidth stays x and otherDimension is w.
        // Otherwise videoWidth becomes w and otherDimension x. The coroutine therefore gets (x, w)
        // for these rotations and (w, x) for 0 and 180. The scale is always w divided by the
        // surface side showing it. Example at rotation 0 with w 1920 and a surface 960 wide gives
        // 2.0. At rotation 90 with w 1920 and a surface 960 high it is also 2.0.
        if (rotation != 0 && rotation != 180) {
            scaleFactor = ((1.0F * videoHeight) / surfaceView.getHeight());
            otherDimension = videoHeight;
        } else {
            scaleFactor = ((1.0F * videoHeight) / surfaceView.getWidth());
            otherDimension = videoWidth;
            videoWidth = videoHeight;
        }

        // Calculate horizontal and vertical offsets based on preview layout and surface size
        // Offset from left edge
        double offsetX = 0.5 * (getBinding().previewLayout.getWidth() - surfaceView.getWidth());
        // Offset from top edge
        double offsetY = 0.5 * (getBinding().previewLayout.getHeight() - surfaceView.getHeight());
        BuildersKt.launch((CoroutineScope) processingScope.getValue(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new FfmpegCommandCoroutine(
                        this,
                        videoFilePath,
                        callback,
                        videoPath,
                        videoWidth,
                        otherDimension,
                        offsetX,
                        offsetY,
                        scaleFactor
                ));
    }

    public final void saveVideoToGallery(String filePath) {
        try {
            File videoFile = new File(filePath);
            String videoName = videoFile.getName();
            videoName.getClass();
            ImageUtil.saveVideoToMediaStore(this, videoFile, videoName);

            // Deletes temporary video file after saving
            videoFile.delete();

            lastSavedFile = null;

            showMessageDialog(this, R.string.saved_successfully, null, new VontResultHandler(this, (byte) 2), 6);

            // Show dialog when there is an exception
        } catch (Exception e) {
            showMessageDialog(this, R.string.general_error, e.getMessage(), null, 26);
        }
    }

    public final void seekTo(long position) {
        getPlayer().seekTo(position);
        DefaultTimeBar timeBar2 = timeBar;
        if (timeBar2 != null) {
            // timeBar is assigned in onCreate. Calling this earlier ends in an exception.
            timeBar2.setPosition(position);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("timeBar");
            throw null;
        }
    }

    /**
     * An existing popup is reused, so a later action argument is ignored until
     * dismissProgressDialogs clears it. The fallback dialog shows no message text and is kept in
     * progressDialog for dismissal.
     */
    public final void showProgressPopup(View referenceView, int messageResId, ProgressCallback action) {
        try {
            MultiTypeHolder popup = progressPopup;

            // If popup is null, create a new one
            if (popup == null) {
                popup = new MultiTypeHolder(this, action);
                progressPopup = popup;
            }

            LinearLayout progressView = (LinearLayout) popup.content;

            TextView messageTextView =
                    (TextView) progressView.findViewById(R.id.progress_text_view);
            if (messageTextView != null) {
                messageTextView.setText(messageResId);
                messageTextView.setVisibility(View.VISIBLE);
            }
            PopupWindow pw = (PopupWindow) popup.window;
            pw.showAtLocation(referenceView, Gravity.CENTER, 0, 0);

        } catch (Exception e) {
            // Error handling
            Log.e("PhontoBaseActivity", "ERROR showProgressBar = " + e.getMessage());
            // Fallback dialog
            LinearLayout dialogView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.progress_dialog, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);
            AlertDialog dialog = builder.create();
            progressDialog = dialog;
            dialog.getClass();
            progressDialog.show();
        }
    }

    public final void shareVideo(File videoFile) {
        videoFile.getClass();

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");

        // Grant temporary read/write URI permissions and start a new task
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_ACTIVITY_NEW_TASK);

        // Generate a content URI using FileProvider
        Uri videoUri = FileProvider.getUriForFile(this, BuildConfig.APPLICATION_ID + ".fileprovider", videoFile);
        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);

        try {
            // When no app accepts the share, it fails silently with no feedback.
            startActivity(shareIntent);
        } catch (ActivityNotFoundException ignored) {
            // Do nothing if no application can handle ACTION_SEND with video
        }
    }

    /**
     * Nothing happens until a video is loaded. When editing with a selection, the edit layout is
     * inflated once and replaces the control view. Otherwise the control view returns and the edit
     * layout is dropped, so the next edit inflates it again.
     */
    public final void updateEditLayout() {
        // Only update the layout if a video file has been selected.
        if (currentImageFile == null) {
            return;
        }

        EditPreviewView previewView = getBinding().previewLayout;


        boolean isEditing = (previewView.selectedTextImageView != null) || (previewView.selectedItemView != null) ||
                !previewView.selectedTextImageViews.isEmpty();
        Log.d("VontActivity", "updateEditLayout = " + isEditing + "  : " + getBinding().previewLayout.getSelectedTextImageView());

        AppCompatButton numOfTextButton = null;

        if (isEditing) {

            if (getBinding().previewLayout.getSelectedTextImageView() != null) {
                // Hide the default video control UI.
                getBinding().controlView.setVisibility(View.INVISIBLE);
                if (editLayout == null) {
                    View newLayout = getLayoutInflater().inflate(R.layout.vont_video_edit_layout, getBinding().contentLayout, false);
                    newLayout.getClass();
                    editLayout = (VideoEditLayout) newLayout;
                    editLayout.bind(getPlayer(), this);

                    getBinding().contentLayout.addView(editLayout);
                }

                VideoEditLayout videoEditLayout = editLayout;
                if (videoEditLayout != null) {
                    TextImageView m = getBinding().previewLayout.getSelectedTextImageView();
                    m.getClass();
                    videoEditLayout.bindTransition(m);
                }

                VideoTimeRangeLayout videoTimeRangeLayout = null;
                View view = editLayout;
                if (view != null) {
                    View v = view.findViewById(R.id.video_time_range_layout);
                    videoTimeRangeLayout = (VideoTimeRangeLayout) v;
                }

                videoTimeRangeLayout.getClass();
                // Every text view except the selected one goes on the time range bar, so the
                // selection is not drawn twice.
                ArrayList<TextImageView> allOtherTextViews =
                        new ArrayList();
                for (TextImageView textView : getBinding().previewLayout.getTextImageViews()) {
                    TextImageView item = (TextImageView) textView;


                    if (!Intrinsics.areEqual(
                            item,
                            getBinding().previewLayout.getSelectedTextImageView())) {
                        allOtherTextViews.add(item);
                    }
                }

                // Set the time ranges for other text views in the time range layout
                videoTimeRangeLayout.setTimeRanges(getPlayer(), allOtherTextViews);
            }

            if (editLayout != null) {
                numOfTextButton = (AppCompatButton) editLayout.findViewById(R.id.num_of_text);
            }
            numOfTextButton.getClass();

        } else {
            if (getBinding().previewLayout.getSelectedTextImageView() == null) {

                getBinding().controlView.setVisibility(View.VISIBLE);
                View view = getBinding().controlView.findViewById(R.id.video_time_range_layout);

                view.getClass();
                VideoTimeRangeLayout videoTimeRangeLayout1 = (VideoTimeRangeLayout) view;
                videoTimeRangeLayout1.setTimeRanges(getPlayer(), getBinding().previewLayout.getTextImageViews());
                // If the edit layout exists, remove it from the UI.
                if (editLayout != null) {
                    getBinding().contentLayout.removeView(editLayout);
                    editLayout = null;
                }
            }

            View view2 = getBinding().controlView.findViewById(R.id.num_of_text);
            view2.getClass();
            numOfTextButton = (AppCompatButton) view2;
        }

        numOfTextButton.setOnClickListener(new ToolbarClickListener2(this, (byte) 3));
        // Set the text color to white and update the text to show the number of text views.
        numOfTextButton.setTextColor(-1);
        // Locale.ENGLISH keeps the count in ASCII digits regardless of the device locale.
        numOfTextButton.setText(String.format(Locale.ENGLISH, "%d", getBinding().previewLayout.getTextImageViews().size()));
    }

    /**
     * This does nothing unless the file exists. It restores full opacity and enables the controls
     * that onCreate dimmed and disabled.
     */
    public final void loadVideoIntoPlayer() {
        // Check if a video file has been set and exists on disk

        File file = currentImageFile;

        if (file != null && file.exists()) {
            // Make the playback controller visible in the UI

            getBinding().controlView.setVisibility(View.VISIBLE);
            // Prepare the video as a media item for the player
            Uri fileUri = Uri.fromFile(currentImageFile);
            MediaItem mediaItem = MediaItem.fromUri(fileUri);
            ExoPlayer player = getPlayer();

            // Pause playback.
            player.setPlayWhenReady(false);

            // Clears any previous media from the player.
            getPlayer().clearMediaItems();

            // Sets the currently selected video as the new media item for playback.
            getPlayer().setMediaItem(mediaItem);

            // Prepares the player.
            getPlayer().prepare();

            // Update the position text view to full opacity (fully visible)
            View position = getBinding().controlView.findViewById(R.id.my_exo_position);
            position = (TextView) position;
            if (position != null) {
                position.setAlpha(1.0f);
            }

            // Enable the play/pause button and set its opacity to fully visible
            View playPause = getBinding().controlView.findViewById(R.id.exo_play_pause);
            playPause = (ImageButton) playPause;
            if (playPause != null) {
                playPause.setEnabled(true);
                playPause.setAlpha(1.0f);
            }

            // Update the text button to full opacity
            View numOfText = getBinding().controlView.findViewById(R.id.num_of_text);
            numOfText = (AppCompatButton) numOfText;
            if (numOfText != null) {
                numOfText.setAlpha(1.0f);
            }

            // Invalidates and refreshes the options menu.
            invalidateOptionsMenu();

            // Create and post the resume runnable once.
            ActionRunnable action = resumeRunnable;
            // resumeRunnable is created and posted only on the first load. Later loads rely on
            // onResume to post it again.
            if (resumeRunnable == null) {

                resumeRunnable = new ActionRunnable(this, (byte) 7);

                action = resumeRunnable;
                handler.postDelayed(action, (long) DEFAULT_INDEX);
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the same Throwable is thrown as is. The return type exists
        // only so callers can write "throw sneakyThrow(...)"; this method never returns.
        throw (T) thrown;
    }
}
