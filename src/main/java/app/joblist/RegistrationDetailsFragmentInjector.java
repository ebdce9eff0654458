/*
 * Static setters that hand RegistrationDetailsFragment its DriverRepository and two mappers. Each
 * assigns one field and returns, so order is free and repeated calls overwrite.
 */
package app.joblist;

import com.zenlenix.hcs.ui.model.mapper.NationalityMapper;
import com.zenlenix.hcs.ui.model.mapper.PhoneCodeMapper;

import app.contracts.DriverRepository;

public final class RegistrationDetailsFragmentInjector {

   public static void injectConstantDataManager(RegistrationDetailsFragment fragment, DriverRepository constantDataManager) {
      fragment.constantDataManager = constantDataManager;
   }

   /**
    * Each mapper is stored by reference, so the fragment uses the caller's object.
    */
   public static void injectPhoneCodeMapper(RegistrationDetailsFragment fragment, PhoneCodeMapper phoneCodeMapper) {
      fragment.phoneCodeMapper = phoneCodeMapper;
   }

   public static void injectNationalityMapper(RegistrationDetailsFragment fragment, NationalityMapper nationalityMapper) {
      fragment.nationalityMapper = nationalityMapper;
   }
}
