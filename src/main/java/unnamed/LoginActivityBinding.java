/*
 * Gives typed access to the views of a login layout whose root is a ScrollView, including a nested
 * binding for an included header. Callers either inflate R.layout.login_activity through an
 * inflate method, which then calls bind, or call bind on a view they already have. bind looks up
 * thirty-eight views in a fixed order and turns the header view into its own binding. It fails
 * with a NullPointerException naming the first missing ID; otherwise it builds an instance whose
 * final fields are never reassigned.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.google.android.material.card.MaterialCardView;
import com.altetix.mzrb.mzrb.R;

public final class LoginActivityBinding {
  /**
   * Private and typed as ScrollView, and read through getRootView.
   */
  private final ScrollView rootView;

  public final LinearLayout aboutUsTab;

  public final ImageView aboutUsTabIcon;

  public final TextView aboutUsTabText;

  /**
   * bind casts to MaterialCardView, so the element with this ID must be that class or a subclass
   * of it.
   */
  public final MaterialCardView adBanner;

  /**
   * Holds a binding object, not a view. It is produced by BankHeaderLayoutBinding.bind on the view
   * found under R.id.bank_header_layout, so the header's own children are reached through this
   * field.
   */
  public final BankHeaderLayoutBinding bankHeaderLayout;

  public final LinearLayout bottomItems;

  public final RelativeLayout bottomTextContainer;

  public final TextView btnResetMpin;

  public final TextView chooseLanguage;

  public final LinearLayout contactUsTab;

  public final ImageView contactUsTabIcon;

  public final TextView contactUsTabText;

  public final ImageView faceIcon;

  public final LinearLayout faceIdContainer;

  public final TextView faceText;

  public final LinearLayout fingerPrintContainer;

  public final ImageView gridKeyClose;

  /**
   * This is the androidx GridLayout, so the layout must use that class rather than
   * android.widget.GridLayout, or the cast in bind fails.
   */
  public final GridLayout gridKeypad;

  /**
   * One of six EditText fields, inputCode1 to inputCode6, each bound from its own ID of the same
   * name.
   */
  public final EditText inputCode1;

  public final EditText inputCode2;

  public final EditText inputCode3;

  public final EditText inputCode4;

  public final EditText inputCode5;

  public final EditText inputCode6;

  public final MaterialCardView loginCard;

  public final TextView loginUsingMpinText;

  public final LinearLayout newAccount;

  public final ImageView newAccountIcon;

  public final TextView newAccountText;

  public final TextView privacyPolicy;

  public final LinearLayout switchDifferentAccount;

  public final ImageView switchIcon;

  public final TextView switchText;

  public final TextView termsAndCondition;

  public final ImageView touchIcon;

  public final TextView touchText;

  public final TextView versionCode;

  /**
   * Plain View, so any view class carrying R.id.vertical_line is accepted.
   */
  public final View verticalLine;

  /**
   * Assigns each argument as given without null checks, because bind calls it only after every
   * lookup has returned non-null.
   */
  private LoginActivityBinding(ScrollView rootView, LinearLayout aboutUsTab,
      ImageView aboutUsTabIcon, TextView aboutUsTabText,
      MaterialCardView adBanner, BankHeaderLayoutBinding bankHeaderLayout,
      LinearLayout bottomItems, RelativeLayout bottomTextContainer,
      TextView btnResetMpin, TextView chooseLanguage,
      LinearLayout contactUsTab, ImageView contactUsTabIcon,
      TextView contactUsTabText, ImageView faceIcon,
      LinearLayout faceIdContainer, TextView faceText,
      LinearLayout fingerPrintContainer, ImageView gridKeyClose,
      GridLayout gridKeypad, EditText inputCode1, EditText inputCode2,
      EditText inputCode3, EditText inputCode4, EditText inputCode5,
      EditText inputCode6, MaterialCardView loginCard,
      TextView loginUsingMpinText, LinearLayout newAccount,
      ImageView newAccountIcon, TextView newAccountText,
      TextView privacyPolicy, LinearLayout switchDifferentAccount,
      ImageView switchIcon, TextView switchText,
      TextView termsAndCondition, ImageView touchIcon,
      TextView touchText, TextView versionCode, View verticalLine) {
    this.rootView = rootView;
    this.aboutUsTab = aboutUsTab;
    this.aboutUsTabIcon = aboutUsTabIcon;
    this.aboutUsTabText = aboutUsTabText;
    this.adBanner = adBanner;
    this.bankHeaderLayout = bankHeaderLayout;
    this.bottomItems = bottomItems;
    this.bottomTextContainer = bottomTextContainer;
    this.btnResetMpin = btnResetMpin;
    this.chooseLanguage = chooseLanguage;
    this.contactUsTab = contactUsTab;
    this.contactUsTabIcon = contactUsTabIcon;
    this.contactUsTabText = contactUsTabText;
    this.faceIcon = faceIcon;
    this.faceIdContainer = faceIdContainer;
    this.faceText = faceText;
    this.fingerPrintContainer = fingerPrintContainer;
    this.gridKeyClose = gridKeyClose;
    this.gridKeypad = gridKeypad;
    this.inputCode1 = inputCode1;
    this.inputCode2 = inputCode2;
    this.inputCode3 = inputCode3;
    this.inputCode4 = inputCode4;
    this.inputCode5 = inputCode5;
    this.inputCode6 = inputCode6;
    this.loginCard = loginCard;
    this.loginUsingMpinText = loginUsingMpinText;
    this.newAccount = newAccount;
    this.newAccountIcon = newAccountIcon;
    this.newAccountText = newAccountText;
    this.privacyPolicy = privacyPolicy;
    this.switchDifferentAccount = switchDifferentAccount;
    this.switchIcon = switchIcon;
    this.switchText = switchText;
    this.termsAndCondition = termsAndCondition;
    this.touchIcon = touchIcon;
    this.touchText = touchText;
    this.versionCode = versionCode;
    this.verticalLine = verticalLine;
  }

  /**
   * Returns the ScrollView root that was passed to bind.
   */
  public ScrollView getRootView() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment. With no parent, the root's layout_*
   * attributes have nothing to build layout params for and are not applied.
   */
  public static LoginActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, or parent.addView throws
   * NullPointerException.
   */
  public static LoginActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view. It also returns the inflated root itself rather than parent.
    // Attaching happens on the next line, and only when asked.
    View root = inflater.inflate(R.layout.login_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view is reported only once the root is already
    // inside parent.
    return bind(root);
  }

  /**
   * Precondition: rootView is a ScrollView containing every required ID in itself or its
   * descendants. Only null lookups reach the labeled exit. A view of the wrong class throws
   * ClassCastException at its cast, and a wrong root type fails only at the final cast.
   */
  public static LoginActivityBinding bind(View rootView) {
    // Kept outside the labeled block so the failing ID survives the break.
    int id;
    // Every break leaves this block and falls to the error path; success returns from inside.
    missingId: {
      // Each step writes id before calling findViewById, so after a break id holds exactly the ID
      // that was missing. For example, if about_us_tab_text is absent, lookups stop there and the
      // message names it, not about_us_tab.
      id = R.id.about_us_tab;
      LinearLayout aboutUsTab = (LinearLayout) rootView.findViewById(id);
      if (aboutUsTab == null) {
        break missingId;
      }

      id = R.id.about_us_tab_icon;
      ImageView aboutUsTabIcon = (ImageView) rootView.findViewById(id);
      if (aboutUsTabIcon == null) {
        break missingId;
      }

      id = R.id.about_us_tab_text;
      TextView aboutUsTabText = (TextView) rootView.findViewById(id);
      if (aboutUsTabText == null) {
        break missingId;
      }

      id = R.id.ad_banner;
      MaterialCardView adBanner = (MaterialCardView) rootView.findViewById(id);
      if (adBanner == null) {
        break missingId;
      }

      id = R.id.bank_header_layout;
      // Kept as a plain View because it is handed to the nested binding rather than stored
      // directly.
      View bankHeaderLayout = rootView.findViewById(id);
      if (bankHeaderLayout == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates from here, before the lookups that follow
      // are made.
      BankHeaderLayoutBinding binding_bankHeaderLayout = BankHeaderLayoutBinding.bind(bankHeaderLayout);

      id = R.id.bottom_items;
      LinearLayout bottomItems = (LinearLayout) rootView.findViewById(id);
      if (bottomItems == null) {
        break missingId;
      }

      id = R.id.bottom_text_container;
      RelativeLayout bottomTextContainer = (RelativeLayout) rootView.findViewById(id);
      if (bottomTextContainer == null) {
        break missingId;
      }

      id = R.id.btn_reset_mpin;
      TextView btnResetMpin = (TextView) rootView.findViewById(id);
      if (btnResetMpin == null) {
        break missingId;
      }

      id = R.id.choose_language;
      TextView chooseLanguage = (TextView) rootView.findViewById(id);
      if (chooseLanguage == null) {
        break missingId;
      }

      id = R.id.contact_us_tab;
      LinearLayout contactUsTab = (LinearLayout) rootView.findViewById(id);
      if (contactUsTab == null) {
        break missingId;
      }

      id = R.id.contact_us_tab_icon;
      ImageView contactUsTabIcon = (ImageView) rootView.findViewById(id);
      if (contactUsTabIcon == null) {
        break missingId;
      }

      id = R.id.contact_us_tab_text;
      TextView contactUsTabText = (TextView) rootView.findViewById(id);
      if (contactUsTabText == null) {
        break missingId;
      }

      id = R.id.face_icon;
      ImageView faceIcon = (ImageView) rootView.findViewById(id);
      if (faceIcon == null) {
        break missingId;
      }

      id = R.id.face_id_container;
      LinearLayout faceIdContainer = (LinearLayout) rootView.findViewById(id);
      if (faceIdContainer == null) {
        break missingId;
      }

      id = R.id.face_text;
      TextView faceText = (TextView) rootView.findViewById(id);
      if (faceText == null) {
        break missingId;
      }

      id = R.id.finger_print_container;
      LinearLayout fingerPrintContainer = (LinearLayout) rootView.findViewById(id);
      if (fingerPrintContainer == null) {
        break missingId;
      }

      id = R.id.grid_key_close;
      ImageView gridKeyClose = (ImageView) rootView.findViewById(id);
      if (gridKeyClose == null) {
        break missingId;
      }

      id = R.id.gridKeypad;
      GridLayout gridKeypad = (GridLayout) rootView.findViewById(id);
      if (gridKeypad == null) {
        break missingId;
      }

      // The six code fields are looked up in order from 1 to 6. So if inputCode3 and inputCode5
      // are both absent, the exception names inputCode3.
      id = R.id.inputCode1;
      EditText inputCode1 = (EditText) rootView.findViewById(id);
      if (inputCode1 == null) {
        break missingId;
      }

      id = R.id.inputCode2;
      EditText inputCode2 = (EditText) rootView.findViewById(id);
      if (inputCode2 == null) {
        break missingId;
      }

      id = R.id.inputCode3;
      EditText inputCode3 = (EditText) rootView.findViewById(id);
      if (inputCode3 == null) {
        break missingId;
      }

      id = R.id.inputCode4;
      EditText inputCode4 = (EditText) rootView.findViewById(id);
      if (inputCode4 == null) {
        break missingId;
      }

      id = R.id.inputCode5;
      EditText inputCode5 = (EditText) rootView.findViewById(id);
      if (inputCode5 == null) {
        break missingId;
      }

      id = R.id.inputCode6;
      EditText inputCode6 = (EditText) rootView.findViewById(id);
      if (inputCode6 == null) {
        break missingId;
      }

      id = R.id.login_card;
      MaterialCardView loginCard = (MaterialCardView) rootView.findViewById(id);
      if (loginCard == null) {
        break missingId;
      }

      id = R.id.login_using_mpin_text;
      TextView loginUsingMpinText = (TextView) rootView.findViewById(id);
      if (loginUsingMpinText == null) {
        break missingId;
      }

      id = R.id.new_account;
      LinearLayout newAccount = (LinearLayout) rootView.findViewById(id);
      if (newAccount == null) {
        break missingId;
      }

      id = R.id.new_account_icon;
      ImageView newAccountIcon = (ImageView) rootView.findViewById(id);
      if (newAccountIcon == null) {
        break missingId;
      }

      id = R.id.new_account_text;
      TextView newAccountText = (TextView) rootView.findViewById(id);
      if (newAccountText == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      TextView privacyPolicy = (TextView) rootView.findViewById(id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.switch_different_account;
      LinearLayout switchDifferentAccount = (LinearLayout) rootView.findViewById(id);
      if (switchDifferentAccount == null) {
        break missingId;
      }

      id = R.id.switch_icon;
      ImageView switchIcon = (ImageView) rootView.findViewById(id);
      if (switchIcon == null) {
        break missingId;
      }

      id = R.id.switch_text;
      TextView switchText = (TextView) rootView.findViewById(id);
      if (switchText == null) {
        break missingId;
      }

      id = R.id.terms_and_condition;
      TextView termsAndCondition = (TextView) rootView.findViewById(id);
      if (termsAndCondition == null) {
        break missingId;
      }

      id = R.id.touch_icon;
      ImageView touchIcon = (ImageView) rootView.findViewById(id);
      if (touchIcon == null) {
        break missingId;
      }

      id = R.id.touch_text;
      TextView touchText = (TextView) rootView.findViewById(id);
      if (touchText == null) {
        break missingId;
      }

      id = R.id.version_code;
      TextView versionCode = (TextView) rootView.findViewById(id);
      if (versionCode == null) {
        break missingId;
      }

      // This is the last lookup, so reaching the return below means all thirty-eight required
      // views were found.
      id = R.id.vertical_line;
      View verticalLine = rootView.findViewById(id);
      if (verticalLine == null) {
        break missingId;
      }

      // The ScrollView cast is the last check. A root of another type throws ClassCastException
      // only after every child lookup has succeeded.
      return new LoginActivityBinding((ScrollView) rootView, aboutUsTab, aboutUsTabIcon,
          aboutUsTabText, adBanner, binding_bankHeaderLayout, bottomItems, bottomTextContainer,
          btnResetMpin, chooseLanguage, contactUsTab, contactUsTabIcon, contactUsTabText, faceIcon,
          faceIdContainer, faceText, fingerPrintContainer, gridKeyClose, gridKeypad, inputCode1,
          inputCode2, inputCode3, inputCode4, inputCode5, inputCode6, loginCard, loginUsingMpinText,
          newAccount, newAccountIcon, newAccountText, privacyPolicy, switchDifferentAccount,
          switchIcon, switchText, termsAndCondition, touchIcon, touchText, versionCode,
          verticalLine);
    }
    // Turns the numeric ID into its full resource name, in package:type/entry form, for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers of bind and inflate need not declare it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
