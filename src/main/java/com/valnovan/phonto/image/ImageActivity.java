/*
 * Shows a grid of image templates under three tabs: built-in themes, and two lists of stored
 * themes that ThemeSQLiteHelper reads with flag 1 and flag 0. Tapping a cell opens
 * ThemeEditActivity through editLauncher, but a locked theme opens a purchase dialog instead when
 * the image pack isn't owned. A long press, or the overflow "remove all" item, deletes stored
 * themes from both the database and the grid's PlainImageCustomAdapter. The billing check sets
 * isImagePackAvailable and installs the grid's first adapter. lastSelectedNaviPosition records the
 * loaded tab and decides what the menu shows and what gets deleted.
 */
package com.valnovan.phonto.image;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.IntentCompat;

import com.google.android.material.tabs.TabLayout;
import com.valnovan.phonto.R;
import com.valnovan.phonto.billing.MyBillingHelper;
import com.valnovan.util.AppCompat;
import com.valnovan.util.DeleteDialog;
import com.valnovan.util.ImageUtil;

import java.util.ArrayList;

public class ImageActivity extends AppCompatActivity {

  public static String TAG = "ImageActivity";

  /**
   * Request codes for the storage permission. onRequestPermissionsResult handles only the save
   * code and hands every other code to the superclass.
   */
  private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_ON_CREATE = 0;
  private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_ON_SAVE = 1;
  /**
   * Menu.FIRST is 1, so the remove-all item gets id 2.
   */
  private static final int MENU_ID_MENU1 = Menu.FIRST + 1;
  /**
   * Built once in onCreate at the computed column size and shared as the background of every
   * stored-template cell.
   */
  private BitmapDrawable transparentBackground;
  private PlainImageCustomAdapter customAdapter;
  private TabLayout tabLayout;
  private int lastSelectedNaviPosition;
  private GridView gridView;
  private AppCompatTextView textView;
  private MyBillingHelper billingHelper;
  /**
   * Stays false until the billing check reports a purchase or a purchase succeeds. It gates locked
   * built-in templates and is passed on to the editor.
   */
  private boolean isImagePackAvailable;
  /**
   * Registered as a field initializer, because registerForActivityResult must be called before the
   * activity is started.
   */
  private final ActivityResultLauncher<Intent> editLauncher = registerForActivityResult(
    new ActivityResultContracts.StartActivityForResult(),
    (result) -> {
      Log.d(TAG, "editLauncher: " + result.getResultCode());
      Intent resultData = result.getData();
      // A result with no data intent is ignored, whatever its code.
      if (resultData != null) {
        int resultCode = result.getResultCode();
        // OK means the editor finished with a theme, so its themeManager extra is passed on to
        // this activity's caller and this screen closes with a fade.
        if (resultCode == RESULT_OK) {
          Intent data = new Intent();
          data.putExtra("themeManager", (Parcelable) IntentCompat.getParcelableExtra(resultData, "themeManager", ThemeManager.class));
          setResult(RESULT_OK, data);
          finish();
          AppCompat.overrideClosingActivityTransition(this, R.animator.fade_in, R.animator.fade_out);
        } else if (resultCode == RESULT_CANCELED) {
          // A cancel after a save refreshes the flag-1 list only while that tab is showing, so the
          // new theme appears.
          if (resultData.getBooleanExtra("themeDidSaved", false)) {
            if (tabLayout.getSelectedTabPosition() == 1) {
              reloadNavigationItemAtIndex(1);
            }
          }
        }
      }
    }
  );

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Permission is asked for at the start, and the screen is built whether or not it is granted.
    if (!isWriteExternalStoragePermissionGranted()) {
      requestWriteExternalStoragePermission(MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_ON_CREATE);
    }
    setContentView(R.layout.activity_image);
    AppCompat.applyWindowInsets(findViewById(R.id.root));
    Toolbar toolbar = findViewById(R.id.tool_bar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    toolbar.setNavigationOnClickListener(view -> finish());

    DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

    final float SCALE = metrics.density;
    tabLayout = findViewById(R.id.tab_layout);
    tabLayout.addOnTabSelectedListener(
      new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
          int position = tab.getPosition();
          // Tapping the tab that is already loaded does not reload it.
          if (lastSelectedNaviPosition != position) {
            reloadNavigationItemAtIndex(position);
            tabLayout.invalidate();
          }
        }

        @Override public void onTabReselected(TabLayout.Tab tab) {}
        @Override public void onTabUnselected(TabLayout.Tab tab) {}
      }
    );
    // Tab 0 counts as already loaded, so no adapter is set here. The grid gets its first adapter
    // from the billing completion callback.
    lastSelectedNaviPosition = 0;

    float screenWidthDp = (float) metrics.widthPixels / metrics.density;
    final int POINT_10 = 10;
    final int POINT_18 = 18;
    // Example: a screen 1080 px wide at density 3 is 360 dp, under 600, so margin = (int)(10 × 3 +
    // 0.5) = 30 px. Since 1080 ≤ 1500 there are 2 columns, and the column width is (1080 − 3 × 30)
    // / 2 = 495 px. The text size is 16, because 495 is above 450 but not above 600.
    int margin = (int) ((float) ((screenWidthDp >= 600) ? POINT_18 : POINT_10) * SCALE + 0.5f);
    int columnCount = (metrics.widthPixels > 1500) ? 3 : 2;
    int columnWidth = (metrics.widthPixels - (columnCount + 1) * margin) / columnCount;
    int sizeOfText = columnWidth > 720 ? 22 : ((columnWidth > 600) ? 18 : (columnWidth > 450) ? 16 : 14);
    Log.d(TAG, "Transparent > metrics.widthPixels = " + metrics.widthPixels + "  columnWidth = " + columnWidth);
    transparentBackground = ImageUtil.createTransparentBitmapDrawable(this, columnWidth, columnWidth, sizeOfText, true);

    gridView = findViewById(R.id.grid);
    gridView.setPadding(margin, 0, margin, 0);
    gridView.setColumnWidth(columnWidth);
    gridView.setVerticalScrollBarEnabled(false);
    gridView.setOnItemClickListener((parent, view, position, id) -> {
      Object obj = parent.getItemAtPosition(position);
      // Built-in cells give an Integer and stored cells give a ThemeManager. A built-in theme that
      // isAllowedTemplate rejects opens the purchase dialog while the pack isn't owned.
      if (obj instanceof Integer) {
        ThemeManager themeManager = new ThemeManager((int) obj);
        if (!isImagePackAvailable && !themeManager.isAllowedTemplate()) {
          showBuyImagePackConfirmDialog();
        } else {
          showEditDialog(themeManager);
        }
      } else if (obj instanceof ThemeManager) {
        // The editor gets a clone, not the object the adapter holds.
        showEditDialog(((ThemeManager) obj).clone());
      }
    });
    gridView.setOnItemLongClickListener((parent, view, position, id) -> {
      // Saved templates can be deleted by long click
      int index = tabLayout.getSelectedTabPosition();
      // Only the two stored tabs allow deletion. Returning true consumes the long press, so no
      // click follows it.
      if (index != 0) {
        // Note the argument order: the tab index goes into the position parameter and the grid
        // position into indexOfTheme.
        showDeleteConfirmDialog(index, position);
      }
      return true;
    });

    billingHelper = new MyBillingHelper(this, new MyBillingHelper.OnConnectListener() {
      @Override
      public void onConnect() {
        MyBillingHelper.OnCheckPurchasedItemsListener checkPurchasedItemsListener = new MyBillingHelper.OnCheckPurchasedItemsListener() {
          @Override
          public void onComplete(String purchasedSKUs) {
            // Any non-null SKU string counts as owning the pack.
            isImagePackAvailable = (purchasedSKUs != null);
            Log.d(TAG, "isImagePackAvailable = " + isImagePackAvailable);
            customAdapter = null;
            // Drops any stored-tab adapter and shows the built-in themes.
            gridView.setAdapter(new PlainImageAdapter(ImageActivity.this, ThemeManager.themes()));
            boolean imagePackAvailable = isImagePackAvailable;
          }
          private void resetImagePackAvailable(boolean reset, int purchases) {
            if (reset) {
              isImagePackAvailable = false;
            }
          }
          @Override
          public void onError() {
          }
        };
        billingHelper.checkPurchasedItems("com.valnovan.phonto.imagepack", checkPurchasedItemsListener);
      }

      @Override
      public void onDisconnect() {
      }
    });
    // A successful purchase only sets the flag; the grid is not rebuilt.
    billingHelper.setOnPurchaseListener((success) -> {
      if (success) {
        isImagePackAvailable = true;
        Toast.makeText(ImageActivity.this, R.string.transaction_success, Toast.LENGTH_SHORT).show();
      } else {
        Log.d("IN-APP BILLING", "Request Cancelled !!");
      }
    });

    textView = findViewById(R.id.textview);
  }

  @Override
  protected void onDestroy() {
    if (billingHelper != null) {
      // Closes the billing connection before the activity is torn down.
      billingHelper.endConnection();
    }
    super.onDestroy();
  }

  /**
   * Records the tab first, so menu preparation and deletion read the new index. Tab 0 uses
   * PlainImageAdapter over ThemeManager.themes(). Tab 1 loads flag-1 themes and tab 2 loads flag-0
   * themes, each wrapped in a PlainImageCustomAdapter with the transparent background. The
   * database is opened only around the load.
   */
  private void reloadNavigationItemAtIndex(int index) {
    lastSelectedNaviPosition = index;
    hideTextView();
    ArrayList<ThemeManager> list = null;
    if (index == 0) {
      customAdapter = null;
      gridView.setAdapter(new PlainImageAdapter(ImageActivity.this, ThemeManager.themes()));
      return;
    } else {
      ThemeSQLiteHelper datasource = new ThemeSQLiteHelper(this);
      datasource.open();
      if (index == 1) {
        list = datasource.findAllPlainImageThemeManagers(1);
      } else if (index == 2) {
        list = datasource.findAllPlainImageThemeManagers(0);
      }
      // When the list is null, the grid keeps whatever adapter it had before.
      if (list != null) {
        customAdapter = new PlainImageCustomAdapter(this, list);
        customAdapter.setBackgroundDrawable(transparentBackground);
        gridView.setAdapter(customAdapter);
      }
      datasource.close();
      // Only tab 1 shows an empty-state message; an empty tab 2 shows a blank grid.
      if (index == 1 && (list == null || list.size() == 0)) {
        showTextView(R.string.saved_template_appear_here);
      }
    }
  }

  private void showBuyImagePackConfirmDialog() {
    // No dialog is shown when there is no billing helper to run the purchase.
    if (billingHelper == null) {
      return;
    }
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
    alertDialogBuilder.setTitle(R.string.store_name);
    alertDialogBuilder.setMessage(R.string.phonto_store_image_pack);
    alertDialogBuilder.setPositiveButton(R.string.buy_now, (alertDialog, which) -> {
      billingHelper.tryToLaunchBillingFlow(this, "com.valnovan.phonto.imagepack");
    });
    alertDialogBuilder.setNegativeButton(R.string.cancel, null);
    alertDialogBuilder.create().show();
  }

  /**
   * position is the tab index and indexOfTheme is the grid position. On confirm, the row is
   * deleted with the flag that matches the tab (1 for tab 1, 0 for tab 2), and then the item at
   * the same position is removed from the grid's adapter.
   */
  private void showDeleteConfirmDialog(final int position, final int indexOfTheme) {
    DialogInterface.OnClickListener listener = (dialog, which) -> {
      // Delete the theme data from SQLite
      ThemeSQLiteHelper datasource = new ThemeSQLiteHelper(this);
      datasource.open();
      switch (position) {
        case 1:
          datasource.deleteThemeAtPosition(indexOfTheme, 1, 1);
          break;
        case 2:
          datasource.deleteThemeAtPosition(indexOfTheme, 1, 0);
          break;
      }
      datasource.close();
      // Remove the theme from the grid
      PlainImageCustomAdapter adapter = (PlainImageCustomAdapter) gridView.getAdapter();
      adapter.remove(adapter.getItem(indexOfTheme));
      adapter.notifyDataSetChanged();
    };

    DeleteDialog dialog = new DeleteDialog(this, R.string.confirm_remove_template, listener);
    dialog.show();
  }

  private void showEditDialog(ThemeManager themeManagerObj) {
    // If permission is missing it is requested again, but the editor is launched without waiting
    // for the answer.
    if (!isWriteExternalStoragePermissionGranted()) {
      requestWriteExternalStoragePermission(MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_ON_CREATE);
    }
    Intent intent = new Intent(this, ThemeEditActivity.class);
    intent.putExtra("themeManager", (Parcelable) themeManagerObj);
    intent.putExtra("isImagePackAvailable", isImagePackAvailable);
    editLauncher.launch(intent);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    Log.i(TAG, "lastSelectedNaviPosition = " + lastSelectedNaviPosition);
    // The item is added once here, and onPrepareOptionsMenu sets its visibility each time the menu
    // is prepared.
    MenuItem delete = menu.add(Menu.NONE, MENU_ID_MENU1, Menu.NONE, R.string.remove_all);
    delete.setIcon(android.R.drawable.ic_menu_close_clear_cancel);
    delete.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    if (this.lastSelectedNaviPosition == 1 || this.lastSelectedNaviPosition == 2) {
      // On a stored tab the item shows only when the grid holds at least one theme.
      PlainImageCustomAdapter adapter = (PlainImageCustomAdapter) gridView.getAdapter();
      int count = adapter.getCount();
      menu.findItem(MENU_ID_MENU1).setVisible(count > 0);
    } else {
      menu.findItem(MENU_ID_MENU1).setVisible(false);
    }
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == MENU_ID_MENU1) {
      String keyword;
      // The keyword names the tab in the confirmation text, in quotes. Tab 0 has nothing to
      // remove, so it returns at once.
      switch (this.lastSelectedNaviPosition) {
        case 1:
          keyword = getString(R.string.my_template);
          break;
        case 2:
          keyword = getString(R.string.recent_templates);
          break;
        default:
          return true;
      }
      AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
      alertDialogBuilder.setTitle(R.string.remove_all);
      alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
      String message = String.format(getString(R.string.delete_all_confirm), "\"" + keyword + "\"");
      alertDialogBuilder.setMessage(message);
      alertDialogBuilder.setPositiveButton(R.string.delete, (alertDialog, which) -> {
        // The tab is read again when Delete is tapped, so the deletion applies to whichever tab is
        // selected at that moment.
        if (this.lastSelectedNaviPosition == 0) {
          return;
        }
        int affectedRows = 0;
        ThemeSQLiteHelper datasource = new ThemeSQLiteHelper(this);
        datasource.open();
        switch (this.lastSelectedNaviPosition) {
          case 1:
            // The flag values match the loads in reloadNavigationItemAtIndex: 1 for tab 1, 0 for
            // tab 2.
            affectedRows = datasource.deleteAll(1, 1);
            break;
          case 2:
            affectedRows = datasource.deleteAll(1, 0);
            break;
        }
        datasource.close();
        Log.i(TAG, "Deleted rows = " + affectedRows);
        PlainImageCustomAdapter customAdapter = (PlainImageCustomAdapter) gridView.getAdapter();
        customAdapter.clear();
        customAdapter.notifyDataSetChanged();
      });
      alertDialogBuilder.setNegativeButton(R.string.cancel, null);
      alertDialogBuilder.create().show();

      return true;
    }
    // Returning false leaves any other item to default handling.
    return false;
  }

  private boolean isWriteExternalStoragePermissionGranted() {
    return (ContextCompat.checkSelfPermission(this,
        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
  }

  private void requestWriteExternalStoragePermission(int type) {
    ActivityCompat.requestPermissions(this,
        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
        type);
  }
  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         String[] permissions, int[] grantResults) {
    switch (requestCode) {
      // The save request's result is dropped; only other codes reach the superclass.
      case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_ON_SAVE: {
        // Nothing depends on the result here.
        return;
      }
      default: {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      }
    }
  }

  /**
   * Both text helpers do nothing when the view wasn't found.
   */
  private void showTextView(int resId) {
    if (textView != null) {
      textView.setText(resId);
      textView.setVisibility(View.VISIBLE);
    }
  }

  private void hideTextView() {
    if (textView != null) {
      textView.setVisibility(View.GONE);
    }
  }

}
