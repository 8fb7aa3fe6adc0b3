/*
 * Saves the current edit as a project and returns its thumbnail. save renders a copy of the source
 * bitmap through the canvas view, crops the centered square, scales it down to fit the screen and
 * writes it as thumbnail.jpg. Only if that write succeeds does it copy the video as video.mp4 and
 * copy each image item's two files into the project folder. It then deletes IMAGE-ITEM files that
 * no item uses and stores the serialized project in the projects table. The thumbnail is returned
 * only when the database step reports success, otherwise null, and checked exceptions escape
 * unchecked through sneakyThrow.
 */
package unnamed;

import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import com.valnovan.phonto.project.ProjectManager$Project;
import com.valnovan.vont.VontActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import com.valnovan.phonto.item.ImageItemView;
import com.valnovan.phonto.project.ProjectManager;
import com.valnovan.phonto.project.ProjectSQLiteHelper;

import kotlin.io.CloseableKt;

public final class ThumbnailSaver {
   public final EditPreviewView canvasView;
   public final Bitmap sourceBitmap;
   public final ProjectManager folder;
   public final File videoFile;

   public ThumbnailSaver(EditPreviewView canvasView, Bitmap sourceBitmap, ProjectManager folder, File videoFile) {
      this.canvasView = canvasView;
      this.sourceBitmap = sourceBitmap;
      this.folder = folder;
      this.videoFile = videoFile;
   }

   public final Bitmap save(VontActivity activity) {
      try {
         ProjectManager folder = this.folder;
         String projectId = folder.getProjectID();
         // Rendering works on a mutable RGB_565 copy, so sourceBitmap itself is not drawn on.
         Bitmap copy = this.sourceBitmap.copy(Bitmap.Config.RGB_565, true);
         EditPreviewView canvasView = this.canvasView;
         Bitmap rendered = canvasView.renderBitmap(copy);
         // Crop the centered square of the rendered image.
         int side = Math.min(rendered.getWidth(), rendered.getHeight());
         // The offsets center the square: a 1080 x 1920 render gives side 1080, x offset 0 and y
         // offset (1920 - 1080) * 0.5 = 420.
         Bitmap thumbnail = Bitmap.createBitmap(rendered, (int) ((rendered.getWidth() - side) * 0.5),
               (int) ((rendered.getHeight() - side) * 0.5), side, side);

         // Scale down to a third of the screen width on wide screens, half otherwise.
         int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
         // For example, a 1080 pixel wide screen gives 540, and a 1600 pixel wide one gives (int)
         // 532.8 = 532.
         int maxSize = (int) (screenWidth > 1500 ? screenWidth * 0.333 : screenWidth * 0.5);
         int width = thumbnail.getWidth();
         int height = thumbnail.getHeight();
         if (width != 0 && height != 0) {
            // A crop smaller than maxSize on both sides keeps its size; nothing is scaled up.
            if (width >= maxSize || height >= maxSize) {
               float size = maxSize * 1.0F;
               float scaleX = size / width;
               float scaleY = size / height;
               Matrix matrix = new Matrix();
               // The smaller factor makes both sides fit, and for the square crop the two are
               // equal: 1080 x 1080 with maxSize 540 scales by 0.5 to 540 x 540.
               if (scaleX > scaleY) {
                  matrix.postScale(scaleY, scaleY);
               } else {
                  matrix.postScale(scaleX, scaleX);
               }
               thumbnail = Bitmap.createBitmap(thumbnail, 0, 0, width, height, matrix, true);
            }
         } else {
            thumbnail = null;
         }

         File directory = folder.getDirectory();
         if (!directory.exists()) {
            directory.mkdirs();
         }
         File thumbnailFile = new File(folder.getDirectory(), "thumbnail.jpg");
         Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
         FileOutputStream stream = new FileOutputStream(thumbnailFile);
         boolean compressed;
         try {
            // Writes JPEG at quality 100; the boolean result decides whether the rest of the save
            // runs.
            compressed = thumbnail.compress(format, 100, stream);
         } catch (Throwable e) {
            // closeFinally closes the stream while keeping e as the error that propagates, so the
            // file handle is released on failure too.
            CloseableKt.closeFinally(stream, e);
            throw e;
         }
         stream.close();
         if (compressed) {
            File videoFile = this.videoFile;
            File videoDirectory = folder.getDirectory();
            if (!videoDirectory.exists()) {
               videoDirectory.mkdirs();
            }
            // The video is stored under the fixed name video.mp4 in the project directory.
            ProjectManager.copyFile(videoFile, new File(folder.getDirectory(), "video.mp4"));
            ProjectManager$Project project = new ProjectManager$Project(projectId, canvasView);
            File projectDir = folder.getDirectory();
            if (!projectDir.exists()) {
               projectDir.mkdirs();
            }

            ArrayList<String> existingFiles = new ArrayList<>();
            ArrayList<String> usedFiles = new ArrayList<>();
            // Only names with the IMAGE-ITEM prefix are cleanup candidates, so the thumbnail, the
            // video and other files are never deleted here.
            for (String name : projectDir.list()) {
               if (name.startsWith("IMAGE-ITEM")) {
                  existingFiles.add(name);
               }
            }
            Iterator<ImageItemView> iterator = canvasView.getItemViews().iterator();
            while (iterator.hasNext()) {
               ImageItemView itemView = iterator.next();
               // Each item contributes its image file and its resized file, both copied under
               // their own names, and the item is then tagged with this project's ID.
               File primaryFile = itemView.getImageFile(activity);
               File secondaryFile = itemView.getResizedFile(activity);
               ProjectManager.copyFile(primaryFile, new File(projectDir, primaryFile.getName()));
               ProjectManager.copyFile(secondaryFile, new File(projectDir, secondaryFile.getName()));
               usedFiles.add(primaryFile.getName());
               usedFiles.add(secondaryFile.getName());
               itemView.setProjectID(projectId);
            }
            for (String name : existingFiles) {
               // A prefixed file is kept only if some current item copied a file of that exact
               // name in the loop above.
               if (!usedFiles.contains(name)) {
                  Log.d("PROJECT", "Removing unused file... " + name);
                  new File(projectDir, name).delete();
               }
            }

            ProjectSQLiteHelper helper = new ProjectSQLiteHelper(activity);
            helper.open();
            SQLiteDatabase database = helper.getWritableDatabase();
            String projectID = project.getProjectID();

            // bytes is read from the byte stream inside the try, before the streams close. An
            // IOException leaves it null, which later makes rowId -1 and the save return null.
            byte[] bytes = null;
            try {
               ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
               try {
                  ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
                  try {
                     objectStream.writeObject(project);
                     bytes = byteStream.toByteArray();
                  } catch (Throwable e) {
                     CloseableKt.closeFinally(objectStream, e);
                     throw e;
                  }
                  objectStream.close();
               } catch (Throwable e) {
                  CloseableKt.closeFinally(byteStream, e);
                  throw e;
               }
               byteStream.close();
            } catch (IOException e) {
               Log.e("ProjectSQLiteHelper", "Failed to write object: " + e.getMessage());
               e.printStackTrace();
               bytes = null;
            }

            long rowId;
            if (bytes == null) {
               rowId = -1L;
            } else {
               Date now = new Date();
               try {
                  ContentValues values = new ContentValues();
                  values.put("project", bytes);
                  values.put("updatedAt", Long.valueOf(now.getTime()));
                  // An existing row gets the new blob and updatedAt. rowId then holds the number
                  // of rows updated, so even 0 counts as saved below.
                  if (helper.count("project_id = ?", new String[]{projectID}) > 0) {
                     rowId = database.update("projects", values, "project_id = ?", new String[]{projectID});
                  } else {
                     // project_id and createdAt are set only for new rows, so an update keeps the
                     // original creation time.
                     values.put("project_id", projectID);
                     values.put("createdAt", Long.valueOf(now.getTime()));
                     // The insert and the trimming of old rows commit together or not at all.
                     database.beginTransaction();
                     try {
                        rowId = database.insert("projects", null, values);
                        // insert returns -1 on failure; in that case no trimming happens and the
                        // save later returns null.
                        if (rowId < 0L) {
                           Log.d("ProjectSQLiteHelper", "failed to insert id = " + rowId);
                        } else if (helper.count(null, null) > 50) {
                           // Keep only the 50 most recently created projects.
                           Cursor cursor = database.query("projects", new String[]{"createdAt"}, null,
                                 null, null, null, "createdAt DESC", "49, 1");
                           long oldestKept;
                           try {
                              // The query sorts by createdAt descending and skips 49 rows, so this
                              // reads the 50th newest creation time. With 51 rows, only the oldest
                              // row is deleted below. Rows tied with that time are kept, and an
                              // empty cursor gives 0.
                              oldestKept = cursor.moveToFirst() ? cursor.getLong(0) : 0L;
                           } catch (Throwable e) {
                              CloseableKt.closeFinally(cursor, e);
                              throw e;
                           }
                           cursor.close();
                           // Deletes rows created strictly before the 50th newest and logs how
                           // many went.
                           Log.d("ProjectSQLiteHelper",
                                 database.delete("projects", "createdAt < ?",
                                 new String[]{String.valueOf(oldestKept)}) + " rows deleted!");
                        }
                        database.setTransactionSuccessful();
                     } finally {
                        database.endTransaction();
                     }
                  }
               } catch (Throwable e) {
                  // On any failure the database is closed before the error is rethrown; the
                  // success path closes it in the next statement.
                  CloseableKt.closeFinally(database, e);
                  throw e;
               }
               CloseableKt.closeFinally(database, null);
            }

            // saved reflects only the database step; the file copies are not checked beyond not
            // having thrown.
            boolean saved = rowId >= 0L;
            Log.d("PhontoBaseActivity", "project ID = " + projectId);
            // Debug listing of every file now in the project directory.
            String[] savedNames = folder.getDirectory().list();
            for (String name : savedNames) {
               Log.d("PhontoBaseActivity", "  >> " + name);
            }
            if (saved) {
               return thumbnail;
            }
         }
         return null;
      } catch (Throwable thrown) {
         // Any throwable, checked or not, propagates out of save unchanged through sneakyThrow.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased at runtime, so the original throwable is thrown as is. The
      // RuntimeException return type only lets callers write throw sneakyThrow(...); nothing is
      // ever returned.
      throw (T) thrown;
   }
}
