/*
 * Fills five public fields of a SurveyActivity: a UserManager, an InPositionListener as
 * surveyPresenter, a PhoneCodeMapper, an ActivityHelper as networkLocationManager and a
 * DriverRepository as constantDataManager. Each setter assigns one field and nothing else. They
 * can run in any order, and a repeated call simply replaces the value.
 */
package app.injection;

import com.zenlenix.hcs.ui.model.mapper.PhoneCodeMapper;
import com.zenlenix.hcs.view.activity.SurveyActivity;

import app.contracts.ActivityHelper;
import app.contracts.DriverRepository;
import app.contracts.UserManager;

import app.ui.callback.InPositionListener;

public final class SurveyActivityInjector {
  public static void injectUserManager(final SurveyActivity instance, final UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectSurveyPresenter(final SurveyActivity instance,
      final InPositionListener surveyPresenter) {
    instance.surveyPresenter = surveyPresenter;
  }

  public static void setPhoneCodeMapper(final SurveyActivity instance,
      final PhoneCodeMapper phoneCodeMapper) {
    instance.phoneCodeMapper = phoneCodeMapper;
  }

  public static void injectNetworkLocationManager(final SurveyActivity instance,
      final ActivityHelper networkLocationManager) {
    instance.networkLocationManager = networkLocationManager;
  }

  public static void injectConstantDataManager(final SurveyActivity instance,
      final DriverRepository constantDataManager) {
    instance.constantDataManager = constantDataManager;
  }
}
