/*
 * Runs the signed-in home screen. It shows the first saving account with masked number and
 * balance, the recent transactions, a grid of enabled service shortcuts, an optional
 * auto-scrolling banner and a side drawer with profile, PIN, social and info actions. In onCreate,
 * fetchAllAccountDetails starts a chain of callbacks: on success it stores the account lists,
 * fetchMiniStatement loads the first saving account into accountDetail and requests its statement,
 * and setupBalanceViews then fills the balance card from that same accountDetail. Dialog buttons
 * come back through onDialogAction and service tiles through onMessage; both route to logout,
 * validation screens or feature screens. Most state, including theme colours, flags, encrypted
 * identifiers and cached responses, is read from and written to AppPreferences, with encrypted
 * values passed through displayFormatter.
 */
package com.altetix.cedge.cedge.new_activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.altetix.cedge.cedge.activity.BankProducts;
import com.altetix.cedge.cedge.activity.FAQ;
import com.altetix.cedge.cedge.activity.NAP;
import com.altetix.cedge.cedge.activity.NAS;
import com.altetix.cedge.cedge.autologout1.BA;
import com.altetix.cedge.cedge.model.AccountStatementDTO;
import com.altetix.cedge.cedge.model.AllAccountDetailRes;
import com.altetix.cedge.cedge.model.AllAccountDetailsResponse;
import com.altetix.cedge.cedge.model.BankDetailsResponse;
import com.altetix.cedge.cedge.model.DigitalServiceItem;
import com.altetix.cedge.cedge.validation_activity.AadharValidationActivity;
import com.altetix.cedge.cedge.validation_activity.SecurityQuestionActivity;
import com.altetix.cedge.cedge.validation_activity.ValidateDebitCardActivity;
import com.altetix.mzrb.mzrb.R;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResult;
import unnamed.AdvertisementAdapter;
import unnamed.AccountSessionHelper;
import unnamed.ApiEndpoint;
import unnamed.AppPreferences;
import androidx.activity.OnBackPressedCallback;
import unnamed.BankApiClient;
import unnamed.ValueChecker;
import unnamed.DialogActionListener;
import unnamed.DialogHelper;
import unnamed.DialogUtils;
import unnamed.DisplayFormatter;
import unnamed.HomepageActivityBinding;
import unnamed.IncludedBinding;
import unnamed.LogoHelper;
import unnamed.MessageListener;
import unnamed.PinExtraKey;
import unnamed.ApiCallback;
import unnamed.ResponseLogger;
import unnamed.ServiceAdapter;
import unnamed.ServiceCategory;
import androidx.activity.result.contract.ActivityResultContracts;
import unnamed.StatementAdapter;
import unnamed.ThemeHelper;

/**
 * Implements three listener interfaces. The navigation callback does nothing; MessageListener
 * receives tile names from ServiceAdapter; DialogActionListener receives dialog choices from
 * DialogHelper, which is handed this activity as context.
 */
public class HomePageActivity extends BA
        implements NavigationView.OnNavigationItemSelectedListener, MessageListener, DialogActionListener {

    // Bindings
    private HomepageActivityBinding binding;
    /**
     * Binding for the navigation drawer's header view. It is bound in onCreate from header index
     * 0, and nearly all drawer buttons live there rather than in menu items.
     */
    private IncludedBinding includedBinding;

    // Utils
    private final LogoHelper logoHelper = new LogoHelper();
    private final DisplayFormatter displayFormatter = new DisplayFormatter();
    /**
     * Answers every service-availability, non-empty, year and birthday check in this class;
     * despite the field name, it is consulted far beyond device state.
     */
    private final ValueChecker deviceStateChecker = new ValueChecker();
    private final ThemeHelper themeHelper = new ThemeHelper();


    /**
     * Main-looper handler that drives the banner auto-scroll. It is created only in setupBanner,
     * so it stays null when there is no advertisement data, which is why onDestroy checks it
     * before clearing callbacks.
     */
    private Handler autoScrollHandler;
    /**
     * Index of the next banner page to show. It wraps to 0 once it reaches the adapter's item
     * count.
     */
    private int currentPage = 0;

    private final Gson gson = new Gson();
    private final BankApiClient apiClient = new BankApiClient();
    private DrawerLayout drawerLayout;
    private ImageView menuIcon;
    /**
     * Starts as an empty object and is replaced by loadFirstSavingAccount inside
     * fetchMiniStatement. The balance card and both eye toggles read it, so setupBalanceViews must
     * run after that replacement.
     */
    private AllAccountDetailRes accountDetail = new AllAccountDetailRes();
    private final DialogHelper dialogHelper = new DialogHelper();
    private final AccountSessionHelper sessionHelper = new AccountSessionHelper();
    /**
     * Holds the terms dialog currently on screen, so a second open or the close icon can dismiss
     * it first.
     */
    private AlertDialog termsDialog;
    /**
     * Terms text loaded once in onCreate and reused every time the terms dialog is built.
     */
    private String termsText = "";
    private final ResponseLogger responseLogger = new ResponseLogger();
    /**
     * Service tiles for the home grid. They are filled by buildDigitalServices and must exist
     * before setupContent hands the list to ServiceAdapter.
     */
    private List<DigitalServiceItem> digitalServices;

    /**
     * The three launchers start the TPIN-reset validation screens. Each result handler feeds the
     * same handleTpinResult path.
     */
    private final ActivityResultLauncher<Intent> aadharLauncher;
    private final ActivityResultLauncher<Intent> securityQuestionLauncher;
    private final ActivityResultLauncher<Intent> debitCardLauncher;
    /**
     * Set to this activity in onCreate. It is used as the Context for preferences, dialogs and
     * intents everywhere, so no helper may be called before onCreate assigns it.
     */
    private Context context;

    /**
     * The result launchers are registered while the activity is being constructed, because
     * registerForActivityResult must be called before the activity reaches the STARTED state.
     */
    public HomePageActivity() {
        // Register the result launchers
        aadharLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), this::onAadharResult);

        securityQuestionLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), this::onSecurityQuestionResult);

        debitCardLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), this::onDebitCardResult);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Shows a progress dialog before the layout is even set. The account fetch chain hides it
        // later, in setupBalanceViews or in any of the failure branches.
        DialogUtils.showProgress(this);
        // Inflate root layout
        binding = HomepageActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The header view must be bound before setupHeader, setupUserInfo, setupSocialLinks and
        // applyServiceVisibility run, because all of them touch includedBinding.
        includedBinding = IncludedBinding.bind(binding.navigationView.getHeaderView(0));
        // Initialize termsText
        termsText = AppPreferences.getTermsAndCondition(context);
        // Create back press callback
        OnBackPressedCallback backPressCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Close the drawer if it is open, otherwise ask to log out
                if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                    drawerLayout.closeDrawer(GravityCompat.END);

                } else {
                    // The "Logout" label is the action string that onDialogAction matches to end
                    // the session.
                    dialogHelper.showTwoButtonAlert(context, "Do you really want to log out?", "Logout", "Cancel", R.drawable.logout_icon, "");
                }
            }
        };


        startShimmer();
        // Runs asynchronously. The methods after it build the static parts of the screen while the
        // account request is in flight.
        fetchAllAccountDetails();
        // Must run before setupContent, which passes digitalServices straight into the grid
        // adapter.
        buildDigitalServices();
        saveFeatureFlags();
        Log.i("allServices", "user services loaded");
        // Assigns drawerLayout, which the back callback registered below and the logout path both
        // dereference.
        setupDrawerAndNavigation();
        setupToolbarColors();
        setupHeader();
        setupContent();
        // Register the back press callback
        getOnBackPressedDispatcher().addCallback(
                this,
                backPressCallback
        );
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.shimmerViewContainer.getRoot().stopShimmer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restart the shimmer animation when the activity is visible on the screen.
        binding.shimmerViewContainer.getRoot().startShimmer();
    }

    @Override
    protected void onDestroy() {
        if (autoScrollHandler != null) {
            autoScrollHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Reloads the drawer avatar every time the activity becomes visible, so a picture saved on
     * another screen shows after returning. An empty or blank stored image falls back to the
     * bundled profile icon.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!AppPreferences.getUserProfileImage(context).trim().isEmpty()) {
            loadProfileImage();
        } else {
            Glide.with(context)
                    .load(R.drawable.profileicon)
                    .into(includedBinding.profileImage);
        }
    }

    private void startShimmer() {
        //start shimmer effect
        binding.shimmerViewContainer.getRoot().startShimmer();
    }

    /**
     * Checks nine service categories in a fixed order and adds a tile for each one that has any
     * active service. Grid order therefore follows this sequence, and a category with nothing
     * active is left out entirely. The bill-pay and SARVATRA_BBPS tiles reuse the same icon. Each
     * tile carries the category name, which ServiceAdapter later reports back through onMessage.
     */
    private void buildDigitalServices() {
        // Build the list of enabled digital services
        digitalServices = new ArrayList<>();
        if (deviceStateChecker.hasAnyServiceActive(context, ServiceCategory.PAYMENT.getCategoryId())) {
            digitalServices.add(new DigitalServiceItem(
                    ContextCompat.getDrawable(this, R.drawable.fund_transfer_icon),
                    ServiceCategory.PAYMENT.getName(),
                    ServiceCategory.PAYMENT.getCategoryId()));
        }
        if (deviceStateChecker.hasAnyServiceActive(context, ServiceCategory.QUICK_TRANSFER.getCategoryId())) {
            digitalServices.add(new DigitalServiceItem(ContextCompat.getDrawable(
                    this, R.drawable.quick_transfer_icon), ServiceCategory.QUICK_TRANSFER.getName(),
                    ServiceCategory.QUICK_TRANSFER.getCategoryId()));
        }
        if (deviceStateChecker.hasAnyServiceActive(context, ServiceCategory.BILL_PAY_RECHARGE_UTILITY.getCategoryId())) {
            digitalServices.add(new DigitalServiceItem(
                    ContextCompat.getDrawable(this, R.drawable.new_bill_pay_iocn),
                    ServiceCategory.BILL_PAY_RECHARGE_UTILITY.getName(),
                    ServiceCategory.BILL_PAY_RECHARGE_UTILITY.getCategoryId()));
        }
        if (deviceStateChecker.hasAnyServiceActive(context, ServiceCategory.SARVATRA_BBPS.getCategoryId())) {
            digitalServices.add(new DigitalServiceItem(
                    ContextCompat.getDrawable(this, R.drawable.new_bill_pay_iocn),
                    ServiceCategory.SARVATRA_BBPS.getName(),
                    ServiceCategory.SARVATRA_BBPS.getCategoryId()));
        }
        if (deviceStateChecker.hasAnyServiceActive(context, ServiceCategory.E_SERVICE.getCategoryId())) {
            digitalServices.add(new DigitalServiceItem(ContextCompat.getDrawable(
                    this, R.drawable.e_services_icon), ServiceCategory.E_SERVICE.getName(),
                    ServiceCategory.E_SERVICE.getCategoryId()));
        }
        if (deviceStateChecker.hasAnyServiceActive(context, ServiceCategory.DEPOSIT.getCategoryId())) {
            digitalServices.add(new DigitalServiceItem(
                    ContextCompat.getDrawable(this, R.drawable.e_deposits_icon),
                    ServiceCategory.DEPOSIT.getName(),
                    ServiceCategory.DEPOSIT.getCategoryId()));
        }
        if (deviceStateChecker.hasAnyServiceActive(context, ServiceCategory.LOAN.getCategoryId())) {
            digitalServices.add(new DigitalServiceItem(
                    ContextCompat.getDrawable(this, R.drawable.loans_icon),
                    ServiceCategory.LOAN.getName(),
                    ServiceCategory.LOAN.getCategoryId()));
        }
        if (deviceStateChecker.hasAnyServiceActive(context, ServiceCategory.ENQUIRE.getCategoryId())) {
            digitalServices.add(new DigitalServiceItem(
                    ContextCompat.getDrawable(this, R.drawable.enquires_icon),
                    ServiceCategory.ENQUIRE.getName(),
                    ServiceCategory.ENQUIRE.getCategoryId()));
        }
        if (deviceStateChecker.hasAnyServiceActive(context, ServiceCategory.REQUEST.getCategoryId())) {
            digitalServices.add(new DigitalServiceItem(
                    ContextCompat.getDrawable(this, R.drawable.service_request_icon),
                    ServiceCategory.REQUEST.getName(),
                    ServiceCategory.REQUEST.getCategoryId()));
        }
    }

    /**
     * Colours the status bar and header gradients from the stored bank shades. Color.parseColor
     * throws if a stored shade is not a valid colour string, so these preferences must hold valid
     * colour values.
     */
    private void setupHeader() {
        // Set status bar color
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor(AppPreferences.getBankDarkerShade(context)));
        binding.bankLogo.setImageResource(logoHelper.getLogoResource(context));
        // Posted rather than called directly so loadLogo runs after onCreate's layout work, once
        // the logo view is attached. The static resource set on the line above shows until then.
        binding.bankLogo.post(this::loadLogo);
        String bankname;
        // A rectangular logo leaves the name text empty. Any other logo_shape value shows the
        // decrypted bank name beside the logo.
        if (getString(R.string.logo_shape).equalsIgnoreCase("rectangle")) {
            bankname = "";
        } else {
            bankname = displayFormatter.decryptWithKey(context, AppPreferences.getAppBankName(context));
        }
        binding.bankName.setText(bankname);
        binding.collapsingToolbar.setBackground(
                themeHelper.createGradient(context,
                        AppPreferences.getBankDarkerShade(context),
                        AppPreferences.getBankLighterShade(context))
        );
        includedBinding.headerBackground.setBackground(
                themeHelper.createGradient(context,
                        AppPreferences.getBankDarkerShade(context),
                        AppPreferences.getBankLighterShade(context))
        );
        // Apply background color
        binding.nestedView.setBackgroundColor(Color.parseColor(AppPreferences.getBankLighterShade(context)));
    }

    /**
     * Builds the grid, the birthday banner, and the advertisement banner or its fallback. Both
     * banner branches end up calling applyServiceVisibility, the banner branch through
     * setupBanner.
     */
    private void setupContent() {
        // Digital services grid
        binding.digitalServiceList.setLayoutManager(new GridLayoutManager(this, 4));
        ServiceAdapter serviceAdapter = new ServiceAdapter(context, digitalServices, this);
        binding.digitalServiceList.setAdapter(serviceAdapter);
        // Birthday wish
        if (deviceStateChecker.isServiceListed(context, "MOB_NF_BIRTHDAY_WISHES") &&
                !AppPreferences.getBirthdayCalledYear(context).equalsIgnoreCase(deviceStateChecker.getCurrentYear(context))) {
            if (deviceStateChecker.isDobToday(displayFormatter.decryptWithKey(context, AppPreferences.getDob(context)))) {
                showBirthdayWish();
            }
        }
        if (deviceStateChecker.isNotEmpty(AppPreferences.getBankAdvisetmentData(context))) {
            setupBanner();
            binding.bannerContainer.setVisibility(View.VISIBLE);
        } else {
            binding.bannerContainer.setVisibility(View.GONE);
            applyServiceVisibility();
        }
        // Enable nested scrolling only when the root is taller than the scroll view
        binding.nestedView.post(this::updateNestedScrolling);
        // Adds the underline flag on top of the existing paint flags with a bitwise OR, so earlier
        // flags such as anti-aliasing are kept.
        binding.viewAll.setPaintFlags(binding.viewAll.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        applyAccountColors();
    }

    /**
     * Besides sizing the drawer, this colours it, fills the user block and, through
     * setupSocialLinks, attaches every click listener on the home screen and in the drawer.
     */
    private void setupDrawerAndNavigation() {
        // Find the DrawerLayout
        drawerLayout = binding.drawerLayout;
        // Set custom button click listener
        menuIcon = binding.menuIcon;
        menuIcon.setOnClickListener(this::onToggleDrawer);
        // Calculate drawer width dynamically
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The cast truncates. For example, a 1080-pixel-wide screen gives an 864-pixel drawer, and
        // 1081 gives 864 as well.
        int drawerWidth = (int) (screenWidth * 0.8); // 80% of screen width
        // Apply the width to the navigation drawer
        binding.navigationView.getLayoutParams().width = drawerWidth;
        // Needed because changing the LayoutParams width in place does not trigger a new layout
        // pass by itself.
        binding.navigationView.requestLayout();
        binding.navigationView.setNavigationItemSelectedListener(this);
        applyThemeColors();
        setupUserInfo();
        setupSocialLinks();
    }

    /**
     * The drawer is anchored at GravityCompat.END, and every open, close and check in this class
     * uses that same edge.
     */
    private void onToggleDrawer(View view) {
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END); // close if open
        } else {
            drawerLayout.openDrawer(GravityCompat.END); // open if closed
        }
    }

    private void setupToolbarColors() {
        binding.collapsingToolbar.setCollapsedTitleTextColor(Color.parseColor(AppPreferences.getBankDarkerShade(context)));
        binding.collapsingToolbar.setExpandedTitleColor(ContextCompat.getColor(context, android.R.color.transparent));
    }

    /**
     * Called from the account fetch chain once accountDetail holds the first saving account. Tag 0
     * means hidden and 1 means shown. These tags are first set here, and the toggle listeners are
     * attached here as well, so the toggles always find a tag. The number starts masked to its
     * last four digits, and the balance starts in the form formatAmount gives with true. Hiding
     * the progress dialog here ends the wait that began in onCreate.
     */
    private void setupBalanceViews() {
        binding.hideAmount.setImageResource(R.drawable.eye_hide_icon);
        binding.hideAccount.setImageResource(R.drawable.eye_hide_icon);
        binding.hideAmount.setTag(0);
        binding.hideAccount.setTag(0);
        binding.accountNumber.setText(displayFormatter.maskAllButLastFour(accountDetail.getAccountNumber()));
        binding.savingAccountBalance.setText(displayFormatter.formatAmount(accountDetail.getAvailableBalance(), true));
        // On click toggles
        binding.savingAccountBalance.setOnClickListener(this::onBalanceToggle);
        binding.accountNumber.setOnClickListener(this::onAccountNumberToggle);
        binding.savingAccountType.setOnClickListener(this::onBalanceToggleFromType);
        binding.accountNumberText.setOnClickListener(this::onAccountNumberToggleFromText);
        binding.hideAccount.setOnClickListener(this::onAccountNumberToggleFromIcon);
        binding.hideAmount.setOnClickListener(this::onBalanceToggleFromIcon);
        DialogUtils.hideProgress();
    }

    private void onBalanceToggle(View view) {
        toggleBalanceVisibility(binding.hideAmount);
    }

    private void onBalanceToggleFromType(View view) {
        toggleBalanceVisibility(binding.hideAmount);
    }

    private void onBalanceToggleFromIcon(View view) {
        toggleBalanceVisibility(binding.hideAmount);
    }

    private void onAccountNumberToggle(View view) {
        toggleAccountNumberVisibility(binding.hideAccount);
    }

    private void onAccountNumberToggleFromText(View view) {
        toggleAccountNumberVisibility(binding.hideAccount);
    }

    private void onAccountNumberToggleFromIcon(View view) {
        toggleAccountNumberVisibility(binding.hideAccount);
    }

    /**
     * Fills the drawer header with the decrypted first name, the avatar, and the last login time
     * formatted into the text_lastlogin string.
     */
    private void setupUserInfo() {
        includedBinding.userNameText.setText(displayFormatter.decryptWithKey(context, AppPreferences.getUserFirstName(context)));
        if (!AppPreferences.getUserProfileImage(context).trim().isEmpty()) {
            loadProfileImage();
        } else {
            Glide.with(context)
                    .load(R.drawable.profileicon)
                    .into(includedBinding.profileImage);
        }
        includedBinding.lastLoginText.setText(getString(R.string.text_lastlogin, AppPreferences.getLogLastTime(context)));
    }

    /**
     * Reveals each social button only when the decrypted bank response holds a non-empty URL for
     * it. The heading and divider are shown if at least one button is visible and hidden again
     * when all are gone. After that, the method attaches the click listeners for shortcuts, the
     * notification icon and all drawer items, whatever the social outcome.
     */
    private void setupSocialLinks() {
        int socialVisible = 0;
        // The products button, follow-us text and balance row appear only for a stored count that
        // is non-null, non-empty and not "0". Otherwise they keep their layout visibility.
        if (AppPreferences.getProductListCount(context) != null) {
            String productCount = AppPreferences.getProductListCount(context);
            if (!productCount.equalsIgnoreCase("0") && !productCount.isEmpty()) {
                includedBinding.productsButton.setVisibility(View.VISIBLE);
                includedBinding.followUsText.setVisibility(View.VISIBLE);
                includedBinding.balanceDetailsRow.setVisibility(View.VISIBLE);// Show the Products Button
            }
        }
        // The bank response is stored encrypted. It is decrypted and parsed on each call, and the
        // parsed object is captured by the click lambdas below.
        BankDetailsResponse getResponse = gson.fromJson(displayFormatter.decryptWithKey(context, AppPreferences.getBankResponse(context)), BankDetailsResponse.class);
        if (deviceStateChecker.isNotEmpty(getResponse) && deviceStateChecker.isNotEmpty(getResponse.getBankURLs())) {
            if (deviceStateChecker.isNotEmpty(getResponse.getBankURLs().getFacebookUrl())) {
                includedBinding.facebookButton.setVisibility(View.VISIBLE);
                includedBinding.facebookButton.setOnClickListener(v -> onFacebookClick(getResponse, v));
                socialVisible = 1;
            } else {
                includedBinding.facebookButton.setVisibility(View.GONE);
            }
            if (deviceStateChecker.isNotEmpty(getResponse.getBankURLs().getInstagramUrl())) {
                includedBinding.instagramButton.setOnClickListener(v -> onInstagramClick(getResponse, v));
                includedBinding.instagramButton.setVisibility(View.VISIBLE);
                socialVisible = 1;
            } else {
                includedBinding.instagramButton.setVisibility(View.GONE);
            }
            if (deviceStateChecker.isNotEmpty(getResponse.getBankURLs().getLinkedinUrl())) {
                includedBinding.linkedinButton.setVisibility(View.VISIBLE);
                includedBinding.linkedinButton.setOnClickListener(v -> onLinkedInClick(getResponse, v));
                socialVisible = 1;
            } else {
                includedBinding.linkedinButton.setVisibility(View.GONE);
            }
            if (deviceStateChecker.isNotEmpty(getResponse.getBankURLs().getTwitterUrl())) {
                includedBinding.twitterButton.setVisibility(View.VISIBLE);
                includedBinding.twitterButton.setOnClickListener(v -> onTwitterClick(getResponse, v));
                socialVisible = 1;
            } else {
                includedBinding.twitterButton.setVisibility(View.GONE);
            }
            if (deviceStateChecker.isNotEmpty(getResponse.getBankURLs().getYoutubeURL())) {
                includedBinding.youtubeButton.setVisibility(View.VISIBLE);
                includedBinding.youtubeButton.setOnClickListener(v -> onYouTubeClick(getResponse, v));
                socialVisible = 1;
            } else {
                includedBinding.youtubeButton.setVisibility(View.GONE);
            }
            // socialVisible acts as a flag: any single URL sets it to 1, which is enough to show
            // the heading and divider.
            if (socialVisible == 1) {
                includedBinding.socialHeading.setVisibility(View.VISIBLE);
                includedBinding.socialDivider.setVisibility(View.VISIBLE);
            }
            if (includedBinding.facebookButton.getVisibility() == View.GONE &&
                    includedBinding.facebookButton.getVisibility() == View.GONE &&
                    includedBinding.instagramButton.getVisibility() == View.GONE &&
                    includedBinding.linkedinButton.getVisibility() == View.GONE &&
                    includedBinding.twitterButton.getVisibility() == View.GONE &&
                    includedBinding.youtubeButton.getVisibility() == View.GONE) {
                includedBinding.socialHeading.setVisibility(View.GONE);
                includedBinding.socialDivider.setVisibility(View.GONE);
            }
        } else {
            includedBinding.facebookButton.setVisibility(View.GONE);
            includedBinding.instagramButton.setVisibility(View.GONE);
            includedBinding.linkedinButton.setVisibility(View.GONE);
            includedBinding.twitterButton.setVisibility(View.GONE);
            includedBinding.youtubeButton.setVisibility(View.GONE);
            includedBinding.socialDivider.setVisibility(View.GONE);
            includedBinding.socialHeading.setVisibility(View.GONE);
        }
        binding.viewAll.setOnClickListener(this::onViewAllClick);
        View.OnClickListener cardsClickListener = this::onCardsIconClick;
        View.OnClickListener statementIconClickListener = this::onStatementClick;
        // Cards click
        binding.cardsIcon.setOnClickListener(cardsClickListener);
        binding.cardsText.setOnClickListener(cardsClickListener);
        // Statement click
        binding.statementIcon.setOnClickListener(statementIconClickListener);
        binding.statementText.setOnClickListener(statementIconClickListener);
        // Notification click
        binding.notificationIcon.setOnClickListener(this::onNotificationIconClick);
        // Drawer closing
        includedBinding.drawerCloseButton.setOnClickListener(this::onDrawerCloseClick);
        includedBinding.userNameText.setOnClickListener(this::onUserNameClick);
        // Menu item clicks
        includedBinding.logoutButton.setOnClickListener(this::onLogoutClick);
        includedBinding.profileArea.setOnClickListener(this::closeDrawer);
        includedBinding.profileButton.setOnClickListener(this::onProfileClick);
        includedBinding.changeMpinButton.setOnClickListener(this::onChangeMpinClick);
        includedBinding.changeTpinButton.setOnClickListener(this::onChangeTpinClick);
        includedBinding.languageButton.setOnClickListener(this::onLanguageClick);
        includedBinding.websiteButton.setOnClickListener(this::onWebsiteClick);
        includedBinding.termsButton.setOnClickListener(this::onTermsClickFromButton);
        includedBinding.faqButton.setOnClickListener(this::onFaqClick);
        includedBinding.productsButton.setOnClickListener(this::onProductsClick);
        includedBinding.forgetTpinButton.setOnClickListener(this::onForgetTpinClick);
    }

    /**
     * The four shortcut handlers below work the same way. Each disables its views, starts the
     * screen, and re-enables them 3000 ms later through a Handler on the calling thread's looper,
     * so rapid taps cannot launch the screen twice.
     */
    private void onViewAllClick(View view) {
        // Disable button to prevent multiple clicks
        binding.viewAll.setEnabled(false);
        openAccountSummary();
        // Re-enable after 3 seconds
        new Handler().postDelayed(this::enableViewAll, 3000);
    }

    private void enableViewAll() {
        // Re-enable button
        binding.viewAll.setEnabled(true);
    }

    private void onCardsIconClick(View view) {
        // Disable button to prevent multiple clicks
        binding.cardsIcon.setEnabled(false);
        binding.cardsText.setEnabled(false);
        openAtmCard();
        // Re-enable after 3 seconds
        new Handler().postDelayed(this::enableCardButtons, 3000);
    }

    private void enableCardButtons() {
        // Re-enable button
        binding.cardsIcon.setEnabled(true);
        binding.cardsText.setEnabled(true);
    }

    private void onStatementClick(View view) {
        // Disable button to prevent multiple clicks
        binding.statementIcon.setEnabled(false);
        binding.statementText.setEnabled(false);
        openAccountStatement();
        // Re-enable after 3 seconds
        new Handler().postDelayed(this::enableStatementButtons, 3000);
    }

    private void enableStatementButtons() {
        // Re-enable button
        binding.statementIcon.setEnabled(true);
        binding.statementText.setEnabled(true);
    }

    private void onNotificationIconClick(View view) {
        // Disable button to prevent multiple clicks
        binding.notificationIcon.setEnabled(false);
        openNotifications();
        // Re-enable after 3 seconds
        new Handler().postDelayed(this::enableNotificationIcon, 3000);
    }

    private void enableNotificationIcon() {
        // Re-enable button
        binding.notificationIcon.setEnabled(true);
    }

    /**
     * Starts the forgot-TPIN flow. The user either picks a validation method or, when only one is
     * available, goes straight to it.
     */
    private void onForgetTpinClick(View view) {
        // Disable button to prevent multiple clicks
        includedBinding.forgetTpinButton.setEnabled(false);
        showDigitalServicesOrLaunch();
        // Re-enable after 3 seconds
        new Handler().postDelayed(this::enableForgetTpinButton, 3000);
    }

    private void enableForgetTpinButton() {
        // Re-enable button
        includedBinding.forgetTpinButton.setEnabled(true);
    }

    // Handlers for navigation menu
    private void onDrawerCloseClick(View view) {
        drawerLayout.closeDrawer(GravityCompat.END);
    }

    private void onUserNameClick(View view) {
        drawerLayout.closeDrawer(GravityCompat.END);
    }

    private void onLogoutClick(View view) {
        dialogHelper.showTwoButtonAlert(context, "Do you really want to log out?", "Logout", "Cancel", R.drawable.logout_icon, "");
    }

    private void onProductsClick(View view) {
        startActivity(new Intent(this, BankProducts.class));
    }

    private void onTermsClickFromButton(View view) {
        openTermsDialog();
    }

    private void onWebsiteClick(View view) {
        openWebsite();
    }

    private void onFaqClick(View view) {
        startActivity(new Intent(this, FAQ.class));
    }

    /**
     * The language and summary screens share the NAS/NAP activities, and the FromWhichPage extra
     * tells those activities which page to open.
     */
    private void onLanguageClick(View view) {
        Intent intent = new Intent(context, NAP.class);
        intent.putExtra("FromWhichPage", "language");
        startActivity(intent);
    }

    /**
     * Change MPIN and change TPIN start the same PIN activity and differ only in the value put
     * under the SELECT_PIN key.
     */
    private void onChangeMpinClick(View view) {
        Intent intent = new Intent(context, MTPINNumberActivity.class);
        intent.putExtra(PinExtraKey.SELECT_PIN.getValue(), PinExtraKey.Change_MPIN.getValue());
        startActivity(intent);
    }

    private void onChangeTpinClick(View view) {
        Intent intent = new Intent(context, MTPINNumberActivity.class);
        intent.putExtra(PinExtraKey.SELECT_PIN.getValue(), PinExtraKey.Change_TPIN.getValue());
        startActivity(intent);

    }

    private void onProfileClick(View view) {
        openProfile();
    }

    // Social links click handlers
    private void onFacebookClick(BankDetailsResponse getResponse, View view) {
        openFacebook(context, getResponse.getBankURLs().getFacebookUrl());
    }

    private void onInstagramClick(BankDetailsResponse getResponse, View view) {
        openInstagram(getResponse.getBankURLs().getInstagramUrl());
    }

    private void onLinkedInClick(BankDetailsResponse getResponse, View view) {
        openLinkedIn(context, getResponse.getBankURLs().getLinkedinUrl());
    }

    private void onTwitterClick(BankDetailsResponse getResponse, View view) {
        openTwitter(getResponse.getBankURLs().getTwitterUrl());
    }

    private void onYouTubeClick(BankDetailsResponse getResponse, View view) {
        openYouTube(getResponse.getBankURLs().getYoutubeURL());
    }

    /**
     * Runs from a post so both heights are already measured. Nested scrolling is on only when the
     * root is strictly taller. For example, a 2000-pixel root with an 1800-pixel scroll view
     * enables it, while equal heights leave it off.
     */
    private void updateNestedScrolling() {
        int nestedHeight = binding.nestedView.getHeight();
        int rootHeight = binding.getRoot().getHeight();
        binding.nestedView.setNestedScrollingEnabled(rootHeight > nestedHeight);
    }

    private void closeDrawer(View view) {
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        }
    }

    /**
     * Sends the decrypted CIF number and token as JSON, encrypted, to the all-accounts endpoint.
     * The reply is decrypted before any check. A reply that is empty or contains "bad request" in
     * any case gets a generic retry alert, and replies starting with alert or error show their
     * text from index 7 on. Every one of these early returns hides the progress dialog.
     */
    private void fetchAllAccountDetails() {
        DialogUtils.showProgress(context);
        String userCif = displayFormatter.decryptWithKey(context, AppPreferences.getCifNumber(context));
        String token = displayFormatter.decryptWithKey(context, AppPreferences.getToken(context));

        Map<String, String> params = new HashMap<>();
        params.put("cifNumber", userCif);
        params.put("token", token);

        // Convert to a JSON string and encrypt
        String jsonString = new JSONObject(params).toString();
        String encrypted = displayFormatter.encryptWithKey(this.context, jsonString);
        apiClient.sendRequest(this.context, ApiEndpoint.GET_ALL_ACCOUNT_DETAILS_MOB.getPath(), encrypted, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                response = displayFormatter.decryptWithKey(context, response);
                responseLogger.log("getAllAccountDetails", response);
                if (!deviceStateChecker.isNotEmpty(response) || response.toLowerCase().contains("BAD REQUEST".toLowerCase())) {
                    DialogUtils.hideProgress();
                    dialogHelper.showAlertOnUiThread(context, "Action could not be completed. Please retry.", "Try again after sometime", R.drawable.icon_error_symbol, "");
                    return;
                }
                if (response.toLowerCase().startsWith("alert")) {
                    DialogUtils.hideProgress();
                    dialogHelper.showAlertOnUiThread(context, displayFormatter.safeSubstring(response, 7, response.length()), "Ok", R.drawable.icon_error_symbol, "");
                    return;
                }
                if (response.toLowerCase().startsWith("error")) {
                    DialogUtils.hideProgress();
                    dialogHelper.showAlertOnUiThread(context, displayFormatter.safeSubstring(response, 7, response.length()), "Retry Later", R.drawable.icon_error_symbol, "");
                    return;
                }
                // Store the account lists
                AllAccountDetailsResponse getResponse = gson.fromJson(response, AllAccountDetailsResponse.class);
                Log.i("AllAccountDetailsResponse", gson.toJson(getResponse));
                AppPreferences.setAccountListJson(context, response);
                AppPreferences.setAllAccountListNumber(context, displayFormatter.encryptWithKey(context, gson.toJson(getResponse.getAllOpenAccounts())));
                AppPreferences.setSavingAccountNumberList(context, displayFormatter.encryptWithKey(context, gson.toJson(getResponse.getOpenSavingAccounts())));
                AppPreferences.setAllStaffAccounts(context, displayFormatter.encryptWithKey(context, gson.toJson(getResponse.getStaffOpenAccount())));
                AppPreferences.setAllSavingListNumber1(context, displayFormatter.encryptWithKey(context, gson.toJson(getResponse.getOpenSavingAccounts())));
                // Handle saving accounts
                if (deviceStateChecker.isNotEmpty(getResponse.getOpenSavingAccounts())) {
                    AppPreferences.setSavingAccountListJson(context, displayFormatter.encryptWithKey(context, gson.toJson(getResponse.getOpenSavingAccounts())));
                    fetchMiniStatement();
                    setupBalanceViews();
                } else {
                    // The "Close" button label on this alert is one of the actions onDialogAction
                    // treats as logout.
                    dialogHelper.showAlertOnUiThread(context, "We’re sorry, but we couldn’t retrieve any account data at the moment. Please contact your branch for assistance", "Close", R.drawable.icon_error_symbol, "");
                }
            }

            @Override
            public void onFailure(SpannableString errorMessage) {
                DialogUtils.hideProgress();
                // The "Try Again Later" label used by both failure alerts is also matched in
                // onDialogAction as a logout action.
                dialogHelper.showSpannableAlert(context, errorMessage, "Try Again Later", R.drawable.icon_error_symbol, "");
            }

            @Override
            public void onError(String errorMessage) {
                DialogUtils.hideProgress();
                dialogHelper.showAlertOnUiThread(context, errorMessage, "Try Again Later", R.drawable.icon_error_symbol, "");
            }
        });
    }

    /**
     * The ten newest statement entries, or fewer, shown in the recent-transactions list.
     */
    private List<AccountStatementDTO> statements;

    /**
     * Loads the first saved saving account into accountDetail, then requests its statement with
     * empty from and to dates. Any failure or rejected reply hides the recent-transactions section
     * and the shimmer quietly, with no alert.
     */
    private void fetchMiniStatement() {
        DialogUtils.showProgress(context);
        String userName = displayFormatter.decryptWithKey(context, AppPreferences.getCifNumber(context));
        accountDetail = loadFirstSavingAccount();

        Map<String, String> params = new HashMap<>();
        params.put("cifNumber", userName);
        params.put("accountNumber", accountDetail.getAccountNumber());
        params.put("status", accountDetail.getAccountStatus());
        params.put("accountType", accountDetail.getAccountType());
        params.put("productCode", accountDetail.getProductCode());
        params.put("fromDate", "");
        params.put("toDate", "");

        // Convert map → JSON string
        String jsonString = new JSONObject(params).toString();
        // Encrypt and send
        String encrypted = displayFormatter.encryptWithKey(context, jsonString);
        apiClient.sendRequest(context, ApiEndpoint.GET_STATEMENT_MOB.getPath(), encrypted, new ApiCallback() {
            @Override
            public void onSuccess(String encluded) {
                encluded = displayFormatter.decryptWithKey(context, encluded);
                Log.i("GetMiniStatement", "statement response received");

                // An empty, "alert", "error" or bad-request reply hides the recent-transactions
                // section instead of showing a message.
                if (!deviceStateChecker.isNotEmpty(encluded) || encluded.toLowerCase().startsWith("alert")
                        || encluded.toLowerCase().startsWith("error") || encluded.toLowerCase().contains("bad request")) {
                    DialogUtils.hideProgress();
                    binding.shimmerViewContainer.getRoot().stopShimmer();
                    binding.shimmerViewContainer.getRoot().setVisibility(View.GONE);
                    binding.transactionList.setVisibility(View.GONE);
                    binding.recentTrasTitle.setVisibility(View.GONE);
                } else {
                    // A reply that parses to null or has no statement list is sent to this
                    // callback's own onError, which hides the section just like a failed request.
                    AllAccountDetailRes getResponse = gson.fromJson(encluded, AllAccountDetailRes.class);
                    if (getResponse == null || getResponse.getAccountStatementDTO() == null) {
                        onError(encluded);
                        return;
                    }
                    // Reusable date formatter
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                    // Sorts the response list in place, newest first. Each post date is converted
                    // to the "dd MMM yyyy" display form and parsed with the English locale.
                    // Entries that fail to parse count as the epoch, so they sink to the end.
                    getResponse.getAccountStatementDTO()
                            .sort((o1, o2) -> {
                                Date d1 = parseDate(displayFormatter.toDisplayDate(o1.getPostDate()), sdf);
                                Date d2 = parseDate(displayFormatter.toDisplayDate(o2.getPostDate()), sdf);
                                return d2.compareTo(d1); // Descending order
                            });
                    binding.transactionList.setVisibility(View.VISIBLE);
                    binding.recentTrasTitle.setVisibility(View.VISIBLE);
                    // Keeps at most ten entries. For example, 25 sorted entries give the first 10,
                    // and 4 give all 4. subList returns a view backed by the sorted response list.
                    statements = getResponse.getAccountStatementDTO().subList(0, Math.min(10, getResponse.getAccountStatementDTO().size()));
                    binding.transactionList.setLayoutManager(new GridLayoutManager(context, 1));
                    StatementAdapter statementAdapter = new StatementAdapter(context, statements);
                    binding.transactionList.setAdapter(statementAdapter);
                    // A successful statement brings back the statement shortcuts and divider line
                    // that setupBanner hides.
                    binding.statementText.setVisibility(View.VISIBLE);
                    binding.statementIcon.setVisibility(View.VISIBLE);
                    binding.belowCardVerticalLine.setVisibility(View.VISIBLE);
                    binding.shimmerViewContainer.getRoot().stopShimmer();
                    binding.shimmerViewContainer.getRoot().setVisibility(View.GONE);
                    DialogUtils.hideProgress();
                }
            }

            @Override
            public void onFailure(SpannableString errorMessage) {
                DialogUtils.hideProgress();
                binding.shimmerViewContainer.getRoot().stopShimmer();
                binding.shimmerViewContainer.getRoot().setVisibility(View.GONE);
                binding.transactionList.setVisibility(View.GONE);
                binding.recentTrasTitle.setVisibility(View.GONE);
            }

            @Override
            public void onError(String errorMessage) {
                DialogUtils.hideProgress();
                binding.shimmerViewContainer.getRoot().stopShimmer();
                binding.shimmerViewContainer.getRoot().setVisibility(View.GONE);
                binding.transactionList.setVisibility(View.GONE);
                binding.recentTrasTitle.setVisibility(View.GONE);
            }
        });
    }

    // Parses a date; empty or unparsable input counts as the oldest date
    private Date parseDate(String dateStr, SimpleDateFormat sdf) {
        // Both null or blank input and a ParseException return new Date(0), so in the descending
        // sort these entries rank as the oldest and land last.
        if (dateStr == null || dateStr.trim().isEmpty()) return new Date(0); // treat empty/null as oldest
        try {
            return sdf.parse(dateStr);
        } catch (ParseException e) {
            return new Date(0); // fallback to epoch if parse fails
        }
    }

    /**
     * Reads the encrypted saving-account JSON, decrypts it, parses it as a list and returns the
     * first entry. Any exception, including an empty list or missing data, is caught and the
     * method returns null.
     */
    private AllAccountDetailRes loadFirstSavingAccount() {
        try {
            Log.i("savingAccount", "loading saving accounts");
            Type type = new TypeToken<List<AllAccountDetailRes>>() {
            }.getType();
            List<AllAccountDetailRes> allAccListDTOs = gson.fromJson(displayFormatter.decryptWithKey(context, AppPreferences.getSavingAccountListJson(context)), type);
            Log.i("savingAccount_desc", "accounts: " + allAccListDTOs.size());
            return allAccListDTOs.get(0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Tag 0 means the number is masked. Tapping shows the full number and sets tag 1, and the next
     * tap masks it back to the last four digits and sets tag 0. The tag is compared with an
     * Integer, so it must stay an int value.
     */
    private void toggleAccountNumberVisibility(ImageView imageView) {
        Object isHidden = imageView.getTag();
        if (isHidden.equals(0)) {
            // Show full account number
            imageView.setImageResource(R.drawable.eye_open_icon);
            binding.accountNumber.setText(accountDetail.getAccountNumber());
            imageView.setTag(1);
        } else {
            // Hide account number
            imageView.setImageResource(R.drawable.eye_hide_icon);
            binding.accountNumber.setText(displayFormatter.maskAllButLastFour(accountDetail.getAccountNumber()));
            imageView.setTag(0);
        }
    }

    /**
     * Follows the same 0/1 tag cycle as the account number toggle. formatAmount with false gives
     * the shown balance, and with true gives the form used while hidden.
     */
    private void toggleBalanceVisibility(ImageView eyeIcon) {
        Object isVisible = eyeIcon.getTag();
        if (isVisible.equals(0)) {
            // Show balance
            eyeIcon.setImageResource(R.drawable.eye_open_icon);
            binding.savingAccountBalance.setText(displayFormatter.formatAmount(accountDetail.getAvailableBalance(), false));
            eyeIcon.setTag(1);
        } else {
            // Hide balance
            eyeIcon.setImageResource(R.drawable.eye_hide_icon);
            binding.savingAccountBalance.setText(displayFormatter.formatAmount(accountDetail.getAvailableBalance(), true));
            eyeIcon.setTag(0);
        }
    }

    private void openWebsite() {
        try {
            AppPreferences.getMobIntraBankOtherAccountPerDay(context);
            String websiteUrl = displayFormatter.decryptWithKey(context, AppPreferences.getContactUs(context));
            // Ensure URL has proper scheme
            if (!websiteUrl.startsWith("http://") && !websiteUrl.startsWith("https://")) {
                websiteUrl = "http://" + websiteUrl;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(websiteUrl));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, getString(R.string.some_thing_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    private void openAccountSummary() {
        Intent intent = new Intent(context, NAS.class);
        intent.putExtra("FromWhichPage", "myaccountsummary");
        startActivity(intent);
    }

    private void openAccountStatement() {
        Intent intent = new Intent(context, NAS.class);
        intent.putExtra("FromWhichPage", "myaccountstatment");
        startActivity(intent);
    }

    private void openAtmCard() {
        Intent intent = new Intent(this, NAS.class);
        intent.putExtra("FromWhichPage", "atmcard");
        startActivity(intent);
    }

    /**
     * Sets the stored notification-count status to "1" before opening the notification screen.
     */
    private void openNotifications() {
        Log.i("RR", "navigation_notification");
        AppPreferences.setNotificationCountStatus(context, "1");
        Intent intent = new Intent(context, NotificationActivity.class);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        startActivity(intent);
    }

    private void openProfile() {
        Intent intent = new Intent(context, NewProfileActivity.class);
        startActivity(intent);
    }

    private void openFacebook(Context context, String facebookUrl) {
        Uri uri = Uri.parse(facebookUrl);
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo("com.facebook.katana", 0);
            if (applicationInfo.enabled) {
                // Facebook app is installed, use the app URL format
                uri = Uri.parse("fb://facewebmodal/f?href=" + facebookUrl);
            }
            Log.i("RR", "uri" + uri);
            Log.i("RR", "facebookUrl" + facebookUrl);
        } catch (PackageManager.NameNotFoundException e) {
            // Facebook app is not installed, use the web URL format
        }
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * First tries an intent limited to the Instagram package. If that app cannot handle it,
     * ActivityNotFoundException falls back to an unrestricted view intent for the same URL.
     */
    private void openInstagram(String instagramUrl) {
        Uri uri = Uri.parse(instagramUrl);
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
        likeIng.setPackage("com.instagram.android");
        try {
            startActivity(likeIng);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(instagramUrl)));
        }
    }

    /**
     * getPackageInfo throws when the package is absent, which selects the catch branch. Both
     * branches view the same URL, but only the installed case adds FLAG_ACTIVITY_NEW_TASK.
     */
    private void openTwitter(String twitterUrl) {
        Intent intent;
        try {
            // check if we have Twitter app installed
            getPackageManager().getPackageInfo("com.twitter.android", 0);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(twitterUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // Open in a new task
        } catch (Exception e) {
            // Twitter app is not installed, open the URL in the browser
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(twitterUrl));
        }
        startActivity(intent);
    }

    /**
     * Tries the plain web URL first. Only if no activity handles it does the method fall back to
     * the URL prefixed with the vnd.youtube: scheme.
     */
    private void openYouTube(String youtubeUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + youtubeUrl));
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeUrl));
        try {
            startActivity(webIntent);
        } catch (ActivityNotFoundException ex) {
            startActivity(intent);
        }
    }

    /**
     * If no activity matches the view intent, startActivity throws ActivityNotFoundException,
     * which is caught and shown as a toast.
     */
    private void openLinkedIn(Context context, String linkedInUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkedInUrl));
        if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
            // No app handles the URL directly, open a fresh view intent
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkedInUrl));
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, getString(R.string.some_thing_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses the stored advertisement JSON as a list of image strings and binds it to the pager
     * and dot indicator. It then starts the auto-scroll loop. The first move happens after 5000 ms
     * and re-posts itself every 5000 ms until onDestroy clears the handler.
     */
    private void setupBanner() {
        Type type = new TypeToken<List<String>>() {
        }.getType();
        List<String> bannerList = gson.fromJson(AppPreferences.getBankAdvisetmentData(context), type);
        Log.i("bankAdvisetmentData", bannerList.toString());
        AdvertisementAdapter adapter = new AdvertisementAdapter(context, bannerList);
        binding.viewPager.setAdapter(adapter);
        binding.dotsIndicator.setViewPager2(binding.viewPager);
        binding.dotsIndicator.setSelectedDotColor(Color.parseColor(AppPreferences.getBankDarkerShade(context)));
        autoScrollHandler = new Handler(Looper.getMainLooper());
        Runnable autoScrollRunnable = new Runnable() {
            @Override
            public void run() {
                // The index wraps before use. For example, with 3 banners it shows pages 0, 1 and
                // 2, then currentPage reaches 3, equals the item count and is reset to 0. With no
                // banners the count is 0, so it stays at page 0.
                if (currentPage == adapter.getItemCount()) {
                    currentPage = 0;
                }
                binding.viewPager.setCurrentItem(currentPage++, true);
                autoScrollHandler.postDelayed(this, 5000);
            }
        };
        autoScrollHandler.postDelayed(autoScrollRunnable, 5000);
        binding.bannerContainer.setVisibility(View.VISIBLE);
        applyServiceVisibility();
        // Runs after the ATM-card shortcuts, so belowCardVerticalLine ends up hidden either way. The
        // success path of fetchMiniStatement sets the statement shortcuts and this line visible
        // again. setupBanner only runs when advertisement data exists, so without banners the
        // statement shortcuts keep their layout state.
        binding.statementText.setVisibility(View.GONE);
        binding.statementIcon.setVisibility(View.GONE);
        binding.belowCardVerticalLine.setVisibility(View.GONE);
    }

    /** Card shortcuts follow the ATM card service, and the PIN buttons their own services. */
    private void applyServiceVisibility() {
        // belowCardVerticalLine follows the cards visibility here. The card shortcuts depend on
        // any active ATM-card service, while the three PIN buttons each check their own service
        // code.
        int cardsVisibility = deviceStateChecker.hasAnyServiceActive(context, ServiceCategory.ATM_CARD.getCategoryId()) ? View.VISIBLE : View.GONE;
        binding.cardsIcon.setVisibility(cardsVisibility);
        binding.cardsText.setVisibility(cardsVisibility);
        binding.belowCardVerticalLine.setVisibility(cardsVisibility);
        includedBinding.changeTpinButton.setVisibility(
                deviceStateChecker.isServiceAllowed(context, ServiceCategory.CHANGE_TPIN.getCode()) ? View.VISIBLE : View.GONE);
        includedBinding.changeMpinButton.setVisibility(
                deviceStateChecker.isServiceAllowed(context, ServiceCategory.CHANGE_MPIN.getCode()) ? View.VISIBLE : View.GONE);
        includedBinding.forgetTpinButton.setVisibility(
                deviceStateChecker.isServiceAllowed(context, ServiceCategory.FORGET_TPIN.getCode()) ? View.VISIBLE : View.GONE);
    }

    /**
     * The three result handlers show progress first. A RESULT_OK result with data passes the
     * responseStatus flag, which defaults to false, and the "success message" extra to
     * handleTpinResult, which hides the progress again. A cancelled result, or one without data,
     * only hides it.
     */
    private void onAadharResult(ActivityResult result) {
        DialogUtils.showProgress(context);
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            boolean responseStatus = result.getData().getBooleanExtra("responseStatus", false);
            String message = result.getData().getStringExtra("success message");
            handleTpinResult(message, responseStatus);
        } else {
            DialogUtils.hideProgress();
        }
    }

    private void onSecurityQuestionResult(ActivityResult result) {
        DialogUtils.showProgress(context);
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            boolean responseStatus = result.getData().getBooleanExtra("responseStatus", false);
            String message = result.getData().getStringExtra("success message");
            handleTpinResult(message, responseStatus);
        } else {
            DialogUtils.hideProgress();
        }
    }

    private void onDebitCardResult(ActivityResult result) {
        DialogUtils.showProgress(context);
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            boolean responseStatus = result.getData().getBooleanExtra("responseStatus", false);
            String message = result.getData().getStringExtra("success message");
            handleTpinResult(message, responseStatus);
        } else {
            DialogUtils.hideProgress();
        }
    }

    /**
     * Security Question is always added, so the list has at least one entry and get(0) cannot
     * fail. If either card preference is "Yes", the list has two or more entries and the picker
     * dialog appears, and the user's choice comes back through onDialogAction. Otherwise Security
     * Question is the only entry and launches directly.
     */
    private void showDigitalServicesOrLaunch() {
        // Build the list of available validation options
        List<DigitalServiceItem> digitalServices = new ArrayList<>();
        if (AppPreferences.getMobSecurityQuestionByCard(context).equalsIgnoreCase("Yes")) {
            digitalServices.add(new DigitalServiceItem(ContextCompat.getDrawable(this, R.drawable.new_card_icon_2), "Debit Card", 1));
        }
        if (AppPreferences.getMobSecurityQuestionByAadhar(context).equalsIgnoreCase("Yes")) {
            digitalServices.add(new DigitalServiceItem(ContextCompat.getDrawable(this, R.drawable.aadhar_card_icon), "Aadhar Card", 2));
        }
        digitalServices.add(new DigitalServiceItem(ContextCompat.getDrawable(this, R.drawable.new_question_icon), "Security Question", 3));
        // If only one option is available, launch it directly
        String item = digitalServices.get(0).getName();
        if (digitalServices.size() > 1) {
            dialogHelper.showDigitalServices(context, digitalServices);
        } else {
            if (item.equalsIgnoreCase("Debit Card")) {
                launchDebitCardValidation();
            } else if (item.equalsIgnoreCase("Aadhar Card")) {
                launchAadharValidation();
            } else if (item.equalsIgnoreCase("Security Question")) {
                launchSecurityQuestion();
            }
        }
    }

    /**
     * The debit-card and Aadhar screens receive the decrypted mobile and CIF numbers as extras.
     * The security-question screen receives only the check marker under its key.
     */
    private void launchDebitCardValidation() {
        Intent intent = new Intent(this, ValidateDebitCardActivity.class);
        intent.putExtra("MOBILENUMBER", displayFormatter.decryptWithKey(context, AppPreferences.getMobileNo(context)));
        intent.putExtra("CIFNUMBER", displayFormatter.decryptWithKey(context, AppPreferences.getCifNumber(context)));
        intent.putExtra("STATUS", "VALIDATION");
        intent.putExtra("validationType", "TPIN");
        debitCardLauncher.launch(intent);
    }

    private void launchAadharValidation() {
        Intent intent = new Intent(this, AadharValidationActivity.class);
        intent.putExtra("CIFNUMBER", displayFormatter.decryptWithKey(context, AppPreferences.getCifNumber(context)));
        intent.putExtra("MOBILENUMBER", displayFormatter.decryptWithKey(context, AppPreferences.getMobileNo(context)));
        intent.putExtra("TYPE", "RESET");
        aadharLauncher.launch(intent);
    }

    private void launchSecurityQuestion() {
        Intent getIntent = new Intent(this, SecurityQuestionActivity.class);
        getIntent.putExtra(PinExtraKey.SECURITY_QUESTION.getValue(), PinExtraKey.CHECK_SECURITY_QUESTION.getValue());
        securityQuestionLauncher.launch(getIntent);
    }

    /**
     * A successful validation opens the PIN screen in forgot-TPIN mode. A failure shows an alert
     * whose "Try Again Later" label onDialogAction treats as logout.
     */
    private void handleTpinResult(String message, boolean responseStatus) {
        DialogUtils.hideProgress();
        if (responseStatus) {
            Intent intent = new Intent(context, MTPINNumberActivity.class);
            intent.putExtra(PinExtraKey.SELECT_PIN.getValue(), PinExtraKey.FORGET_TPIN.getValue());
            startActivity(intent);
        } else {
            DialogUtils.hideProgress();
            dialogHelper.showAlertOnUiThread(context, "Unable to process your request at the moment. validation failed.", "Try Again Later", R.drawable.icon_error_symbol, "");
        }
    }

    private void loadLogo() {
        logoHelper.loadLogo(binding.bankLogo, getString(R.string.logo_shape), context);
    }

    /**
     * The stored profile image is Base64 text decoded to a bitmap. An exception during decoding
     * falls back to the bundled profile icon.
     */
    private void loadProfileImage() {
        try {
            byte[] decodedBytes = Base64.decode(AppPreferences.getUserProfileImage(context).getBytes(), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
            includedBinding.profileImage.setImageBitmap(bitmap);
        } catch (Exception e) {
            Glide.with(context)
                    .load(R.drawable.profileicon)
                    .into(includedBinding.profileImage);
        }
    }

    /**
     * Tints the header cards and colours the header titles with the stored primary shade. As with
     * the other colour setters, the preference must parse as a colour.
     */
    private void applyThemeColors() {
        themeHelper.applyIconTint(context, includedBinding.fundTransferCard);
        themeHelper.applyIconTint(context, includedBinding.quickTransferCard);
        themeHelper.applyIconTint(context, includedBinding.billPayCard);
        themeHelper.applyIconTint(context, includedBinding.depositCard);
        themeHelper.applyIconTint(context, includedBinding.loanCard);
        themeHelper.applyIconTint(context, includedBinding.enquireCard);
        themeHelper.applyIconTint(context, includedBinding.requestCard);
        themeHelper.applyIconTint(context, includedBinding.eServiceCard);
        themeHelper.applyIconTint(context, includedBinding.statementCard);
        // TextView colors
        includedBinding.greetingText.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        includedBinding.balanceTitle.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        includedBinding.accountTitle.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        includedBinding.savingsTitle.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        includedBinding.cardsTitle.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        includedBinding.statementTitle.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));

        includedBinding.servicesTitle.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        includedBinding.quickLinksTitle.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        includedBinding.socialTitle.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        includedBinding.socialHeading.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        includedBinding.followUsText.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
    }

    /**
     * The dialog cannot be cancelled by back or an outside tap, so the close icon is its only way
     * out. Any dialog already showing is dismissed before a new one is created. Nothing is shown
     * if the activity is finishing, so no window is added to a closing activity.
     */
    private void showTermsDialog() {
        View view = View.inflate(context, R.layout.alert_custom_termscondition, null);
        AlertDialog.Builder alertDialogs = new AlertDialog.Builder(this);
        alertDialogs.setView(view);
        alertDialogs.setCancelable(false);
        ImageView imgClose = view.findViewById(R.id.img_close);
        imgClose.setOnClickListener(this::dismissTermsDialog);
        TextView termsAndCondition = view.findViewById(R.id.text_terms);
        termsAndCondition.setText(termsText);
        // Dismiss old dialog if already showing
        if (termsDialog != null && termsDialog.isShowing()) {
            termsDialog.dismiss();
            termsDialog.cancel();
        }
        // Show new dialog
        if (!((Activity) context).isFinishing()) {
            termsDialog = alertDialogs.create();
            termsDialog.show();
        }
    }

    private void dismissTermsDialog(View view) {
        if (termsDialog != null && termsDialog.isShowing()) {
            termsDialog.dismiss();
            termsDialog.cancel();
        }
    }

    private void openTermsDialog() {
        showTermsDialog();
    }

    /**
     * Starts confetti and greets the user by decrypted first name. The close button records the
     * current year so the wish does not appear again that year.
     */
    private void showBirthdayWish() {
        // Trigger confetti
        binding.confettiView.start();
        binding.customerName.setText("Dear " + displayFormatter.decryptWithKey(context, AppPreferences.getUserFirstName(context)) + ",");
        binding.birthdayBashContainer.setVisibility(View.VISIBLE);
        binding.closeBtn.setOnClickListener(this::onBirthdayClose);
    }

    private void onBirthdayClose(View view) {
        AppPreferences.setBirthdayCalledYear(context, deviceStateChecker.getCurrentYear(context));
        binding.confettiView.stop(); // Stop confetti
        binding.birthdayBashContainer.setVisibility(View.GONE); // Hide birthday bash
    }

    /**
     * Returns true for every item and does nothing else. Drawer actions are wired to header views
     * in setupSocialLinks, not to menu items.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        return true;
    }

    private void applyAccountColors() {
        binding.accountCardView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(AppPreferences.getBankPrimaryShade(context))));
        themeHelper.styleAccountCard(context, binding.accountCard);
        themeHelper.applyIconTint(context, binding.cardBgImg);
        // Apply colors to various TextViews and other elements
        binding.digitalServiceTitle.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.recentTrasTitle.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
    }

    /**
     * Stores two booleans taken from the service list. The MOB_NF_AUTO_READ_OTP listing drives the
     * simplified-IMPS-beneficiary flag and MOB_F_FT_NEFT drives the NEFT flag, for other screens
     * to read.
     */
    private void saveFeatureFlags() {
        AppPreferences.setMobFSimplifiedImpsBeneficiary(context, deviceStateChecker.isServiceListed(context, "MOB_NF_AUTO_READ_OTP"));
        AppPreferences.setNeftEnabled(context, deviceStateChecker.isServiceListed(context, "MOB_F_FT_NEFT"));
    }

    /**
     * Receives the label of the chosen dialog button or picked option. "Logout", "Try Again Later"
     * and "Close" all end the session, because these are the labels on the logout prompt and on
     * this class's failure alerts. The three validation names start their screens, and any other
     * action is ignored.
     */
    @Override
    public void onDialogAction(String action) {
        if (action.equalsIgnoreCase("Logout")) {
            logoutAndNavigateToLogin();
        } else if (action.equalsIgnoreCase("Try Again Later")) {
            logoutAndNavigateToLogin();
        } else if (action.equalsIgnoreCase("Close")) {
            logoutAndNavigateToLogin();
        } else {
            if (action.equalsIgnoreCase("Debit Card")) {
                launchDebitCardValidation();
            } else if (action.equalsIgnoreCase("Aadhar Card")) {
                launchAadharValidation();
            } else if (action.equalsIgnoreCase("Security Question")) {
                launchSecurityQuestion();
            }
        }
    }

    /**
     * Closes the drawer, runs the session logout, and opens the login entry with CLEAR_TOP and
     * NEW_TASK. Finishing this activity afterwards keeps the home screen from staying on the back
     * stack.
     */
    private void logoutAndNavigateToLogin() {
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        }
        sessionHelper.logout(context, false, "");
        Intent intent = new Intent(context, BaseUIActivity.class);
        intent.putExtra("classType", "LoginScreen");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Maps a tapped tile's name to a FromWhichPage value for NAS. LOAN is compared against its
     * code, not its name, and only shows a toast. Any unmatched message returns without starting
     * anything.
     */
    @Override
    public void onMessage(String message) {
        Intent intent;
        String fromPage;
        if (message.equalsIgnoreCase(ServiceCategory.PAYMENT.getName())) {
            intent = new Intent(context, NAS.class);
            fromPage = "payment";
        } else if (message.equalsIgnoreCase(ServiceCategory.QUICK_TRANSFER.getName())) {
            intent = new Intent(context, NAS.class);
            fromPage = "quicktransfer";
        } else if (message.equalsIgnoreCase(ServiceCategory.REQUEST.getName())) {
            intent = new Intent(context, NAS.class);
            fromPage = "request";
        } else if (message.equalsIgnoreCase(ServiceCategory.E_SERVICE.getName())) {
            intent = new Intent(context, NAS.class);
            fromPage = "eservice";
        } else if (message.equalsIgnoreCase(ServiceCategory.ENQUIRE.getName())) {
            intent = new Intent(context, NAS.class);
            fromPage = "enquire";
        } else if (message.equalsIgnoreCase(ServiceCategory.BILL_PAY_RECHARGE_UTILITY.getName())) {
            intent = new Intent(context, NAS.class);
            fromPage = "billpayrechargeutitlity";
        } else if (message.equalsIgnoreCase(ServiceCategory.DEPOSIT.getName())) {
            intent = new Intent(context, NAS.class);
            fromPage = "deposit";
        } else if (message.equalsIgnoreCase(ServiceCategory.SARVATRA_BBPS.getName())) {
            intent = new Intent(context, NAS.class);
            fromPage = "MOB_F_SARVATRA_BBPS";
        } else if (message.equalsIgnoreCase(ServiceCategory.LOAN.getCode())) {
            Toast.makeText(context, "Work In Progress", Toast.LENGTH_SHORT).show();
            return;
        } else {
            return;
        }
        intent.putExtra("FromWhichPage", fromPage);
        startActivity(intent);
    }
}
