/*
 * Finds every view of the drawer header once, by id, under the given root, and keeps each in a
 * public final field. Callers then reach them without repeated findViewById calls. bind is the
 * only way in, since the constructor is private. findViewById searches the whole subtree of root
 * and returns null for an id it does not find, so a field is null when the layout lacks that view.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altetix.mzrb.mzrb.R;

/** Views of R.layout.nav_header_home, the header of the home page drawer. */
public final class IncludedBinding {

    /**
     * Kept so getRoot returns exactly the view the binding was made from.
     */
    private final View root;
    /**
     * The TextView fields get their type from findViewById's generic return, so a view of another
     * type under one of these ids throws ClassCastException while the binding is built.
     */
    public final TextView userNameText;
    public final TextView lastLoginText;
    public final TextView followUsText;
    public final TextView socialHeading;
    public final TextView greetingText;
    public final TextView balanceTitle;
    public final TextView accountTitle;
    public final TextView savingsTitle;
    public final TextView cardsTitle;
    public final TextView statementTitle;
    public final TextView servicesTitle;
    public final TextView quickLinksTitle;
    public final TextView socialTitle;
    public final ImageView profileImage;
    /**
     * ImageView fields for the header's image and cards; like the text fields, the cast happens
     * during construction.
     */
    public final ImageView fundTransferCard;
    public final ImageView quickTransferCard;
    public final ImageView billPayCard;
    public final ImageView depositCard;
    public final ImageView loanCard;
    public final ImageView enquireCard;
    public final ImageView requestCard;
    public final ImageView eServiceCard;
    public final ImageView statementCard;
    /**
     * Typed only as View, so callers get View methods such as click listeners and visibility
     * without a cast, whatever widget the layout uses.
     */
    public final View headerBackground;
    public final View productsButton;
    public final View balanceDetailsRow;
    public final View facebookButton;
    public final View instagramButton;
    public final View linkedinButton;
    public final View twitterButton;
    public final View youtubeButton;
    public final View socialDivider;
    public final View drawerCloseButton;
    public final View profileArea;
    public final View logoutButton;
    public final View profileButton;
    public final View changeMpinButton;
    public final View changeTpinButton;
    public final View languageButton;
    public final View websiteButton;
    public final View termsButton;
    public final View faqButton;
    public final View forgetTpinButton;

    /**
     * Every lookup runs here, once per binding, in the order of the fields; after construction the
     * fields never change.
     */
    private IncludedBinding(View root) {
        this.root = root;
        userNameText = root.findViewById(R.id.user_name_text);
        lastLoginText = root.findViewById(R.id.last_login_text);
        followUsText = root.findViewById(R.id.follow_us_text);
        socialHeading = root.findViewById(R.id.social_heading);
        greetingText = root.findViewById(R.id.greeting_text);
        balanceTitle = root.findViewById(R.id.balance_title);
        accountTitle = root.findViewById(R.id.account_title);
        savingsTitle = root.findViewById(R.id.savings_title);
        cardsTitle = root.findViewById(R.id.cards_title);
        statementTitle = root.findViewById(R.id.statement_title);
        servicesTitle = root.findViewById(R.id.services_title);
        quickLinksTitle = root.findViewById(R.id.quick_links_title);
        socialTitle = root.findViewById(R.id.social_title);
        profileImage = root.findViewById(R.id.profile_image);
        fundTransferCard = root.findViewById(R.id.fund_transfer_card);
        quickTransferCard = root.findViewById(R.id.quick_transfer_card);
        billPayCard = root.findViewById(R.id.bill_pay_card);
        depositCard = root.findViewById(R.id.deposit_card);
        loanCard = root.findViewById(R.id.loan_card);
        enquireCard = root.findViewById(R.id.enquire_card);
        requestCard = root.findViewById(R.id.request_card);
        eServiceCard = root.findViewById(R.id.e_service_card);
        statementCard = root.findViewById(R.id.statement_card);
        headerBackground = root.findViewById(R.id.header_background);
        productsButton = root.findViewById(R.id.products_button);
        balanceDetailsRow = root.findViewById(R.id.balance_details_row);
        facebookButton = root.findViewById(R.id.facebook_button);
        instagramButton = root.findViewById(R.id.instagram_button);
        linkedinButton = root.findViewById(R.id.linkedin_button);
        twitterButton = root.findViewById(R.id.twitter_button);
        youtubeButton = root.findViewById(R.id.youtube_button);
        socialDivider = root.findViewById(R.id.social_divider);
        drawerCloseButton = root.findViewById(R.id.drawer_close_button);
        profileArea = root.findViewById(R.id.profile_area);
        logoutButton = root.findViewById(R.id.logout_button);
        profileButton = root.findViewById(R.id.profile_button);
        changeMpinButton = root.findViewById(R.id.change_mpin_button);
        changeTpinButton = root.findViewById(R.id.change_tpin_button);
        languageButton = root.findViewById(R.id.language_button);
        websiteButton = root.findViewById(R.id.website_button);
        termsButton = root.findViewById(R.id.terms_button);
        faqButton = root.findViewById(R.id.faq_button);
        forgetTpinButton = root.findViewById(R.id.forget_tpin_button);
    }

    /**
     * The same View passed to bind, not a copy or a child.
     */
    public View getRoot() {
        return root;
    }

    /**
     * Each call builds a new binding and repeats all lookups; binding the same root twice gives
     * two objects holding the same views.
     */
    public static IncludedBinding bind(View root) {
        return new IncludedBinding((View) root);
    }
}
