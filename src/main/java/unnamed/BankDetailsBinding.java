/*
 * Holds typed references to the views of a bank-details screen whose root is a ScrollView, so
 * callers read fields instead of repeating lookups. The static bind method is the only way to
 * build one. It looks up twenty views by resource ID in a fixed order and stops at the first that
 * is absent, reporting that ID's resource name in a NullPointerException. When all are found, it
 * casts the root to ScrollView and passes every view to the private constructor, whose final
 * fields are never reassigned.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.altetix.mzrb.mzrb.R;

public final class BankDetailsBinding {
  /**
   * Kept private and typed as ScrollView. getRootView exposes it, so callers get the narrower type
   * without casting.
   */
  private final ScrollView rootView;

  public final TextInputEditText bankAccNum;

  public final TextInputEditText branchNameInput;

  public final MaterialButton btnEligibleCheck;

  public final MaterialCardView cardUserImagePicker;

  public final MaterialCardView cardUserSignaturePicker;

  public final TextView descUploadPhoto;

  public final TextView descUploadSignature;

  public final TextInputEditText ifscCodeInput;

  public final ImageView imageIconPhoto;

  public final ImageView imageIconSignature;

  public final TextView imageLoaded;

  public final TextView signatureLoaded;

  /**
   * Bound from its own ID, separately from the edit text fields, so bind fails if either one is
   * absent from the layout.
   */
  public final TextInputLayout tilBankAccNum;

  public final TextInputLayout tilBranchNameInput;

  public final TextInputLayout tilIfscCodeInput;

  public final TextView titleUploadPhoto;

  public final TextView titleUploadSignature;

  public final TextView uploadDocTitle;

  /**
   * Bound as a plain View with no cast, so any view class carrying this ID is accepted.
   */
  public final View verticalLine;

  public final View verticalLine2;

  /**
   * Stores each argument unchanged with no null checks, because bind calls it only after every
   * lookup has returned non-null.
   */
  private BankDetailsBinding(ScrollView rootView, TextInputEditText bankAccNum,
      TextInputEditText branchNameInput, MaterialButton btnEligibleCheck,
      MaterialCardView cardUserImagePicker,
      MaterialCardView cardUserSignaturePicker, TextView descUploadPhoto,
      TextView descUploadSignature, TextInputEditText ifscCodeInput,
      ImageView imageIconPhoto, ImageView imageIconSignature,
      TextView imageLoaded, TextView signatureLoaded,
      TextInputLayout tilBankAccNum, TextInputLayout tilBranchNameInput,
      TextInputLayout tilIfscCodeInput, TextView titleUploadPhoto,
      TextView titleUploadSignature, TextView uploadDocTitle,
      View verticalLine, View verticalLine2) {
    this.rootView = rootView;
    this.bankAccNum = bankAccNum;
    this.branchNameInput = branchNameInput;
    this.btnEligibleCheck = btnEligibleCheck;
    this.cardUserImagePicker = cardUserImagePicker;
    this.cardUserSignaturePicker = cardUserSignaturePicker;
    this.descUploadPhoto = descUploadPhoto;
    this.descUploadSignature = descUploadSignature;
    this.ifscCodeInput = ifscCodeInput;
    this.imageIconPhoto = imageIconPhoto;
    this.imageIconSignature = imageIconSignature;
    this.imageLoaded = imageLoaded;
    this.signatureLoaded = signatureLoaded;
    this.tilBankAccNum = tilBankAccNum;
    this.tilBranchNameInput = tilBranchNameInput;
    this.tilIfscCodeInput = tilIfscCodeInput;
    this.titleUploadPhoto = titleUploadPhoto;
    this.titleUploadSignature = titleUploadSignature;
    this.uploadDocTitle = uploadDocTitle;
    this.verticalLine = verticalLine;
    this.verticalLine2 = verticalLine2;
  }

  /**
   * Returns the same root that was passed to bind, already cast to ScrollView.
   */
  public ScrollView getRootView() {
    return rootView;
  }

  /**
   * Precondition: rootView must be a ScrollView and must contain every required ID in itself or
   * its descendants. Only null lookups reach the labeled exit. A view of the wrong class throws
   * ClassCastException at its cast, and a null root throws NullPointerException at the first
   * lookup.
   */
  public static BankDetailsBinding bind(View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed.
    int id;
    // Every null check breaks out of this block, and falling out of it is the failure path;
    // success returns from inside.
    missingId: {
      // id is assigned before each lookup so the message names the right view. For example, if
      // branchNameInput is absent, id already equals R.id.branchNameInput when the break happens,
      // and bankAccNum's ID has been overwritten.
      id = R.id.bankAccNum;
      TextInputEditText bankAccNum = (TextInputEditText) rootView.findViewById(id);
      if (bankAccNum == null) {
        break missingId;
      }

      id = R.id.branchNameInput;
      TextInputEditText branchNameInput = (TextInputEditText) rootView.findViewById(id);
      if (branchNameInput == null) {
        break missingId;
      }

      id = R.id.btn_eligible_check;
      MaterialButton btnEligibleCheck = (MaterialButton) rootView.findViewById(id);
      if (btnEligibleCheck == null) {
        break missingId;
      }

      id = R.id.card_user_image_picker;
      MaterialCardView cardUserImagePicker = (MaterialCardView) rootView.findViewById(id);
      if (cardUserImagePicker == null) {
        break missingId;
      }

      id = R.id.card_user_signature_picker;
      MaterialCardView cardUserSignaturePicker = (MaterialCardView) rootView.findViewById(id);
      if (cardUserSignaturePicker == null) {
        break missingId;
      }

      id = R.id.desc_upload_photo;
      TextView descUploadPhoto = (TextView) rootView.findViewById(id);
      if (descUploadPhoto == null) {
        break missingId;
      }

      id = R.id.desc_upload_signature;
      TextView descUploadSignature = (TextView) rootView.findViewById(id);
      if (descUploadSignature == null) {
        break missingId;
      }

      id = R.id.ifscCodeInput;
      TextInputEditText ifscCodeInput = (TextInputEditText) rootView.findViewById(id);
      if (ifscCodeInput == null) {
        break missingId;
      }

      id = R.id.imageIconPhoto;
      ImageView imageIconPhoto = (ImageView) rootView.findViewById(id);
      if (imageIconPhoto == null) {
        break missingId;
      }

      id = R.id.imageIconSignature;
      ImageView imageIconSignature = (ImageView) rootView.findViewById(id);
      if (imageIconSignature == null) {
        break missingId;
      }

      id = R.id.image_loaded;
      TextView imageLoaded = (TextView) rootView.findViewById(id);
      if (imageLoaded == null) {
        break missingId;
      }

      id = R.id.signature_loaded;
      TextView signatureLoaded = (TextView) rootView.findViewById(id);
      if (signatureLoaded == null) {
        break missingId;
      }

      id = R.id.tilBankAccNum;
      TextInputLayout tilBankAccNum = (TextInputLayout) rootView.findViewById(id);
      if (tilBankAccNum == null) {
        break missingId;
      }

      id = R.id.tilBranchNameInput;
      TextInputLayout tilBranchNameInput = (TextInputLayout) rootView.findViewById(id);
      if (tilBranchNameInput == null) {
        break missingId;
      }

      id = R.id.tilIfscCodeInput;
      TextInputLayout tilIfscCodeInput = (TextInputLayout) rootView.findViewById(id);
      if (tilIfscCodeInput == null) {
        break missingId;
      }

      id = R.id.title_upload_photo;
      TextView titleUploadPhoto = (TextView) rootView.findViewById(id);
      if (titleUploadPhoto == null) {
        break missingId;
      }

      id = R.id.title_upload_signature;
      TextView titleUploadSignature = (TextView) rootView.findViewById(id);
      if (titleUploadSignature == null) {
        break missingId;
      }

      id = R.id.upload_doc_title;
      TextView uploadDocTitle = (TextView) rootView.findViewById(id);
      if (uploadDocTitle == null) {
        break missingId;
      }

      id = R.id.vertical_line;
      View verticalLine = rootView.findViewById(id);
      if (verticalLine == null) {
        break missingId;
      }

      id = R.id.vertical_line_2;
      View verticalLine2 = rootView.findViewById(id);
      if (verticalLine2 == null) {
        break missingId;
      }

      // Reached only when all twenty lookups have succeeded. The ScrollView cast happens last, so
      // a wrong root type surfaces only after every child has been found.
      return new BankDetailsBinding((ScrollView) rootView, bankAccNum, branchNameInput,
          btnEligibleCheck, cardUserImagePicker, cardUserSignaturePicker, descUploadPhoto,
          descUploadSignature, ifscCodeInput, imageIconPhoto, imageIconSignature, imageLoaded,
          signatureLoaded, tilBankAccNum, tilBranchNameInput, tilIfscCodeInput, titleUploadPhoto,
          titleUploadSignature, uploadDocTitle, verticalLine, verticalLine2);
    }
    // Converts the numeric ID to its full resource name in package:type/entry form, which is
    // easier to match against the layout than the integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked exception, so callers of bind are not forced to catch or declare it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
