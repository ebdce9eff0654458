/*
 * Every screen extends this activity. Its context is built with the stored language and font scale
 * before creation, dependencies are injected in onCreate, and the locale is checked again on each
 * resume. Subclasses and callers of the LoadingView interface use the toolbar, loading and dialog
 * helpers, and several public methods are plain aliases of one another. The loading dialog is
 * created on first use, reused after that, and dismissed in onDestroy.
 */
package injection;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zenlenix.hcs.release.R;
import com.zenlenix.hcs.retrofit.JobService;

import javax.inject.Inject;

import app.contracts.UserManager;
import app.navigation.LoadingView;
import app.tracking.ActivityLocaleHelper;
import app.tracking.LocalePreferences;
import dagger.android.AndroidInjection;

/**
 * The base of the app's screens: dagger-android injection, the stored language and font size
 * (through ActivityLocaleHelper), the title and back button of the toolbar (ids toolbarTitle and
 * btToolbarBack), a loading dialog and error dialogs.
 */
public abstract class BaseActivity extends AppCompatActivity implements LoadingView {
  /** Written by ServiceAndRepositoryInjector for every subclass. */
  @Inject public UserManager userManager;
  /**
   * Injected alongside userManager; both are public so field injection can write them, and they
   * stay null until onCreate has run AndroidInjection.inject.
   */
  @Inject public JobService jobService;

  private final ActivityLocaleHelper localeHelper = new ActivityLocaleHelper(this);
  /**
   * Keyed by view id; only findCachedView fills it, and nothing in this class clears it.
   */
  private final SparseArray<View> viewCache = new SparseArray<>();
  /**
   * Created by the first showLoading and reused afterwards; null until then.
   */
  private Dialog loadingDialog;

  /**
   * The screen's context carries the stored language and the font scale chosen in the settings,
   * so its resources need no further wrapping.
   */
  @Override
  protected void attachBaseContext(Context newBase) {
    Context context = localeHelper.wrapContext(newBase);
    // A copy, so setting the font scale does not write into the wrapped context's own
    // Configuration object.
    Configuration configuration = new Configuration(context.getResources().getConfiguration());
    // The font size is read from the unwrapped newBase and replaces the system font scale for this
    // screen.
    configuration.fontScale = LocalePreferences.getFontSize(newBase);
    // createConfigurationContext returns a new context with this configuration, so every resource
    // lookup on the screen sees both the language and the scale.
    super.attachBaseContext(context.createConfigurationContext(configuration));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Fields are injected before super.onCreate, so they are already set when fragments restored
    // by the super call use them.
    AndroidInjection.inject(this);
    super.onCreate(savedInstanceState);
  }

  /** Restarts the screen when the language changed while it was in the background. */
  @Override
  protected void onResume() {
    super.onResume();
    localeHelper.checkLocaleChange();
  }

  @Override
  protected void onDestroy() {
    // Dismissed first, so the loading dialog does not outlive the activity's window.
    hideLoading();
    localeHelper.forgetActivity(this);
    super.onDestroy();
  }

  /** Stores the language (for example "en") and restarts the screen in it when it changed. */
  public void applyLanguage(String languageCode) {
    localeHelper.setLanguage(this, languageCode);
  }

  /** Stores the font scale and restarts the screen with it. */
  public void applyFontScale(float fontScale) {
    localeHelper.setFontScale(fontScale);
  }

  public void setToolbarTitle(@StringRes int titleRes) {
    setToolbarTitle(getString(titleRes));
  }

  /** Shows the title in the toolbar and lets its back button, where the layout has one, go back. */
  public void setToolbarTitle(String title) {
    // setTitle keeps the activity title in step with the toolbar text, even on layouts without
    // toolbarTitle.
    setTitle(title);
    TextView titleView = findViewById(R.id.toolbarTitle);
    if (titleView != null) titleView.setText(title);
    View backButton = findViewById(R.id.btToolbarBack);
    // Layouts without btToolbarBack are left as they are; where the button exists, every title
    // method, aliases included, makes it visible.
    if (backButton != null) {
      backButton.setVisibility(View.VISIBLE);
      backButton.setOnClickListener(view -> navigateBack());
    }
  }

  /**
   * This and the next two methods are other names for setToolbarTitle, so each of them also
   * reveals the back button.
   */
  public void setScreenTitle(String title) {
    setToolbarTitle(title);
  }

  public void setupToolbar(@StringRes int titleRes) {
    setToolbarTitle(titleRes);
  }

  public void showBackButton(@StringRes int titleRes) {
    setToolbarTitle(titleRes);
  }

  public void navigateBack() {
    // Goes through onBackPressed, so any back handling a subclass overrides also applies to the
    // toolbar button.
    onBackPressed();
  }

  /** findViewById that keeps each view found, for screens that look the same views up often. */
  public View findCachedView(int id) {
    // An id that found no view is not stored, so it is looked up again on the next call.
    View view = viewCache.get(id);
    if (view == null) {
      view = findViewById(id);
      if (view != null) viewCache.put(id, view);
    }
    return view;
  }

  @Override
  public void showLoading() {
    // The dialog holds only a spinner and cannot be cancelled with back, so only hideLoading
    // closes it.
    if (loadingDialog == null) {
      loadingDialog = new Dialog(this);
      loadingDialog.setContentView(new android.widget.ProgressBar(this));
      loadingDialog.setCancelable(false);
    }
    // Skipped while the activity is finishing, since its window may already be going away.
    if (!isFinishing()) loadingDialog.show();
  }

  @Override
  public void hideLoading() {
    // Does nothing when showLoading never ran; dismissing a dialog that is already hidden has no
    // effect.
    if (loadingDialog != null) loadingDialog.dismiss();
  }

  @Override
  public void showError(Throwable error) {
    // Shows the throwable's own message under the common error title; that message is null when
    // the throwable carries none.
    showErrorDialog(error.getMessage(), getString(R.string.dialog_common_error_title));
  }

  /**
   * Same as showUnknownError, for callers that have no throwable.
   */
  public void showError() {
    showUnknownError();
  }

  @Override
  public void showUnknownError() {
    showErrorDialog(getString(R.string.error_unknown_message), getString(R.string.dialog_common_error_title));
  }

  public void showErrorDialog(String message, String title) {
    // On a finishing screen the dialog is dropped, not postponed.
    if (isFinishing()) return;
    // The OK button has no listener, so it only closes the dialog.
    new AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, null)
        .show();
  }

  public void showMessage(String message, String title) {
    // Messages reuse the error dialog, so they get the same OK button under the caller's title.
    showErrorDialog(message, title);
  }

  /** For errors a screen has nothing to show for: they are only logged. */
  public void ignoreThrowable(Throwable throwable) {
    // Tagged with the concrete subclass name, so the log shows which screen dropped the error.
    Log.w(getClass().getSimpleName(), throwable);
  }
}
