/*
 * Holds typed references to the views of the national pension system layout so callers avoid
 * repeated lookups. inflate builds the view tree from the layout resource and hands its root to
 * bind. bind finds each required child by ID, binds the included header through TagHeaderBinding,
 * and only then calls the private constructor. A missing child stops binding with a
 * NullPointerException naming that ID. Every field is final and set once in the constructor, so
 * the object does not change after creation.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.altetix.mzrb.mzrb.R;

/**
 * This class contains all references to the views in national_pension_system_activity.xml
 **/
public final class NationalPensionSystemBinding {
    /**
     * Four linear layouts found by the age_block, age_block2, age_block_value and age_block_value2
     * IDs. Like every view field here, they are non-null once bind returns, because bind throws
     * before construction if any lookup fails.
     */
    public final LinearLayout ageBlock;
    public final LinearLayout ageBlock2;
    public final LinearLayout ageBlockValue;
    public final LinearLayout ageBlockValue2;
    /**
     * Found by the benefits_container ID and typed as RelativeLayout, so the layout must declare
     * that ID on a RelativeLayout or the cast in bind fails with ClassCastException.
     */
    public final RelativeLayout benefitsContainer;
    /**
     * Looked up by the btnSubmit ID, not submit_button; renaming the ID in the layout means
     * changing the lookup in bind, not this field.
     */
    public final MaterialButton submitButton;
    /**
     * Plain View references for the h_four, h_one, h_three and h_two IDs, so any view type is
     * accepted for them; bind applies no cast.
     */
    public final View hFour;
    public final View hOne;
    public final View hThree;
    public final View hTwo;
    /**
     * Also an untyped View, found by the horizontal_line ID.
     */
    public final View horizontalLine;
    /**
     * Five image views found by the image_one through image_five IDs, declared in alphabetical
     * rather than numeric order, as are the text views below.
     */
    public final ImageView imageFive;
    public final ImageView imageFour;
    public final ImageView imageOne;
    public final ImageView imageThree;
    public final ImageView imageTwo;
    /**
     * Banner, benefit title and quote text views, found by nps_banner_title, nps_benefit_title and
     * quote_text.
     */
    public final TextView npsBannerTitle;
    public final TextView npsBenefitTitle;
    public final TextView quoteText;
    /**
     * Looked up by the rvSubServices_container ID and cast to MaterialCardView, so that view must
     * be a material card in the layout.
     */
    public final MaterialCardView subServicesContainer;
    /**
     * A nested binding rather than a view: bind finds the tag_header view and passes it to
     * TagHeaderBinding.bind, so the header's own children are reached through this object.
     */
    public final TagHeaderBinding tagHeader;
    /**
     * Text views for text_one through text_five, looked up last, after the header has been bound.
     */
    public final TextView textFive;
    public final TextView textFour;
    public final TextView textOne;
    public final TextView textThree;
    public final TextView textTwo;
    /**
     * Private and exposed only through getRoot; it is the same view passed to bind, cast to
     * RelativeLayout.
     */
    private final RelativeLayout root;

    /**
     * Private so instances come only from bind, which checks every view argument for null first;
     * the arguments are stored unchanged.
     */
    private NationalPensionSystemBinding(final RelativeLayout root, final LinearLayout ageBlock,
                                         final LinearLayout ageBlock2, final LinearLayout ageBlockValue,
                                         final LinearLayout ageBlockValue2, final RelativeLayout benefitsContainer,
                                         final MaterialButton submitButton, final View hFour, final View hOne, final View hThree,
                                         final View hTwo, final View horizontalLine, final ImageView imageFive, final ImageView imageFour,
                                         final ImageView imageOne, final ImageView imageThree, final ImageView imageTwo,
                                         final TextView npsBannerTitle, final TextView npsBenefitTitle, final TextView quoteText,
                                         final MaterialCardView subServicesContainer, final TagHeaderBinding tagHeader,
                                         final TextView textFive, final TextView textFour, final TextView textOne,
                                         final TextView textThree, final TextView textTwo) {
        this.root = root;
        this.ageBlock = ageBlock;
        this.ageBlock2 = ageBlock2;
        this.ageBlockValue = ageBlockValue;
        this.ageBlockValue2 = ageBlockValue2;
        this.benefitsContainer = benefitsContainer;
        this.submitButton = submitButton;
        this.hFour = hFour;
        this.hOne = hOne;
        this.hThree = hThree;
        this.hTwo = hTwo;
        this.horizontalLine = horizontalLine;
        this.imageFive = imageFive;
        this.imageFour = imageFour;
        this.imageOne = imageOne;
        this.imageThree = imageThree;
        this.imageTwo = imageTwo;
        this.npsBannerTitle = npsBannerTitle;
        this.npsBenefitTitle = npsBenefitTitle;
        this.quoteText = quoteText;
        this.subServicesContainer = subServicesContainer;
        this.tagHeader = tagHeader;
        this.textFive = textFive;
        this.textFour = textFour;
        this.textOne = textOne;
        this.textThree = textThree;
        this.textTwo = textTwo;
    }

    /**
     * Looks up each required child of rootView in a fixed order with findViewById, which searches
     * rootView and all its descendants, nesting one null check per view. The first null lookup
     * falls out of all the nested ifs to the code after them, so later views are never searched.
     * Example: if age_block and age_block2 exist but age_block_value is absent, id still holds
     * R.id.age_block_value and the exception names that resource.
     */
    public static NationalPensionSystemBinding bind(final View rootView) {
        // Holds the ID of the most recent lookup, so after a failure it identifies the view that
        // was missing; each step assigns it before calling findViewById.
        int id;
        id = R.id.age_block;
        // The cast happens before the null check, so a view of another type with this ID throws
        // ClassCastException instead of the missing-view NullPointerException.
        final LinearLayout ageBlock = (LinearLayout) rootView.findViewById(id);
        if (ageBlock != null) {
            id = R.id.age_block2;
            final LinearLayout ageBlock2 = (LinearLayout) rootView.findViewById(id);
            if (ageBlock2 != null) {
                id = R.id.age_block_value;
                final LinearLayout ageBlockValue = (LinearLayout) rootView.findViewById(id);
                if (ageBlockValue != null) {
                    id = R.id.age_block_value2;
                    final LinearLayout ageBlockValue2 = (LinearLayout) rootView.findViewById(id);
                    if (ageBlockValue2 != null) {
                        id = R.id.benefits_container;
                        final RelativeLayout benefitsContainer = (RelativeLayout) rootView.findViewById(id);
                        if (benefitsContainer != null) {
                            id = R.id.btnSubmit;
                            final MaterialButton submitButton = (MaterialButton) rootView.findViewById(id);
                            if (submitButton != null) {
                                id = R.id.h_four;
                                final View hFour = rootView.findViewById(id);
                                if (hFour != null) {
                                    id = R.id.h_one;
                                    final View hOne = rootView.findViewById(id);
                                    if (hOne != null) {
                                        id = R.id.h_three;
                                        final View hThree = rootView.findViewById(id);
                                        if (hThree != null) {
                                            id = R.id.h_two;
                                            final View hTwo = rootView.findViewById(id);
                                            if (hTwo != null) {
                                                id = R.id.horizontal_line;
                                                final View horizontalLine = rootView.findViewById(id);
                                                if (horizontalLine != null) {
                                                    id = R.id.image_five;
                                                    final ImageView imageFive = (ImageView) rootView.findViewById(id);
                                                    if (imageFive != null) {
                                                        id = R.id.image_four;
                                                        final ImageView imageFour = (ImageView) rootView.findViewById(id);
                                                        if (imageFour != null) {
                                                            id = R.id.image_one;
                                                            final ImageView imageOne = (ImageView) rootView.findViewById(id);
                                                            if (imageOne != null) {
                                                                id = R.id.image_three;
                                                                final ImageView imageThree = (ImageView) rootView.findViewById(id);
                                                                if (imageThree != null) {
                                                                    id = R.id.image_two;
                                                                    final ImageView imageTwo = (ImageView) rootView.findViewById(id);
                                                                    if (imageTwo != null) {
                                                                        id = R.id.nps_banner_title;
                                                                        final TextView npsBannerTitle = (TextView) rootView.findViewById(id);
                                                                        if (npsBannerTitle != null) {
                                                                            id = R.id.nps_benefit_title;
                                                                            final TextView npsBenefitTitle = (TextView) rootView.findViewById(id);
                                                                            if (npsBenefitTitle != null) {
                                                                                id = R.id.quote_text;
                                                                                final TextView quoteText = (TextView) rootView.findViewById(id);
                                                                                if (quoteText != null) {
                                                                                    id = R.id.rvSubServices_container;
                                                                                    final MaterialCardView subServicesContainer = (MaterialCardView) rootView.findViewById(id);
                                                                                    if (subServicesContainer != null) {
                                                                                        id = R.id.tag_header;
                                                                                        // Kept as a plain View only to hand it to
                                                                                        // TagHeaderBinding.bind.
                                                                                        final View tagHeader = rootView.findViewById(id);
                                                                                        if (tagHeader != null) {
                                                                                            // The header is bound right away, before text_five
                                                                                            // is looked up, so anything TagHeaderBinding.bind
                                                                                            // throws surfaces ahead of a missing text view.
                                                                                            final TagHeaderBinding binding_tagHeader = TagHeaderBinding.bind(tagHeader);
                                                                                            id = R.id.text_five;
                                                                                            final TextView textFive = (TextView) rootView.findViewById(id);
                                                                                            if (textFive != null) {
                                                                                                id = R.id.text_four;
                                                                                                final TextView textFour = (TextView) rootView.findViewById(id);
                                                                                                if (textFour != null) {
                                                                                                    id = R.id.text_one;
                                                                                                    final TextView textOne = (TextView) rootView.findViewById(id);
                                                                                                    if (textOne != null) {
                                                                                                        id = R.id.text_three;
                                                                                                        final TextView textThree = (TextView) rootView.findViewById(id);
                                                                                                        if (textThree != null) {
                                                                                                            id = R.id.text_two;
                                                                                                            final TextView textTwo = (TextView) rootView.findViewById(id);
                                                                                                            if (textTwo != null) {
                                                                                                                // Reached only when all lookups succeeded. rootView
                                                                                                                // is cast to RelativeLayout here, so a root of
                                                                                                                // another type fails with ClassCastException only
                                                                                                                // after every child has been found.
                                                                                                                return new NationalPensionSystemBinding((RelativeLayout) rootView, ageBlock,
                                                                                                                        ageBlock2, ageBlockValue, ageBlockValue2, benefitsContainer, submitButton,
                                                                                                                        hFour, hOne, hThree, hTwo, horizontalLine, imageFive, imageFour, imageOne,
                                                                                                                        imageThree, imageTwo, npsBannerTitle, npsBenefitTitle, quoteText,
                                                                                                                        subServicesContainer, binding_tagHeader, textFive, textFour, textOne,
                                                                                                                        textThree, textTwo);
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup; getResourceName turns the numeric ID into its
        // package:type/name form for the message.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates with no parent and without attaching; with a null parent, LayoutInflater cannot
     * build layout params for the root, so the root's layout_ attributes from the XML are ignored.
     */
    public static NationalPensionSystemBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passes parent to inflate so the root gets layout params built for it, but inflates with
     * attach set to false, because attaching inside inflate would return the parent rather than
     * the layout root that bind needs. The view is then added by hand when attachToParent is true;
     * parent must be non-null in that case, or addView throws NullPointerException.
     */
    public static NationalPensionSystemBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
                                                       final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.national_pension_system_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so when attaching, the view is already in the parent even if
        // bind then throws for a missing child.
        return bind(root);
    }

    /**
     * Returns the RelativeLayout given to bind, which is the inflated layout root when the binding
     * was created through inflate.
     */
    public RelativeLayout getRoot() {
        return root;
    }

}
