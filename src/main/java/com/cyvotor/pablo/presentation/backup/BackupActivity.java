/*
 * Hosts the backup screen: each static launcher starts this activity with a typeId extra, and
 * onCreate reads it back to choose which fragment fills the content area. The fragment is added
 * through FragmentUtils.addFragmentIfAbsent under the single tag backupFragment, whichever mode is
 * chosen.
 */
package com.cyvotor.pablo.presentation.backup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.util.FragmentUtils;

public class BackupActivity extends FragmentActivity {
    /**
     * The three launchers differ only in the typeId they put in the extra: 0 for upload, 1 for
     * restore and 2 for the simple backup screen.
     */
    public static void launchBackup(Activity sourceActivity) {
        Intent intent = new Intent(sourceActivity, BackupActivity.class);
        // CLEAR_TOP removes any activities above an existing instance of this activity in the task
        // instead of stacking a new one over them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("typeId",0);
        sourceActivity.startActivity(intent);
    }

    public static void launchRestore(Activity sourceActivity) {
        Intent intent = new Intent(sourceActivity, BackupActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("typeId",1);
        sourceActivity.startActivity(intent);
    }

    public static void launchSimpleBackup(Activity sourceActivity){
        Intent intent = new Intent(sourceActivity, BackupActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("typeId",2);
        sourceActivity.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_from_bottom_200, R.anim.fade_out_500);

        Bundle bundle = getIntent().getExtras();
        int typeId = getTypeId(bundle);

        // Only 0 and 1 are matched, so 2 and any other value reach the SimpleBackupFragment
        // branch.
        if (typeId == 0) {
            FragmentUtils.addFragmentIfAbsent(
                    getSupportFragmentManager(),
                    android.R.id.content,
                    "backupFragment",
                    BackupFragment::newUploadFragment);
        } else if(typeId == 1){
            FragmentUtils.addFragmentIfAbsent(
                    getSupportFragmentManager(),
                    android.R.id.content,
                    "backupFragment",
                    BackupFragment::newDownloadFragment);
        } else {
            FragmentUtils.addFragmentIfAbsent(
                    getSupportFragmentManager(),
                    android.R.id.content,
                    "backupFragment",
                    SimpleBackupFragment::newInstance);
        }
    }

    @Override protected void onPause(){
        super.onPause();
        // The slide-down exit animation is set only when the activity is actually finishing, not
        // when another screen merely covers it.
        if(isFinishing()){
            overridePendingTransition(0, R.anim.slide_to_bottom_200);
        }
    }

    /**
     * A missing extras bundle or a missing key falls back to 0, so a plain launch opens the upload
     * screen.
     */
    private int getTypeId(Bundle bundle) {
        if (bundle != null && bundle.containsKey("typeId")) {
            return bundle.getInt("typeId");
        } else {
            return 0;
        }
    }
}
