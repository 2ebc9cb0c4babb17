/*
 * Lets the user browse folders under external storage and pick one as the picture save path.
 * initPaths fixes a root and a starting folder from the "curPath" intent extra, and each onResume
 * reloads that folder through loadFolder, which refills folderNames, resets selectedFlags and
 * refreshes FolderAdapter. Tapping a row selects it. The row's open button goes down a level with
 * loadFolder, while the back key and the left top-bar button go up with navigateUp until
 * currentPath equals rootPath. The new-folder button creates a child folder after checks, and the
 * choose button stores the path in AppSettings and returns it with result code 4096.
 */
package com.obtelio.usercenter.setting.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obtelio.usercenter.R;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.d.b_2;
import com.renvozo.library.util.d.d;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.CommonAlertDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.settings.AppSettings;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.bar.MDTopBarView;

import java.io.File;
import java.lang.ref.WeakReference;

public class ChFolderActivity extends MTBaseActivity implements
        View.OnClickListener {


    /**
     * Name of the row last selected, relative to currentPath. loadFolder resets it to null, and
     * the choose button then uses currentPath itself.
     */
    protected String selectedFolder;
    private MDTopBarView topBar;

    /**
     * Built in the field initializer with this activity. It reads folderNames and selectedFlags
     * directly, so those two arrays must be replaced together, as loadFolder does.
     */
    private FolderAdapter adapter = new FolderAdapter(this);
    String[] folderNames;
    /**
     * One flag per entry of folderNames. The row click listener keeps at most one flag true, and
     * bind shows a row's extra part only when its flag is set.
     */
    private boolean[] selectedFlags;


    /**
     * Upper limit for navigateUp. It is compared with currentPath by exact string equality, so
     * both need the same trailing slash.
     */
    String rootPath;

    /**
     * Folder shown now. Child paths are built by appending a name directly, so this is expected to
     * end with "/".
     */
    String currentPath;

    /**
     * Path passed in by the caller. bind marks the row whose full path, with its trailing "/",
     * equals it.
     */
    String savePath;


    ListView folderList;

    TextView emptyView;

    TextView pathView;
    Button newFolderButton;

    /**
     * Must run before loadFolder, which writes to emptyView, pathView and topBar.
     */
    protected void initViews() {
        folderList = (ListView) findViewById(R.id.listfolder);
        emptyView = (TextView) this.findViewById(R.id.tvw_empty);

        topBar = (MDTopBarView) findViewById(R.id.bottom_bar);

        setupTopBar(topBar, false, true);
        topBar.setOnLeftClickListener(this);

        newFolderButton = (Button) findViewById(R.id.btn_new_folder);
        newFolderButton.setOnClickListener(this);

        pathView = (TextView) findViewById(R.id.tv_choosefolder_path);

        // A row tap only toggles selection. Entering a folder is done by the row's own open
        // button.
        folderList.setOnItemClickListener(new FolderItemClickListener());

        newFolderButton.setOnClickListener(this);
    }


    /**
     * 加载limitDir目录
     *
     * @param limitDir
     */
    void loadFolder(String limitDir) {
        // Any exception is caught and handed to Debug.b, which stops the update at whatever step
        // threw.
        try {
            folderNames = b_2.g(limitDir);
            // A null result returns before currentPath and the selection change, so the screen
            // keeps the previous folder after the toast.
            if (folderNames == null) {
                ToastUtils.show(getString(R.string.file_path_read_fail));
                return;
            }
            if (folderNames.length == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            // A fresh flags array matches the new length and also clears any selection, together
            // with resetting selectedFolder.
            selectedFlags = new boolean[folderNames.length];
            currentPath = limitDir;
            selectedFolder = null;
            pathView.setText(currentPath);

            topBar.setTitle(b_2.f(currentPath));

            // Only notifies. The adapter itself is attached in onResume after the first load.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            Debug.b(e);
        }
    }

    protected void initPaths() {
        // The root always ends with "/", which matters for the string comparison in navigateUp.
        rootPath = Environment.getExternalStorageDirectory().getPath() + "/";

        Debug.a("choosefolder", "root=" + rootPath);
        // 4.4以下取第一级目录作为根目录
        if (Build.VERSION.SDK_INT < 19) {
            if (rootPath != null && rootPath.length() > 1) {
                int sepIndex = rootPath.indexOf("/", 1);
                if (sepIndex > 0) {
                    rootPath = rootPath.substring(0, sepIndex + 1);
                }
            }
            Debug.a("choosefolder", "root=" + rootPath);
        }
        Intent intent = getIntent();
        // getStringExtra returns null when the caller sets no "curPath".
        savePath = intent.getStringExtra("curPath");
        Debug.a("choosefolder", "onCreate->mCurSavePath=" + savePath);

        // The starting folder comes from b_2.h applied to savePath, the same call navigateUp
        // applies to currentPath. onResume then loads it.
        currentPath = b_2.h(savePath);

    }

    /**
     * 弹出对话框输入文件夹名
     */

    public void showCreateFolderDialog(final String path) {
        // Only the EditText from the inflated layout is handed to the dialog builder.
        View root = LayoutInflater.from(this).inflate(R.layout.setting_folder_chooser_input, null);
        final EditText editinput = (EditText) root.findViewById(R.id.edit_input);


        final CommonAlertDialog.CommonAlertDialogBuilder builder = new CommonAlertDialog.CommonAlertDialogBuilder(this);
        builder.setCancelable(false).setTitle(getString(R.string.set_inputFolderName)
        )
                .setView(editinput)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    // Holds the text read at the last press of the positive button.
                    String folderName = "";

                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        folderName = editinput.getText().toString();
                        // An empty name shows a toast and returns without calling dismiss.
                        if (TextUtils.isEmpty(folderName)) {
                            ToastUtils.show(R.string.set_inputFolderName);
                            return;
                        } else {
                            File ndfile = new File(path);
                            // The parent folder must be writable. Otherwise the dialog is
                            // dismissed after the toast.
                            if (!ndfile.canWrite()) {
                                ToastUtils.show(R.string.can_not_create_folder);
                                dialog.dismiss();
                                return;
                            }
                            ndfile = new File(path + "/" + folderName);
                            // An existing name shows a toast and returns without calling dismiss,
                            // so the user can try another name.
                            if (ndfile.exists()) {
                                ToastUtils.show(
                                        R.string.set_folderExist);
                            } else {
                                // mkdir creates one level only. On success, reloading path shows
                                // the new folder and clears the selection.
                                boolean createRet = ndfile.mkdir();
                                if (createRet) {
                                    loadFolder(path);
                                    dialog.dismiss();
                                } else {
                                    ToastUtils.show(
                                            String.format(getString(R.string.set_unallowSymbolic), "")
                                    );
                                }
                            }
                        }
                    }
                }, false)
                .setNegativeButton(getString(R.string.cancel), null)
                .create()
                .show();
    }

    /**
     * Returns true after loading b_2.h(currentPath) whenever currentPath differs from rootPath. It
     * returns false at the root or on an exception; onClick turns false into finish, and onKeyDown
     * into default back handling.
     */
    public boolean navigateUp() {
        try {
            Debug.a("choosefolder", "mCurPath=" + currentPath + " root=" + rootPath);
            if (!rootPath.equals(currentPath)) {
                String parent = b_2.h(currentPath);
                loadFolder(parent);
                return true;
            }
        } catch (Exception e) {
            Debug.b(e);
        }
        return false;
    }




    private class FolderItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View v, int position,
                                long row) {
            // Tapping the selected row only clears its flag; selectedFolder keeps its value.
            if (selectedFlags[position]) {
                selectedFlags[position] = false;
            } else {

                String folder = folderNames[position];
                File file = new File(currentPath + folder);

                // At selection time, only a folder that is neither readable nor writable is
                // refused. The choose button checks writability separately.
                if (!file.canWrite() && !file.canRead()) {
                    ToastUtils.show(getString(R.string.can_not_save_to_file));
                    return;
                }

                selectedFolder = folder;
                // Clearing every flag before setting this one keeps a single selection.
                for (int i = 0; i < folderNames.length; i++) {
                    selectedFlags[i] = false;
                }
                selectedFlags[position] = true;
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds one recycled row's views. bind updates position, so the holder's shared
     * ButtonClickListener acts on whichever row the view shows now.
     */
    private class FolderViewHolder {

        private TextView nameView;
        private ImageView chosenIcon;
        private LinearLayout goneLayout;
        private Button openButton;
        private Button chooseButton;
        private int position;
        /**
         * One listener per holder, reattached on every bind.
         */
        private ButtonClickListener clickListener = new ButtonClickListener();
        private View lineView;

        public class ButtonClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                try {
                    int id = v.getId();
                    // The open button needs a readable folder. The path gets a trailing "/" so
                    // that later appends stay correct.
                    if (id == R.id.btn_choosefolder_open) {
                        String path = currentPath + folderNames[position] + "/";
                        File file = new File(path);
                        if (!file.canRead()) {
                            ToastUtils.show(getString(R.string.unable_enter_path));
                            return;
                        }
                        loadFolder(path);
                    } else if (id == R.id.btn_choosefolder_choose) {
                        // The path is built from selectedFolder, not from position. For example,
                        // "/storage/emulated/0/" and "DCIM" give "/storage/emulated/0/DCIM/", and
                        // a null selection gives currentPath.
                        String path = currentPath
                                + (selectedFolder == null ? "" : selectedFolder
                                + "/");

                        File file = new File(path);
                        if (!file.canWrite()) {
                            ToastUtils.show(getString(R.string.can_not_save_to_file));
                            return;
                        }
                        // On API 19 and above, the folder is probed by creating a hidden directory
                        // in it. Only a failed mkdirs aborts the save; an exception here goes to
                        // Debug.e and the save still proceeds.
                        if (Build.VERSION.SDK_INT >= 19) {
                            try {
                                File f = new File(path + "/.file_temp_mtxx_test_root");
                                if (f.exists()) {
                                    // An existing probe is passed to b_2.a first, and mkdirs is
                                    // attempted only if the probe no longer exists afterwards.
                                    b_2.a(f, true);
                                }
                                if (!f.exists()) {
                                    if (!f.mkdirs()) {
                                        ToastUtils.show(getString(R.string.can_not_save_to_file));
                                        return;
                                    }
                                }
                                // After a successful create, the probe is passed to b_2.a again.
                                b_2.a(f, true);
                            } catch (Exception ee) {
                                Debug.e("choosefolder", ">>4.4 system extSdCard can use error ");
                            }
                        }

                        ToastUtils.show(getString(R.string.save_path) + "" + path);
                        // The path is both persisted in AppSettings and returned to the caller.
                        AppSettings.setPicSavePath(path);

                        Intent intent = new Intent();
                        intent.putExtra("PIC_SAVE_PATH",
                                path);
                        // Callers must check result code 4096 and read the "PIC_SAVE_PATH" extra.
                        setResult(4096, intent);
                        finish();
                    }
                } catch (Exception e) {
                    Debug.b(e);
                }
            }

        }

        /**
         * Called for every display of a row. Visibility and listeners are set each time because
         * recycled views keep their earlier state.
         */
        private void bind(int pos) {
            try {
                position = pos;
                nameView.setLines(1);
                nameView.setText(folderNames[position]);
                if (selectedFlags[pos]) {
                    goneLayout.setVisibility(View.VISIBLE);
                } else {
                    goneLayout.setVisibility(View.GONE);
                }
                openButton.setOnClickListener(clickListener);
                chooseButton.setOnClickListener(clickListener);
                // The match is exact, including the trailing "/". INVISIBLE keeps the icon's
                // space, so rows line up either way.
                if ((currentPath + folderNames[position] + "/").equals(savePath)) {
                    chosenIcon.setVisibility(View.VISIBLE);
                } else {
                    chosenIcon.setVisibility(View.INVISIBLE);
                }

            } catch (Exception e) {
                Debug.b(e);
            }

        }

        /**
         * Must run before bind. getView calls it only for newly inflated views.
         */
        private void findViews(View view) {
            lineView=view.findViewById(R.id.view_line);
            nameView = (TextView) view.findViewById(R.id.tvw_foldername);
            chosenIcon = (ImageView) view
                    .findViewById(R.id.imgvw_choosefolder_chosen);
            goneLayout = (LinearLayout) view
                    .findViewById(R.id.llayout_folder_gonepart);
            openButton = (Button) view.findViewById(R.id.btn_choosefolder_open);
            chooseButton = (Button) view
                    .findViewById(R.id.btn_choosefolder_choose);

        }
    }

    private class FolderAdapter extends BaseAdapter {

        /**
         * Holds the context weakly, so the adapter itself keeps no strong reference to the
         * activity.
         */
        private WeakReference<Context> contextRef;

        private FolderAdapter(Context context) {
            contextRef = new WeakReference<Context>(context);

        }

        @Override
        public int getCount() {
            // Stays 0 until loadFolder has produced a list.
            if (folderNames != null) {
                return folderNames.length;
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            FolderViewHolder holder;
            // A new view is inflated and gets its holder as the tag; recycled views reuse the
            // holder from their tag.
            if (convertView == null) {
                view = View.inflate(contextRef.get(),
                        R.layout.setting_folder_list_item, null);
                holder = new FolderViewHolder();
                holder.findViews(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (FolderViewHolder) view.getTag();
            }
            // The divider is hidden only on the last row. It is set both ways because recycled
            // views keep their earlier visibility.
            if(position==getCount()-1){
                holder.lineView.setVisibility(View.GONE);
            } else{
                holder.lineView.setVisibility(View.VISIBLE);
            }
            holder.bind(position);
            return view;
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == MDTopBarView.LEFT_BUTTON_ID) {
            if (!navigateUp()) {
                finish();
            }
        } else if (id == R.id.btn_new_folder) {
            int toastId;
            // When d.a(25600) returns false, the sd_full toast is shown and no write check is
            // made.
            boolean isAvailableStorage2 = d.a(25600);
            if (!isAvailableStorage2) {
                toastId = R.string.sd_full;
            } else {
                File file = new File(currentPath);
                // A writable folder opens the dialog and returns before the toast. Otherwise the
                // can-not-create toast is shown.
                if (file.canWrite()) {
                    showCreateFolderDialog(currentPath);
                    return;
                }
                toastId = R.string.can_not_create_folder;
            }
            ToastUtils.show(toastId);


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_folder_chooser_activity);
        // initViews must come first, and the actual load is left to onResume.
        this.initViews();
        initPaths();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches and drops the adapter. The null check covers the case where initViews never
        // found the list.
        if (folderList != null) {
            folderList.setAdapter(null);
            adapter = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes up one level and consumes the key. At the root it falls through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (navigateUp()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen reloads the folder and clears the
        // selection. The adapter is set after the load, so the first layout already has data.
        loadFolder(currentPath);
        folderList.setAdapter(adapter);
    }
}
