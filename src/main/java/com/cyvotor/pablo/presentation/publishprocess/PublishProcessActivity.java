/*
 * Screen hosting the publish flow, started by one of three static helpers that put ids, a tagging
 * flag or a type into the intent. onCreate hands the type to the injected view model. If the
 * tagging flag is present, it loads the item's info, from the server or locally, and shows the
 * tagging fragment. Otherwise it shows the selection fragment.
 */
package com.cyvotor.pablo.presentation.publishprocess;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.util.CharSequenceUtils;
import com.cyvotor.pablo.util.FragmentUtils;

import javax.inject.Inject;

public class PublishProcessActivity extends dagger.android.support.DaggerAppCompatActivity {

  /**
   * Dagger's base activity injects this inside onCreate, so it can be used once super.onCreate has
   * returned.
   */
  @Inject PublishProcessViewModel viewModel;

  /**
   * Every starter sets CLEAR_TOP, so if this screen is already in the task, the activities above
   * it are closed.
   */
  public static void startWithLocalId(Activity act,
      String localId,
      boolean isTaggingFirst) {
    Intent intent = new Intent(act, PublishProcessActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra("local_item_id", localId);
    intent.putExtra("isTaggingFirst", isTaggingFirst);
    act.startActivity(intent);
  }

  public static void startWithServerIds(Activity act,
      String localId,
      String serverId,
      boolean isTaggingFirst) {
    Intent intent = new Intent(act, PublishProcessActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

    intent.putExtra("local_item_id", localId);
    intent.putExtra("server_item_id", serverId);
    intent.putExtra("isTaggingFirst", isTaggingFirst);

    act.startActivity(intent);
  }

  /**
   * No isTaggingFirst extra is added, so onCreate opens the selection fragment for this start.
   */
  public static void startWithType(Activity act, int type) {
    Intent intent = new Intent(act, PublishProcessActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra("type", type);
    act.startActivity(intent);
  }

  /**
   * Missing extras or a missing key give an empty string; readServerItemId works the same way.
   */
  private String readLocalItemId(Bundle extras) {
    if (extras == null) return "";
    if (!extras.containsKey("local_item_id")) return "";
    return extras.getString("local_item_id", "");
  }

  private String readServerItemId(Bundle extras) {
    if (extras == null) return "";
    if (!extras.containsKey("server_item_id")) return "";
    return extras.getString("server_item_id", "");
  }

  /**
   * Defaults to 0 when there are no extras or no type key.
   */
  private int readType(Bundle extras) {
    if (extras == null) return 0;
    if (!extras.containsKey("type")) return 0;
    return extras.getInt("type");
  }


  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setTheme(R.style.AppTheme_Cursor);
    overridePendingTransition(R.anim.slide_from_bottom_200, R.anim.fade_out_500);

    String localId = readLocalItemId(getIntent().getExtras());
    String serverId = readServerItemId(getIntent().getExtras());
    int type = readType(getIntent().getExtras());

    // The type is passed on even when it defaulted to 0.
    viewModel.setPosition(type);

    // Only the presence of the key picks the branch: startWithLocalId and startWithServerIds add
    // it, startWithType does not.
    if (getIntent().getExtras().containsKey("isTaggingFirst")) {
      boolean isTaggingFirst = getIntent().getBooleanExtra("isTaggingFirst", true);

      // Only a server id means the item is loaded from the server
      if (!CharSequenceUtils.isEmpty(serverId) && CharSequenceUtils.isEmpty(localId)) {
        viewModel.loadRemoteInfo(serverId);
        // The fragment is built through a supplier under a fixed tag.
        FragmentUtils.replaceFragment(getSupportFragmentManager(), android.R.id.content,
            "publishTagFragment", () -> createTagFragmentForServerItem(isTaggingFirst));
      } else {
        viewModel.loadPublishInfo(localId);
        FragmentUtils.replaceFragment(getSupportFragmentManager(), android.R.id.content,
            "publishTagFragment", () -> createTagFragment(isTaggingFirst));
      }
    } else {
      FragmentUtils.replaceFragment(getSupportFragmentManager(), android.R.id.content,
          "publishSelectFragment", PublishSelectFragment::newInstance);
    }
  }

  private static Fragment createTagFragmentForServerItem(boolean isTaggingFirst) {
    return PublishTagFragment.newInstance(isTaggingFirst);
  }

  private static Fragment createTagFragment(boolean isTaggingFirst) {
    return PublishTagFragment.newInstance(isTaggingFirst);
  }

  /**
   * Plays the slide-down exit animation, matching the slide-up entry set in onCreate.
   */
  @Override public void finish() {
    super.finish();
    overridePendingTransition(0, R.anim.slide_to_bottom_200);
  }
}
