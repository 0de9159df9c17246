/*
 * Looks up the views the homepage layout needs and holds them in final fields, so callers reach
 * them without searching the tree again. inflate builds the tree from the layout resource,
 * optionally adds it to a parent, and hands the root to bind; bind can also be called directly on
 * a tree inflated elsewhere. bind checks each required ID in a fixed order, stops at the first one
 * that is absent, and throws with that ID's resource name. Only when every lookup succeeds does it
 * call the private constructor. The root must be a DrawerLayout, and the shimmer section is held
 * as its own nested binding rather than as a view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.navigation.NavigationView;
import com.altetix.cedge.cedge.new_utils.ConfettiView;
import com.altetix.mzrb.mzrb.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

/**
* View binding for the homepage_activity layout.
*/
public final class HomepageActivityBinding {
  /**
   * The inflated root, exposed only through getRoot; bind passes the same DrawerLayout object here
   * and to drawerLayout, so the two fields always refer to one view.
   */
  private final DrawerLayout rootLayout;

  public final MaterialCardView accountCard;

  public final RelativeLayout accountCardView;

  public final TextView accountNumber;

  public final TextView accountNumberText;

  public final ImageView bankLogo;

  public final TextView bankName;

  public final LinearLayout bankTitle;

  public final ConstraintLayout bannerContainer;

  /**
   * Held as a plain View because bind stores it without a cast; only View methods are available
   * unless the caller casts it.
   */
  public final View belowCardVerticalLine;

  public final RelativeLayout birthdayBashContainer;

  public final ImageView birthdayBg;

  public final MaterialCardView birthdayCard;

  public final MaterialCardView bottomServiceInfoContainer;

  public final ImageView cardBgImg;

  public final ImageView cardsIcon;

  public final LinearLayout cardsStatmentContainer;

  public final TextView cardsText;

  public final TextView closeBtn;

  public final CollapsingToolbarLayout collapsingToolbar;

  public final ConfettiView confettiView;

  public final TextView customerName;

  public final RecyclerView digitalServiceList;

  public final TextView digitalServiceTitle;

  public final DotsIndicator dotsIndicator;

  /**
   * Not looked up by ID: bind casts the root view itself, so this is the same object getRoot
   * returns.
   */
  public final DrawerLayout drawerLayout;

  public final TextView happyBirthday;

  public final ImageView hideAccount;

  public final ImageView hideAmount;

  public final ImageView menuIcon;

  public final NavigationView navigationView;

  public final NestedScrollView nestedView;

  public final ImageView notificationIcon;

  public final TextView recentTrasTitle;

  public final TextView savingAccountBalance;

  public final TextView savingAccountType;

  /**
   * A nested binding object, not a View; its child views are reached through it, and its root was
   * found under shimmer_view_container.
   */
  public final ShimmerLayoutBinding shimmerViewContainer;

  public final ImageView statementIcon;

  public final TextView statementText;

  public final TextView thankYou;

  public final RecyclerView transactionList;

  public final View verticalLine;

  public final TextView viewAll;

  public final ViewPager2 viewPager;

  public final TextView wishes;

  /**
   * Private, so bind is the only way to create an instance; it assigns the arguments as given with
   * no checks of its own, relying on bind to reject any failed lookup first.
   */
  private HomepageActivityBinding(DrawerLayout rootLayout, MaterialCardView accountCard,
      RelativeLayout accountCardView, TextView accountNumber,
      TextView accountNumberText, ImageView bankLogo, TextView bankName,
      LinearLayout bankTitle, ConstraintLayout bannerContainer,
      View belowCardVerticalLine, RelativeLayout birthdayBashContainer,
      ImageView birthdayBg, MaterialCardView birthdayCard,
      MaterialCardView bottomServiceInfoContainer, ImageView cardBgImg,
      ImageView cardsIcon, LinearLayout cardsStatmentContainer, TextView cardsText,
      TextView closeBtn, CollapsingToolbarLayout collapsingToolbar,
      ConfettiView confettiView, TextView customerName, RecyclerView digitalServiceList,
      TextView digitalServiceTitle, DotsIndicator dotsIndicator,
      DrawerLayout drawerLayout, TextView happyBirthday, ImageView hideAccount,
      ImageView hideAmount, ImageView menuIcon, NavigationView navigationView,
      NestedScrollView nestedView, ImageView notificationIcon, TextView recentTrasTitle,
      TextView savingAccountBalance, TextView savingAccountType,
      ShimmerLayoutBinding shimmerViewContainer, ImageView statementIcon,
      TextView statementText, TextView thankYou, RecyclerView transactionList,
      View verticalLine, TextView viewAll, ViewPager2 viewPager, TextView wishes) {
    this.rootLayout = rootLayout;
    this.accountCard = accountCard;
    this.accountCardView = accountCardView;
    this.accountNumber = accountNumber;
    this.accountNumberText = accountNumberText;
    this.bankLogo = bankLogo;
    this.bankName = bankName;
    this.bankTitle = bankTitle;
    this.bannerContainer = bannerContainer;
    this.belowCardVerticalLine = belowCardVerticalLine;
    this.birthdayBashContainer = birthdayBashContainer;
    this.birthdayBg = birthdayBg;
    this.birthdayCard = birthdayCard;
    this.bottomServiceInfoContainer = bottomServiceInfoContainer;
    this.cardBgImg = cardBgImg;
    this.cardsIcon = cardsIcon;
    this.cardsStatmentContainer = cardsStatmentContainer;
    this.cardsText = cardsText;
    this.closeBtn = closeBtn;
    this.collapsingToolbar = collapsingToolbar;
    this.confettiView = confettiView;
    this.customerName = customerName;
    this.digitalServiceList = digitalServiceList;
    this.digitalServiceTitle = digitalServiceTitle;
    this.dotsIndicator = dotsIndicator;
    this.drawerLayout = drawerLayout;
    this.happyBirthday = happyBirthday;
    this.hideAccount = hideAccount;
    this.hideAmount = hideAmount;
    this.menuIcon = menuIcon;
    this.navigationView = navigationView;
    this.nestedView = nestedView;
    this.notificationIcon = notificationIcon;
    this.recentTrasTitle = recentTrasTitle;
    this.savingAccountBalance = savingAccountBalance;
    this.savingAccountType = savingAccountType;
    this.shimmerViewContainer = shimmerViewContainer;
    this.statementIcon = statementIcon;
    this.statementText = statementText;
    this.thankYou = thankYou;
    this.transactionList = transactionList;
    this.verticalLine = verticalLine;
    this.viewAll = viewAll;
    this.viewPager = viewPager;
    this.wishes = wishes;
  }

  /**
   * Returns the top of the bound tree; every view field is this view or one found beneath it.
   */
  public DrawerLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates without a parent, so no container supplies layout parameters for the root and the
   * result is not attached anywhere; the caller attaches getRoot itself.
   */
  public static HomepageActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent must be non-null, since it is added to directly; with a
   * parent and false, the parent only supplies layout parameters for the root.
   */
  public static HomepageActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot: with true, LayoutInflater returns the parent instead
    // of the new root, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.homepage_activity, parent, false);
    // Adding the view here, after inflation, keeps root pointing at the inflated DrawerLayout
    // while still attaching it when asked.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception is thrown with the root
    // already added to the parent.
    return bind(root);
  }

  /**
   * Resolves each required child of rootView by ID and fails on the first absent one. A view
   * present under the right ID but of another type makes its cast throw ClassCastException
   * instead. Example: if account_card is found but account_card_view is not, the search stops
   * there and the message names account_card_view, even if later IDs are missing too.
   */
  public static HomepageActivityBinding bind(View rootView) {
    // Holds the ID currently being looked up; each step assigns it before searching, so after a
    // break it names exactly the view that was not found.
    int id;
    // Labeled block: a break leaves it with id set, skips the constructor call and falls through
    // to the exception; only the return inside exits normally. The label shares its name with the
    // later String variable, which Java allows because labels and variables are separate
    // namespaces.
    missingId: {
      id = R.id.account_card;
      // findViewById searches rootView and all its descendants; if an ID is used more than once,
      // only one matching view is returned.
      MaterialCardView accountCard = (MaterialCardView) rootView.findViewById(id);
      if (accountCard == null) {
        break missingId;
      }

      id = R.id.account_card_view;
      RelativeLayout accountCardView = (RelativeLayout) rootView.findViewById(id);
      if (accountCardView == null) {
        break missingId;
      }

      id = R.id.account_number;
      TextView accountNumber = (TextView) rootView.findViewById(id);
      if (accountNumber == null) {
        break missingId;
      }

      id = R.id.account_number_text;
      TextView accountNumberText = (TextView) rootView.findViewById(id);
      if (accountNumberText == null) {
        break missingId;
      }

      id = R.id.bank_logo;
      ImageView bankLogo = (ImageView) rootView.findViewById(id);
      if (bankLogo == null) {
        break missingId;
      }

      id = R.id.bank_name;
      TextView bankName = (TextView) rootView.findViewById(id);
      if (bankName == null) {
        break missingId;
      }

      id = R.id.bank_title;
      LinearLayout bankTitle = (LinearLayout) rootView.findViewById(id);
      if (bankTitle == null) {
        break missingId;
      }

      id = R.id.banner_container;
      ConstraintLayout bannerContainer = (ConstraintLayout) rootView.findViewById(id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.below_card_vertical_line;
      View belowCardVerticalLine = rootView.findViewById(id);
      if (belowCardVerticalLine == null) {
        break missingId;
      }

      id = R.id.birthday_bash_container;
      RelativeLayout birthdayBashContainer = (RelativeLayout) rootView.findViewById(id);
      if (birthdayBashContainer == null) {
        break missingId;
      }

      id = R.id.birthday_bg;
      ImageView birthdayBg = (ImageView) rootView.findViewById(id);
      if (birthdayBg == null) {
        break missingId;
      }

      id = R.id.birthday_card;
      MaterialCardView birthdayCard = (MaterialCardView) rootView.findViewById(id);
      if (birthdayCard == null) {
        break missingId;
      }

      id = R.id.bottom_service_info_container;
      MaterialCardView bottomServiceInfoContainer = (MaterialCardView) rootView.findViewById(id);
      if (bottomServiceInfoContainer == null) {
        break missingId;
      }

      id = R.id.card_bg_img;
      ImageView cardBgImg = (ImageView) rootView.findViewById(id);
      if (cardBgImg == null) {
        break missingId;
      }

      id = R.id.cards_icon;
      ImageView cardsIcon = (ImageView) rootView.findViewById(id);
      if (cardsIcon == null) {
        break missingId;
      }

      id = R.id.cards_statment_container;
      LinearLayout cardsStatmentContainer = (LinearLayout) rootView.findViewById(id);
      if (cardsStatmentContainer == null) {
        break missingId;
      }

      id = R.id.cards_text;
      TextView cardsText = (TextView) rootView.findViewById(id);
      if (cardsText == null) {
        break missingId;
      }

      id = R.id.close_btn;
      TextView closeBtn = (TextView) rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.confettiView;
      ConfettiView confettiView = (ConfettiView) rootView.findViewById(id);
      if (confettiView == null) {
        break missingId;
      }

      id = R.id.customer_name;
      TextView customerName = (TextView) rootView.findViewById(id);
      if (customerName == null) {
        break missingId;
      }

      // The ID keeps its double underscore; renaming it in the layout requires changing this
      // reference too, since the R constant is named after it.
      id = R.id.digital_service__list;
      RecyclerView digitalServiceList = (RecyclerView) rootView.findViewById(id);
      if (digitalServiceList == null) {
        break missingId;
      }

      id = R.id.digital_service_title;
      TextView digitalServiceTitle = (TextView) rootView.findViewById(id);
      if (digitalServiceTitle == null) {
        break missingId;
      }

      id = R.id.dots_indicator;
      DotsIndicator dotsIndicator = (DotsIndicator) rootView.findViewById(id);
      if (dotsIndicator == null) {
        break missingId;
      }

      // The drawer is the root itself, so there is no lookup or null check; if the layout's root
      // is not a DrawerLayout, this cast throws ClassCastException before any later ID is checked.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.happy_birthday;
      TextView happyBirthday = (TextView) rootView.findViewById(id);
      if (happyBirthday == null) {
        break missingId;
      }

      id = R.id.hide_account;
      ImageView hideAccount = (ImageView) rootView.findViewById(id);
      if (hideAccount == null) {
        break missingId;
      }

      id = R.id.hide_amount;
      ImageView hideAmount = (ImageView) rootView.findViewById(id);
      if (hideAmount == null) {
        break missingId;
      }

      id = R.id.menu_icon;
      ImageView menuIcon = (ImageView) rootView.findViewById(id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.navigation_view;
      NavigationView navigationView = (NavigationView) rootView.findViewById(id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.nested_view;
      NestedScrollView nestedView = (NestedScrollView) rootView.findViewById(id);
      if (nestedView == null) {
        break missingId;
      }

      id = R.id.notification_icon;
      ImageView notificationIcon = (ImageView) rootView.findViewById(id);
      if (notificationIcon == null) {
        break missingId;
      }

      id = R.id.recent_tras_title;
      TextView recentTrasTitle = (TextView) rootView.findViewById(id);
      if (recentTrasTitle == null) {
        break missingId;
      }

      id = R.id.saving_account_balance;
      TextView savingAccountBalance = (TextView) rootView.findViewById(id);
      if (savingAccountBalance == null) {
        break missingId;
      }

      id = R.id.saving_account_type;
      TextView savingAccountType = (TextView) rootView.findViewById(id);
      if (savingAccountType == null) {
        break missingId;
      }

      id = R.id.shimmer_view_container;
      // Found as a plain View because it is the root of an included layout; that view is handed to
      // ShimmerLayoutBinding.bind rather than stored directly.
      View shimmerViewContainer = rootView.findViewById(id);
      if (shimmerViewContainer == null) {
        break missingId;
      }
      // Runs before statement_icon and the IDs after it are checked, so any exception from the
      // nested bind surfaces ahead of a missing later view.
      ShimmerLayoutBinding binding_shimmerViewContainer = ShimmerLayoutBinding.bind(shimmerViewContainer);

      id = R.id.statement_icon;
      ImageView statementIcon = (ImageView) rootView.findViewById(id);
      if (statementIcon == null) {
        break missingId;
      }

      id = R.id.statement_text;
      TextView statementText = (TextView) rootView.findViewById(id);
      if (statementText == null) {
        break missingId;
      }

      id = R.id.thank_you;
      TextView thankYou = (TextView) rootView.findViewById(id);
      if (thankYou == null) {
        break missingId;
      }

      id = R.id.transaction_list;
      RecyclerView transactionList = (RecyclerView) rootView.findViewById(id);
      if (transactionList == null) {
        break missingId;
      }

      id = R.id.vertical_line;
      View verticalLine = rootView.findViewById(id);
      if (verticalLine == null) {
        break missingId;
      }

      id = R.id.view_all;
      TextView viewAll = (TextView) rootView.findViewById(id);
      if (viewAll == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = (ViewPager2) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.wishes;
      TextView wishes = (TextView) rootView.findViewById(id);
      if (wishes == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; rootView is cast again for rootLayout, giving
      // the same object as drawerLayout.
      return new HomepageActivityBinding((DrawerLayout) rootView, accountCard, accountCardView,
          accountNumber, accountNumberText, bankLogo, bankName, bankTitle, bannerContainer,
          belowCardVerticalLine, birthdayBashContainer, birthdayBg, birthdayCard,
          bottomServiceInfoContainer, cardBgImg, cardsIcon, cardsStatmentContainer, cardsText,
          closeBtn, collapsingToolbar, confettiView, customerName, digitalServiceList,
          digitalServiceTitle, dotsIndicator, drawerLayout, happyBirthday, hideAccount, hideAmount,
          menuIcon, navigationView, nestedView, notificationIcon, recentTrasTitle,
          savingAccountBalance, savingAccountType, binding_shimmerViewContainer, statementIcon,
          statementText, thankYou, transactionList, verticalLine, viewAll, viewPager, wishes);
    }
    // Turns the numeric ID left by the break into its resource name, in the form
    // package:type/entry, so the message identifies the view; this runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so callers need no throws clause; for a missing
    // bank_logo, the message ends in id/bank_logo.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
