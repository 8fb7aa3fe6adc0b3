/*
 * Manages one saved project identified by an ID: a folder on external storage holding copied media
 * and item images, plus a row in ProjectSQLiteHelper's database with the serialized layout.
 * updateProject saves a layout in three steps: it copies each image item's files into the folder,
 * prunes stored item files no longer referenced, then inserts or updates the database row.
 * getProject reads that row back, and delete removes both the folder contents and the row. Each
 * database operation creates, opens and closes its own helper.
 */
package com.valnovan.phonto.project;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import com.valnovan.phonto.item.ImageItemView;
import com.valnovan.util.FileManager;

import java.io.File;
import java.util.ArrayList;

import unnamed.EditPreviewView;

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
     * On Android 10 (Q) and later the folder sits under the app's external files directory, and
     * before that under the shared external storage root. Both paths end in Vont/.projects, and
     * each project gets a subfolder named by its ID.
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
     * An existing media file counts as success without its content being compared with the source,
     * so a project's media is copied at most once.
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
     * Returns true when dst already exists, so callers never overwrite a file; otherwise the
     * result of FileManager.copyFile is returned.
     */
    public static boolean copyFile(File src, File dst){
        if (dst.exists()){
            return true;
        }
        return FileManager.copyFile(src, dst);
    }

    /**
     * Uses a third of the screen width on displays wider than 1500 px and half otherwise; for
     * example, 1080 px gives 540 and 2160 px gives (int)719.28 = 719.
     */
    public static int getDesiredThumbnailWidth(){
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        if (dm.widthPixels > 1500){
            return (int)(dm.widthPixels * 0.333);
        }else{
            return (int)(dm.widthPixels * 0.5);
        }
    }
    public ProjectManager$Project getProject(Context context){
        ProjectSQLiteHelper helper = new ProjectSQLiteHelper(context);
        helper.open();
        ProjectManager$Project project = helper.findByProjectID(projectID);
        helper.close();
        return project;
    }

    public boolean updateProject(Context context, EditPreviewView previewLayout){
        ProjectManager$Project project = new ProjectManager$Project(projectID, previewLayout);

        File dir = createDirectory();
        ArrayList<String> fileNamesUsed = new ArrayList<>();
        ArrayList<String> fileNamesExisted = new ArrayList<>();

        // list() returns null when the folder could not be created or read, and in that case
        // nothing is copied, pruned or written.
        String[] existingNames = dir.list();
        if (existingNames == null){
            return false;
        }
        for (String filename : existingNames){
            // Only files with this prefix are candidates for pruning, so the media and thumbnail
            // files are never removed here.
            if (filename.startsWith("IMAGE-ITEM")){
                fileNamesExisted.add(filename);
            }
        }

        for (ImageItemView view : previewLayout.getItemViews()){
            File file = view.getImageFile(context);
            File resizedFile = view.getResizedFile(context);
            // A failed copy returns before pruning and before the database write, leaving any
            // files already copied in place.
            if (!copyFile(file, new File(dir, file.getName()))
                    || !copyFile(resizedFile, new File(dir, resizedFile.getName()))){
                return false;
            }

            fileNamesUsed.add(file.getName());
            fileNamesUsed.add(resizedFile.getName());
            view.setProjectID(projectID);
        }

        // 使われていないファイルを削除する。
        for (String fileName : fileNamesExisted){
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

        // insertOrUpdate yields a row ID on insert, a count of changed rows on update, and -1 when
        // serialization or the insert fails, so any non-negative value counts as saved.
        return result >= 0;
    }

    public void delete(Context context){
        File dir = getDirectory();
        // Only files directly inside the folder are deleted; after that the folder itself is
        // removed and the database row dropped.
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

}
