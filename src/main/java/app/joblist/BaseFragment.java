/*
 * Injects each fragment through dagger-android when it attaches. It forwards loading and error
 * display to the host activity and does nothing when the host is absent or is not a LoadingView.
 */
package app.joblist;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.navigation.LoadingView;
import dagger.android.support.AndroidSupportInjection;

/**
 * The base of the app's fragments: dagger-android injection on attach, and loading and errors
 * shown by the host screen when it is a LoadingView.
 */
public abstract class BaseFragment extends Fragment implements LoadingView {

  @Override
  public void onAttach(Context context) {
    // Injection runs before super.onAttach, so injected fields are set before the fragment's later
    // callbacks use them.
    AndroidSupportInjection.inject(this);
    super.onAttach(context);
  }

  /** Forgets the views looked up from a destroyed layout; subclasses that cache views override it. */
  public void clearViews() {
  }

  private LoadingView host() {
    // A detached fragment has no activity, so this returns null.
    return getActivity() instanceof LoadingView ? (LoadingView) getActivity() : null;
  }

  @Override
  public void showLoading() {
    if (host() != null) host().showLoading();
  }

  @Override
  public void hideLoading() {
    if (host() != null) host().hideLoading();
  }

  @Override
  public void showError(Throwable error) {
    if (host() != null) host().showError(error);
  }

  @Override
  public void showUnknownError() {
    if (host() != null) host().showUnknownError();
  }
}
