/*
 * View binding for the new_profile_page layout: it inflates a root or accepts one already
 * inflated, looks up every required child by id, and holds them in final fields. Both inflate
 * overloads lead to bind, which walks the ids in a fixed order inside a labeled block. The first
 * lookup that returns null breaks out, and the method throws with that id's resource name, so a
 * binding either holds every view or is never built. The tag_header child is wrapped in its own
 * TagHeaderBinding rather than held as a bare view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.altetix.mzrb.mzrb.R;

public final class NewProfilePageBinding {
  /**
   * The layout root, cast from the View given to bind and exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialCardView accountDetailsContainer;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView addressTitle;

  @NonNull
  public final MaterialButton allAccountButton;

  @NonNull
  public final TextView cifNumber;

  @NonNull
  public final TextView cifTitle;

  @NonNull
  public final TextView ckycNumber;

  @NonNull
  public final TextView ckycTitle;

  @NonNull
  public final TextView dob;

  @NonNull
  public final TextView dobTitle;

  @NonNull
  public final ImageView editIcon;

  @NonNull
  public final TextView emailId;

  @NonNull
  public final TextView emailTitle;

  @NonNull
  public final TextView lastLoginText;

  @NonNull
  public final LinearLayout logoutContainer;

  @NonNull
  public final ImageView logoutIcon;

  @NonNull
  public final TextView logoutText;

  @NonNull
  public final TextView mobileNumber;

  @NonNull
  public final TextView mobileTitle;

  @NonNull
  public final MaterialCardView mpinContainer;

  @NonNull
  public final TextView mpinLastDate;

  @NonNull
  public final TextView mpinLastTitle;

  @NonNull
  public final TextView mpinUptoDate;

  @NonNull
  public final TextView mpinUptoDateTitle;

  @NonNull
  public final MaterialCardView personalDetailContainer;

  @NonNull
  public final LinearLayout personalInformation;

  @NonNull
  public final ImageView profilePic;

  @NonNull
  public final ImageView profilePicIcon;

  @NonNull
  public final MaterialButton shareAccountButton;

  /**
   * Nested binding built by TagHeaderBinding.bind from the view with id tag_header, so that view's
   * own children are reached through this object.
   */
  @NonNull
  public final TagHeaderBinding tagHeader;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialCardView tpinContainer;

  @NonNull
  public final TextView tpinLastDate;

  @NonNull
  public final TextView tpinLastTitle;

  @NonNull
  public final TextView tpinUptoDate;

  @NonNull
  public final TextView tpinUptoDateTitle;

  @NonNull
  public final TextView userName;

  /**
   * Bound to the id vertical_line1 and typed as a plain View, so only View methods apply without a
   * cast.
   */
  @NonNull
  public final View verticalLine;

  /**
   * Private, so instances come only from bind after every argument has been found non-null; the
   * constructor itself only stores them and checks nothing.
   */
  private NewProfilePageBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialCardView accountDetailsContainer, @NonNull TextView address,
      @NonNull TextView addressTitle, @NonNull MaterialButton allAccountButton,
      @NonNull TextView cifNumber, @NonNull TextView cifTitle, @NonNull TextView ckycNumber,
      @NonNull TextView ckycTitle, @NonNull TextView dob, @NonNull TextView dobTitle,
      @NonNull ImageView editIcon, @NonNull TextView emailId, @NonNull TextView emailTitle,
      @NonNull TextView lastLoginText, @NonNull LinearLayout logoutContainer,
      @NonNull ImageView logoutIcon, @NonNull TextView logoutText, @NonNull TextView mobileNumber,
      @NonNull TextView mobileTitle, @NonNull MaterialCardView mpinContainer,
      @NonNull TextView mpinLastDate, @NonNull TextView mpinLastTitle,
      @NonNull TextView mpinUptoDate, @NonNull TextView mpinUptoDateTitle,
      @NonNull MaterialCardView personalDetailContainer,
      @NonNull LinearLayout personalInformation, @NonNull ImageView profilePic,
      @NonNull ImageView profilePicIcon, @NonNull MaterialButton shareAccountButton,
      @NonNull TagHeaderBinding tagHeader, @NonNull TextView title,
      @NonNull MaterialCardView tpinContainer, @NonNull TextView tpinLastDate,
      @NonNull TextView tpinLastTitle, @NonNull TextView tpinUptoDate,
      @NonNull TextView tpinUptoDateTitle, @NonNull TextView userName,
      @NonNull View verticalLine) {
    this.rootView = rootView;
    this.accountDetailsContainer = accountDetailsContainer;
    this.address = address;
    this.addressTitle = addressTitle;
    this.allAccountButton = allAccountButton;
    this.cifNumber = cifNumber;
    this.cifTitle = cifTitle;
    this.ckycNumber = ckycNumber;
    this.ckycTitle = ckycTitle;
    this.dob = dob;
    this.dobTitle = dobTitle;
    this.editIcon = editIcon;
    this.emailId = emailId;
    this.emailTitle = emailTitle;
    this.lastLoginText = lastLoginText;
    this.logoutContainer = logoutContainer;
    this.logoutIcon = logoutIcon;
    this.logoutText = logoutText;
    this.mobileNumber = mobileNumber;
    this.mobileTitle = mobileTitle;
    this.mpinContainer = mpinContainer;
    this.mpinLastDate = mpinLastDate;
    this.mpinLastTitle = mpinLastTitle;
    this.mpinUptoDate = mpinUptoDate;
    this.mpinUptoDateTitle = mpinUptoDateTitle;
    this.personalDetailContainer = personalDetailContainer;
    this.personalInformation = personalInformation;
    this.profilePic = profilePic;
    this.profilePicIcon = profilePicIcon;
    this.shareAccountButton = shareAccountButton;
    this.tagHeader = tagHeader;
    this.title = title;
    this.tpinContainer = tpinContainer;
    this.tpinLastDate = tpinLastDate;
    this.tpinLastTitle = tpinLastTitle;
    this.tpinUptoDate = tpinUptoDate;
    this.tpinUptoDateTitle = tpinUptoDateTitle;
    this.userName = userName;
    this.verticalLine = verticalLine;
  }

  /**
   * The same object that was passed to bind, so it is what must be attached to a window or parent
   * for the bound views to show.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes are not resolved against any
   * container and nothing is attached.
   */
  @NonNull
  public static NewProfilePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewProfilePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the root View itself is returned; when a parent is
    // given it still supplies the root's layout params.
    View root = inflater.inflate(R.layout.new_profile_page, parent, false);
    if (attachToParent) {
      // Attaching by hand follows the flag; if attachToParent is true and parent is null, this
      // line throws NullPointerException.
      parent.addView(root);
    }
    // findViewById searches the root's own subtree, so the lookups work the same whether or not
    // the root was just attached.
    return bind(root);
  }

  /**
   * Looks up each child in a fixed order and returns a binding only when all are found; otherwise
   * it throws NullPointerException naming the first missing id, for example "Missing required view
   * with ID: <package>:id/address" when address is absent.
   */
  @NonNull
  public static NewProfilePageBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, when the block is left early, it holds exactly the id
    // that was not found.
    int id;
    // Labeled block used as a jump target: each break skips straight to the error after it, and
    // only the return at its end leaves the method normally.
    missingId: {
      id = R.id.account_details_container;
      // findViewById is generic here, so a view found under this id but of another type fails with
      // ClassCastException at the assignment, not with the missing-id error.
      MaterialCardView accountDetailsContainer = rootView.findViewById(id);
      if (accountDetailsContainer == null) {
        break missingId;
      }

      id = R.id.address;
      TextView address = rootView.findViewById(id);
      if (address == null) {
        break missingId;
      }

      id = R.id.address_title;
      TextView addressTitle = rootView.findViewById(id);
      if (addressTitle == null) {
        break missingId;
      }

      // The id all_account_btn feeds allAccountButton; ids and field names also differ at
      // share_account_btn and vertical_line1, which matters when renaming either side.
      id = R.id.all_account_btn;
      MaterialButton allAccountButton = rootView.findViewById(id);
      if (allAccountButton == null) {
        break missingId;
      }

      id = R.id.cif_number;
      TextView cifNumber = rootView.findViewById(id);
      if (cifNumber == null) {
        break missingId;
      }

      id = R.id.cif_title;
      TextView cifTitle = rootView.findViewById(id);
      if (cifTitle == null) {
        break missingId;
      }

      id = R.id.ckyc_number;
      TextView ckycNumber = rootView.findViewById(id);
      if (ckycNumber == null) {
        break missingId;
      }

      id = R.id.ckyc_title;
      TextView ckycTitle = rootView.findViewById(id);
      if (ckycTitle == null) {
        break missingId;
      }

      id = R.id.dob;
      TextView dob = rootView.findViewById(id);
      if (dob == null) {
        break missingId;
      }

      id = R.id.dob_title;
      TextView dobTitle = rootView.findViewById(id);
      if (dobTitle == null) {
        break missingId;
      }

      id = R.id.edit_icon;
      ImageView editIcon = rootView.findViewById(id);
      if (editIcon == null) {
        break missingId;
      }

      id = R.id.email_id;
      TextView emailId = rootView.findViewById(id);
      if (emailId == null) {
        break missingId;
      }

      id = R.id.email_title;
      TextView emailTitle = rootView.findViewById(id);
      if (emailTitle == null) {
        break missingId;
      }

      id = R.id.last_login_text;
      TextView lastLoginText = rootView.findViewById(id);
      if (lastLoginText == null) {
        break missingId;
      }

      id = R.id.logout_container;
      LinearLayout logoutContainer = rootView.findViewById(id);
      if (logoutContainer == null) {
        break missingId;
      }

      id = R.id.logout_icon;
      ImageView logoutIcon = rootView.findViewById(id);
      if (logoutIcon == null) {
        break missingId;
      }

      id = R.id.logout_text;
      TextView logoutText = rootView.findViewById(id);
      if (logoutText == null) {
        break missingId;
      }

      id = R.id.mobile_number;
      TextView mobileNumber = rootView.findViewById(id);
      if (mobileNumber == null) {
        break missingId;
      }

      id = R.id.mobile_title;
      TextView mobileTitle = rootView.findViewById(id);
      if (mobileTitle == null) {
        break missingId;
      }

      id = R.id.mpin_container;
      MaterialCardView mpinContainer = rootView.findViewById(id);
      if (mpinContainer == null) {
        break missingId;
      }

      id = R.id.mpin_last_date;
      TextView mpinLastDate = rootView.findViewById(id);
      if (mpinLastDate == null) {
        break missingId;
      }

      id = R.id.mpin_last_title;
      TextView mpinLastTitle = rootView.findViewById(id);
      if (mpinLastTitle == null) {
        break missingId;
      }

      id = R.id.mpin_upto_date;
      TextView mpinUptoDate = rootView.findViewById(id);
      if (mpinUptoDate == null) {
        break missingId;
      }

      id = R.id.mpin_upto_date_title;
      TextView mpinUptoDateTitle = rootView.findViewById(id);
      if (mpinUptoDateTitle == null) {
        break missingId;
      }

      id = R.id.personal_detail_container;
      MaterialCardView personalDetailContainer = rootView.findViewById(id);
      if (personalDetailContainer == null) {
        break missingId;
      }

      id = R.id.personal_information;
      LinearLayout personalInformation = rootView.findViewById(id);
      if (personalInformation == null) {
        break missingId;
      }

      id = R.id.profile_pic;
      ImageView profilePic = rootView.findViewById(id);
      if (profilePic == null) {
        break missingId;
      }

      id = R.id.profile_pic_icon;
      ImageView profilePicIcon = rootView.findViewById(id);
      if (profilePicIcon == null) {
        break missingId;
      }

      id = R.id.share_account_btn;
      MaterialButton shareAccountButton = rootView.findViewById(id);
      if (shareAccountButton == null) {
        break missingId;
      }

      // The only lookup followed by a second binding step; the nested binding, not this view, is
      // what goes to the constructor.
      id = R.id.tag_header;
      // Fetched as a plain View and handed to TagHeaderBinding.bind below, whose result is stored
      // in place of this view.
      View tagHeader = rootView.findViewById(id);
      if (tagHeader == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind never receives a null root.
      TagHeaderBinding binding_tagHeader = TagHeaderBinding.bind(tagHeader);

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tpin_container;
      MaterialCardView tpinContainer = rootView.findViewById(id);
      if (tpinContainer == null) {
        break missingId;
      }

      id = R.id.tpin_last_date;
      TextView tpinLastDate = rootView.findViewById(id);
      if (tpinLastDate == null) {
        break missingId;
      }

      id = R.id.tpin_last_title;
      TextView tpinLastTitle = rootView.findViewById(id);
      if (tpinLastTitle == null) {
        break missingId;
      }

      id = R.id.tpin_upto_date;
      TextView tpinUptoDate = rootView.findViewById(id);
      if (tpinUptoDate == null) {
        break missingId;
      }

      id = R.id.tpin_upto_date_title;
      TextView tpinUptoDateTitle = rootView.findViewById(id);
      if (tpinUptoDateTitle == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      // Last lookup; once it passes, every view argument for the constructor is known to be
      // non-null.
      id = R.id.vertical_line1;
      View verticalLine = rootView.findViewById(id);
      if (verticalLine == null) {
        break missingId;
      }

      // The cast assumes the root is a RelativeLayout; any other root type throws
      // ClassCastException here, after all lookups have succeeded.
      return new NewProfilePageBinding((RelativeLayout) rootView, accountDetailsContainer, address,
          addressTitle, allAccountButton, cifNumber, cifTitle, ckycNumber, ckycTitle, dob, dobTitle,
          editIcon, emailId, emailTitle, lastLoginText, logoutContainer, logoutIcon, logoutText,
          mobileNumber, mobileTitle, mpinContainer, mpinLastDate, mpinLastTitle, mpinUptoDate,
          mpinUptoDateTitle, personalDetailContainer, personalInformation, profilePic,
          profilePicIcon, shareAccountButton, binding_tagHeader, title, tpinContainer, tpinLastDate,
          tpinLastTitle, tpinUptoDate, tpinUptoDateTitle, userName, verticalLine);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full name, and
    // throws Resources.NotFoundException if the id has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Carries the missing view's full resource name in its message, so the failing id can be read
    // straight from the exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
