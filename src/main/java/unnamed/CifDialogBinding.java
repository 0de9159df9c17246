/*
 * Binds the select_cif_change_user layout. inflate creates the view tree, and bind looks up four
 * required child views by id and wraps them with the root in a binding object. If a view is
 * missing, binding stops with a NullPointerException that names that id's resource.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.altetix.mzrb.mzrb.R;

public final class CifDialogBinding {
  private final ConstraintLayout rootView;

  public final AutoCompleteTextView cifInput;

  public final ConstraintLayout dialogCard;

  public final TextView selectYourCif;

  public final TextInputLayout tilCif;

  private CifDialogBinding(ConstraintLayout rootView,
      AutoCompleteTextView cifInput, ConstraintLayout dialogCard,
      TextView selectYourCif, TextInputLayout tilCif) {
    this.rootView = rootView;
    this.cifInput = cifInput;
    this.dialogCard = dialogCard;
    this.selectYourCif = selectYourCif;
    this.tilCif = tilCif;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static CifDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CifDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false, so the parent only supplies layout params. Adding
    // happens below, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.select_cif_change_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CifDialogBinding bind(View rootView) {
    int id;
    // id is set before each lookup, so after a break it holds the id whose view was not found.
    missingId: {
      id = R.id.cif;
      AutoCompleteTextView cifInput = (AutoCompleteTextView) rootView.findViewById(id);
      if (cifInput == null) {
        break missingId;
      }

      id = R.id.dialog_card;
      ConstraintLayout dialogCard = (ConstraintLayout) rootView.findViewById(id);
      if (dialogCard == null) {
        break missingId;
      }

      id = R.id.select_your_cif;
      TextView selectYourCif = (TextView) rootView.findViewById(id);
      if (selectYourCif == null) {
        break missingId;
      }

      id = R.id.til_cif;
      TextInputLayout tilCif = (TextInputLayout) rootView.findViewById(id);
      if (tilCif == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new CifDialogBinding((ConstraintLayout) rootView, cifInput, dialogCard, selectYourCif,
          tilCif);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
