/*
 * Manages one saved project by ID: a folder on external storage for copied media and item images,
 * and a database row holding a serialized snapshot of the editing layout. The nested serializable
 * classes form that snapshot: Project holds lists of ProjectTextImageView and
 * ProjectImageItemView, each copying one on-screen view's content, style and position. Saving runs
 * updateProject, which builds a Project from a PreviewLayout, copies and prunes image files, then
 * writes the row. Restoring runs getProject followed by Project.loadViews, which rebuilds the
 * views scaled to the current image area. Positions are stored relative to the image view's
 * top-left corner together with its width, so layouts survive a change of screen size.
 */
package com.valnovan.phonto.project;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import com.valnovan.phonto.PreviewLayout;
import com.valnovan.phonto.TextImageView;
import com.valnovan.phonto.TextStyleTemplate;
import com.valnovan.phonto.TextTransition;
import com.valnovan.phonto.font.MyFont;
import com.valnovan.phonto.item.ImageItemView;
import com.valnovan.util.FileManager;

import java.io.File;
import java.io.Serializable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ProjectManager {
    public static final String TAG = "ProjectManager";
    private static final String VIDEO_FILE_NAME = "video.mp4";
    private static final String IMAGE_FILE_NAME = "image.png";
    public static final String THUMBNAIL_FILE_NAME = "thumbnail.jpg";

    private final String projectID;
    private final Context context;

    public ProjectManager(Context context, String projectID){
        this.context = context;
        this.projectID = projectID;
    }

    public boolean exists(){
        return getDirectory().exists();
    }

    public static String generateProjectID(){
        return String.valueOf(System.currentTimeMillis());
    }
    public String getProjectID(){return projectID;}

    /**
     * Android 10 (Q) and later use the app's external files directory, and older releases use the
     * shared external storage root. Both paths end in Vont/.projects, with one subfolder per
     * project ID.
     */
    public static File getPhontoProjectsDir(Context context){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? new File(context.getExternalFilesDir(null), getProjectDirName() + File.separator + ".projects") : getLegacyPhontoProjectsDir();
    }

    public static File getLegacyPhontoProjectsDir(){
        return new File(Environment.getExternalStorageDirectory(), getProjectDirName()+ File.separator +".projects");
    }

    public static String getProjectDirName(){
        return "Vont";
    }

    public File getDirectory(){
        return new File(getPhontoProjectsDir(context), projectID);
    }
    public File createDirectory(){
        File dir = getDirectory();
        if (!dir.exists()){
            dir.mkdirs();
        }
        return dir;
    }

    public File getMediaFile(){
        return new File(getDirectory(), getMediaFileName());
    }
    public File getThumbnailFile(){
        return new File(getDirectory(), THUMBNAIL_FILE_NAME);
    }

    public static String getMediaFileName(){
        return VIDEO_FILE_NAME;
    }
    /**
     * An existing media file counts as success without its content being compared, so the media is
     * copied at most once per project.
     */
    public boolean copyMediaFile(File source){
        createDirectory();
        File file = new File(getDirectory(), getMediaFileName());
        if (file.exists()){
            return true;
        }
        return copyFile(source, file);
    }
    /**
     * Never overwrites: an existing dst returns true, and otherwise the result of
     * FileManager.copyFile is returned.
     */
    private boolean copyFile(File src, File dst){
        if (dst.exists()){
            return true;
        }
        return FileManager.copyFile(src, dst);
    }

    /**
     * Uses a third of the screen width above 1500 px and half otherwise; for example, 1080 px
     * gives 540 and 2160 px gives 719.
     */
    public static int getDesiredThumbnailWidth(){
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        if (dm.widthPixels > 1500){
            return (int)(dm.widthPixels * 0.333);
        }else{
            return (int)(dm.widthPixels * 0.5);
        }
    }
    public Project getProject(Context context){
        ProjectSQLiteHelper helper = new ProjectSQLiteHelper(context);
        helper.open();
        Project project = helper.findByProjectID(projectID);
        helper.close();
        return project;
    }

    public boolean updateProject(Context context, PreviewLayout previewLayout){
        Project project = new Project(projectID, previewLayout);

        File dir = createDirectory();
        ArrayList<String> fileNamesUsed = new ArrayList<>();
        ArrayList<String> fileNamesExisted = new ArrayList<>();

        // Only files with the IMAGE-ITEM prefix are candidates for pruning, so the media and
        // thumbnail files are left alone.
        for (String filename : dir.list()){
            if (filename.startsWith("IMAGE-ITEM")){
                fileNamesExisted.add(filename);
            }
        }

        for (ImageItemView view : previewLayout.itemViews){
            File file = view.getImageFile(context);
            File resizedFile = view.getResizedFile(context);
            copyFile(file, new File(dir, file.getName()));
            copyFile(resizedFile, new File(dir, resizedFile.getName()));

            fileNamesUsed.add(file.getName());
            fileNamesUsed.add(resizedFile.getName());
            view.setProjectID(projectID);
        }

        // 使われていないファイルを削除する。
        for (String fileName : fileNamesExisted){
            // Any stored item file whose name no current view produced is deleted, so items that
            // were removed don't keep their images on disk.
            if (!fileNamesUsed.contains(fileName)){
                Log.d("PROJECT", "Removing unused file... " + fileName);
                File deleteTarget = new File(dir, fileName);
                deleteTarget.delete();
            }
        }


        ProjectSQLiteHelper helper = new ProjectSQLiteHelper(context);
        helper.open();
        long result = helper.insertOrUpdate(project);
        helper.close();

        // insertOrUpdate returns a row ID or a changed-row count on success and -1 on failure.
        return result >= 0;
    }

    public void delete(Context context){
        File dir = getDirectory();
        // Deletes the files directly inside the folder, then the folder itself, then the database
        // row.
        File[] files = dir.listFiles();
        if (files != null){
            for (File file : files){
                file.delete();
            }
        }
        dir.delete();
        ProjectSQLiteHelper helper = new ProjectSQLiteHelper(context);
        helper.open();
        helper.deleteItem(projectID);
        helper.close();
    }

    /**
     * Serializable copy of one text view. The font is kept as family name, type and file path so
     * that MyFont.getFont can rebuild it on load. relativeX and relativeY are filled in by
     * Project, not by this constructor.
     */
    public static class ProjectTextImageView implements Serializable{
        /**
         * With a fixed serialVersionUID, stored snapshots still load after fields are added or
         * removed, with missing fields taking default values. Changing a field's type or the class
         * name, however, breaks reading them.
         */
        private static final long serialVersionUID = 1L;
        private String plainText;
        private int currentX;
        private int currentY;
        private int relativeX;
        private int relativeY;
        private TextStyleTemplate textStyleTemplate;
        private float rotation;
        private boolean vertical;
        private Paint.Align textAlign;
        private String familyName;
        private int fontType;
        private String fontFilePath;
        private float textSizeScale;
        private TextTransition transition;

        public ProjectTextImageView(TextImageView textImageView){
            plainText = textImageView.getText();
            textSizeScale = textImageView.getCurrentTextSizeScale();
            textAlign = textImageView.getTextAlign();
            familyName = textImageView.getFont().getFamilyName();
            fontType = textImageView.getFont().getFontType();
            fontFilePath = textImageView.getFont().getFontFilePath();
            textStyleTemplate = new TextStyleTemplate(textImageView);
            // currentX and currentY are positions in the preview layout; Project turns them into
            // offsets from the image view's left and top edges.
            currentX = textImageView.currentX;
            currentY = textImageView.currentY;
            rotation = textImageView.getRotation();
            vertical = textImageView.isVertical();
            transition = textImageView.getTransition();
        }
    }

    /**
     * Serializable copy of one image item: its item ID, from which loadViews recreates the view,
     * plus its scale, position, rotation and paint alpha.
     */
    public static class ProjectImageItemView implements Serializable{
        private static final long serialVersionUID = 1L;
        private int itemId;
        public int currentX;
        public int currentY;
        private int relativeX;
        private int relativeY;
        private float sizeScale;
        private float rotation;
        private int alpha;

        public ProjectImageItemView(ImageItemView itemView){
            itemId = itemView.getItemId();
            sizeScale = itemView.getSizeScale();
            currentX = itemView.currentX;
            currentY = itemView.currentY;
            alpha = itemView.getPaintAlpha();
            rotation = itemView.getRotation();
        }
    }

    /**
     * Root of the stored snapshot. It records the image view's size at save time and every text
     * and image item as offsets from the image view's top-left corner, which loadViews scales to
     * the current image rectangle.
     */
    public static class Project implements Serializable{
        private static final long serialVersionUID = 1L;
        private static final String TAG = "Project";
        private final String projectID;
        private final ArrayList<ProjectTextImageView> projectTextImageViews;
        private final ArrayList<ProjectImageItemView> projectItemViews;
        private final int imageViewWidth;
        private final int imageViewHeight;
        /**
         * These fields are transient, so the timestamps are not part of the serialized blob; they
         * are set through setCreatedAt and setUpdatedAt after loading.
         */
        private transient Date createdAt;
        private transient Date updatedAt;

        public Project(String projectID, PreviewLayout previewLayout){
            this.projectID = projectID;
            imageViewWidth = previewLayout.imageView.getWidth();
            imageViewHeight = previewLayout.imageView.getHeight();

            this.projectTextImageViews = new ArrayList<>();
            for (TextImageView textImageView : previewLayout.textImageViews){
                ProjectTextImageView v = new ProjectTextImageView(textImageView);
                // Example: an item at x 340 with the image view's left edge at 40 is stored as
                // relativeX 300.
                v.relativeX = v.currentX - previewLayout.imageView.getLeft();
                v.relativeY = v.currentY - previewLayout.imageView.getTop();
                projectTextImageViews.add(v);
            }
            this.projectItemViews = new ArrayList<>();
            for (ImageItemView itemView : previewLayout.itemViews){
                ProjectImageItemView v = new ProjectImageItemView(itemView);
                v.relativeX = v.currentX - previewLayout.imageView.getLeft();
                v.relativeY = v.currentY - previewLayout.imageView.getTop();
                projectItemViews.add(v);
            }
        }

        public String getProjectID(){ return projectID; }
        public void setCreatedAt(Date createdAt){ this.createdAt = createdAt; }
        public void setUpdatedAt(Date updatedAt){ this.updatedAt = updatedAt; }

        /**
         * Formats in the default locale's medium date and time style. createdAt must have been set
         * first, since it is not restored by deserialization.
         */
        public String getCreatedAtString(){
            return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.getDefault()).format(createdAt);
        }

        public String getUpdatedAtString(){
            return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.getDefault()).format(updatedAt);
        }

        public void loadViews(Context context, PreviewLayout previewLayout){
            Rect rect = previewLayout.getImageViewRect();
            // Scale factor from the saved width to the current one; for example, a saved width of
            // 1000 px now shown at 500 px gives 0.5.
            float ratio = (rect.width() * 1f) / imageViewWidth;

            for (ProjectImageItemView itemView : projectItemViews){
                ImageItemView imageItemView = new ImageItemView(context, itemView.itemId, null);
                imageItemView.setProjectID(projectID);
                imageItemView.setBitmap(imageItemView.loadResizedBitmap(context));
                imageItemView.setSizeScale(itemView.sizeScale * ratio);
                // Continuing the example, relativeX 300 with ratio 0.5 and rect.left 40 gives
                // currentX 40 + 150 = 190.
                imageItemView.currentX = rect.left + Math.round(itemView.relativeX * ratio);
                imageItemView.currentY = rect.top + Math.round(itemView.relativeY * ratio);
                imageItemView.setPaintAlpha(itemView.alpha);
                imageItemView.setRotation(itemView.rotation);
                // The view is fully configured before this check, but an item whose bitmap file is
                // gone is dropped rather than added.
                if (!imageItemView.bitmapExists(context)){
                    continue;
                }
                // The view is added both as a child and to itemViews, which updateProject later
                // walks to copy and keep the item files.
                previewLayout.addView(imageItemView);
                previewLayout.itemViews.add(imageItemView);
            }

            // Text views are added after all image items, so they come later in the layout's child
            // order.
            for (ProjectTextImageView textImageView : projectTextImageViews){
                TextImageView t = new TextImageView(context, textImageView.plainText);
                t.setTextSizeScale(textImageView.textSizeScale * ratio);
                t.setTextAlign(textImageView.textAlign);
                t.setFont(MyFont.getFont(context, textImageView.familyName, textImageView.fontType, textImageView.fontFilePath));
                // The saved template is applied with the same ratio used for text size and
                // position.
                t.updateStyle(textImageView.textStyleTemplate, ratio);
                t.currentX = rect.left + Math.round(textImageView.relativeX * ratio);
                t.currentY = rect.top + Math.round(textImageView.relativeY * ratio);
                t.setRotation(textImageView.rotation);
                t.setVertical(textImageView.vertical);
                t.setTransition(textImageView.transition);
                previewLayout.addView(t);
                previewLayout.textImageViews.add(t);
            }
        }
    }
}
