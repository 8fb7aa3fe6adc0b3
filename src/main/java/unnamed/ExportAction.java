/*
 * Receives the CommandResult as an untyped Function1 argument and returns Unit. The captured
 * MenuItem's id chooses the success action, and path names the file the render wrote.
 */
package unnamed;

import android.content.Intent;
import android.view.MenuItem;

import com.valnovan.vont.R;
import com.valnovan.vont.VideoPreviewActivity;
import com.valnovan.vont.VontActivity;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Finishes the render started by the preview and share menu items. Code 0 plays the rendered file
 * in VideoPreviewActivity or shares it; 255 (cancelled) does nothing; any other code shows the
 * error dialog.
 */
public final class ExportAction implements Function1<Object, Object> {
    public final MenuItem item;
    public final VontActivity activity;
    public final String path;

    public ExportAction(MenuItem item, VontActivity activity, String path) {
        this.item = item;
        this.activity = activity;
        this.path = path;
    }

    @Override
    public Object invoke(Object argument) {
        int returnCode = ((CommandResult) argument).returnCode;
        if (returnCode == 0) {
            // Only the preview item opens the player. Every other item id, not just share, leads
            // to sharing.
            if (item.getItemId() == R.id.preview) {
                Intent intent = new Intent(activity, VideoPreviewActivity.class);
                intent.putExtra("path", path);
                activity.startActivity(intent);
            } else {
                activity.shareVideo(new File(path));
            }
        } else if (returnCode != 255) {
            // argument prints through CommandResult.toString, so a return code of 1 reads
            // "RETURN_CODE: 1".
            VontActivity.showMessageDialog(activity, R.string.general_error, "RETURN_CODE: " + argument, null, 26);
        }
        return Unit.INSTANCE;
    }
}
