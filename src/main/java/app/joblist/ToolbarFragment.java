/*
 * Base for drawer screens: it wires the toolbar's menu button to the DrawerLayout that encloses
 * the screen, and it adds title, view lookup and toast helpers. The host is held as listener only
 * while the fragment is attached, and only if the host is a ProgressView. Each view helper does
 * nothing or returns null when there is no view.
 */
package app.joblist;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zenlenix.hcs.release.R;

import app.navigation.ProgressView;

/**
 * A drawer screen of MainActivity: its toolbar (include_toolbar_main) shows the title (tvHeaderTitle)
 * and a menu button (btToolbarMenu) that opens the drawer the screen sits in; the host, a
 * ProgressView, is the listener.
 */
public abstract class ToolbarFragment extends BaseFragment {
  private ProgressView listener;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // A host that is not a ProgressView leaves listener null, so callers of getListener must check
    // for null.
    listener = context instanceof ProgressView ? (ProgressView) context : null;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    listener = null;
  }

  public ProgressView getListener() {
    return listener;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    View menuButton = view.findViewById(R.id.btToolbarMenu);
    if (menuButton != null) menuButton.setOnClickListener(button -> openDrawer());
  }

  /** Opens the drawer that holds this screen. */
  private void openDrawer() {
    // Climbs the view's parents to the first DrawerLayout; with no view or no such ancestor,
    // nothing opens.
    ViewParent parent = getView() == null ? null : getView().getParent();
    while (parent != null && !(parent instanceof DrawerLayout)) parent = parent.getParent();
    if (parent != null) ((DrawerLayout) parent).openDrawer(GravityCompat.START);
  }

  public void setTitle(@StringRes int titleRes) {
    TextView title = getView() == null ? null : getView().findViewById(R.id.tvHeaderTitle);
    if (title != null) title.setText(titleRes);
  }

  public View findViewById(int id) {
    return getView() == null ? null : getView().findViewById(id);
  }

  public void showMessage(String message) {
    // requireContext throws when the fragment is detached, whereas the view helpers simply skip.
    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
  }
}
