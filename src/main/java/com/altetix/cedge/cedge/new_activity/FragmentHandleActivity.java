/*
 * Hosts one banking service screen, chosen by the "FromWhichPage" string extra of the launching
 * intent. onCreate inflates the layout through view binding and fills a map of prebuilt fragments
 * keyed by service name, then resolves the page. An exact key hit in the map is swapped straight
 * into the container. A miss falls back to a case-insensitive if/else chain, which builds a
 * fragment, launches another screen, or shows a toast. The binding and context fields must be set
 * before the lookup runs, because both paths use them, and the explode enter transition is applied
 * last.
 */
package com.altetix.cedge.cedge.new_activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.transition.Explode;
import android.transition.Transition;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.altetix.cedge.cedge.autologout1.BA;
import com.altetix.cedge.cedge.national_pension_scheme.NPSActivity;
import com.altetix.mzrb.mzrb.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityFragmentHandleBinding;
import unnamed.AccountSummaryFragment;
import unnamed.AadharSeedingFragment;
import unnamed.AepsEnableDisableFragment;
import unnamed.BeneficiaryFragment;
import unnamed.CardActivationFragment;
import unnamed.CardBlockFragment;
import unnamed.CardLimitChangeFragment;
import unnamed.CloseRdFdFragment;
import unnamed.DepositHistoryFragment;
import unnamed.EAtmCardFragment;
import unnamed.FixedDepositFragment;
import unnamed.Form15ghFragment;
import unnamed.FundTransferFragment;
import unnamed.GreenPinFragment;
import unnamed.ImpsTransferFragment;
import unnamed.InsuranceEnrolFragment;
import unnamed.IntrabankQuickTransferFragment;
import unnamed.LoginHistoryFragment;
import unnamed.NomineeRegistrationFragment;
import unnamed.OwnAccountTransferFragment;
import unnamed.QuickTransferFragment;
import unnamed.RecurringDepositFragment;
import unnamed.SchedulePaymentFragment;
import unnamed.ServiceType;
import unnamed.SpendAnalyzerFragment;
import unnamed.AccountStatementFragment;
import unnamed.TaxSaverDepositFragment;
import unnamed.TdsEnquiryFragment;
import unnamed.UpiServicesFragment;
import unnamed.WithinBankTransferFragment;

public class FragmentHandleActivity extends BA {

    /**
     * Its container view id is the target of every fragment replace in this class, so it must be
     * set in onCreate before any page is shown.
     */
    private ActivityFragmentHandleBinding binding;
    /**
     * Holds this activity itself; the NPS launch intent and the "not available" toast use it.
     */
    private Context context;

    /**
     * HashMap lookups on these keys are exact and case-sensitive, unlike the equalsIgnoreCase
     * chain. The map is rebuilt on every onCreate, so each cached instance belongs to one activity
     * instance only.
     */
    private final Map<String, Fragment> fragmentCache = new HashMap<>();

    /**
     * Transition.setDuration takes milliseconds, so the long animation integer resource is read as
     * a duration in milliseconds.
     */
    private Transition createExplodeTransition() {
        Transition explode = new Explode();
        explode.setDuration(getResources().getInteger(R.integer.anim_duration_long));
        return explode;
    }

    /**
     * Fallback used when the cache has no exact key. The first matching branch wins, and the
     * comparisons ignore case. Each branch either picks a fragment for the shared commit at the
     * end, or does its own work and returns early. The page name must be non-null, because every
     * branch dereferences it.
     */
    private void showServiceFragment(String pageName) {
        Fragment target = null;

        if (pageName.equalsIgnoreCase(ServiceType.MOB_NF_ATM_CARD_BLOCK.getServiceName())) {
            target = new CardBlockFragment();
        } else if (pageName.equalsIgnoreCase(ServiceType.MOB_NF_ATM_CARD_LIMIT_CHANGE.getServiceName())) {
            target = new CardLimitChangeFragment();
        } else if (pageName.equalsIgnoreCase(ServiceType.MOB_NF_GENERATE_GREEN_PIN.getServiceName())) {
            target = new GreenPinFragment();
        } else if (pageName.equalsIgnoreCase(ServiceType.MOB_NF_ATM_ACTIVATE_DEACTIVATE.getServiceName())) {
            target = new CardActivationFragment();
        } else if (pageName.equalsIgnoreCase(ServiceType.MOB_NF_E_ATM_Card.getServiceName())) {
            target = new EAtmCardFragment();
        } else if (pageName.equalsIgnoreCase(ServiceType.MOB_NF_ACCOUNT_SUMMARY.getServiceName())) {
            target = new AccountSummaryFragment();
        } else if (pageName.equalsIgnoreCase(ServiceType.MOB_NF_ACCOUNT_STATEMENT_DISPLAY.getServiceName())) {
            target = new AccountStatementFragment();
        } else if (pageName.equalsIgnoreCase(ServiceType.MOB_F_FT_OWN_ACCOUNT.getServiceName())) {
            target = new OwnAccountTransferFragment();
        } else if (pageName.equalsIgnoreCase(ServiceType.MOB_F_FT_WITHIN_BANK.getServiceName())) {
            target = new WithinBankTransferFragment();
        } else if (pageName.equalsIgnoreCase(ServiceType.MOB_F_FT_NEFT.getServiceName())
                || pageName.equalsIgnoreCase(ServiceType.MOB_F_FT_IMPS_P2A.getServiceName())
                || pageName.equalsIgnoreCase(ServiceType.MOB_F_FT_RTGS.getServiceName())) {
            // NEFT, IMPS P2A and RTGS all map to the same FundTransferFragment with no arguments,
            // so nothing passed from here tells that fragment which of the three was chosen.
            target = new FundTransferFragment();
        } else if (pageName.equalsIgnoreCase(ServiceType.MOB_F_FT_UPIPayAccount.getServiceName())
                || pageName.equalsIgnoreCase(ServiceType.MOB_F_FT_UPIPayToVPA.getServiceName())) {
            target = new UpiServicesFragment();
        } else if (pageName.equalsIgnoreCase(ServiceType.MOB_F_INTRA_BANK_BENEFICIARY.getServiceName())
                || pageName.equalsIgnoreCase(ServiceType.MOB_F_INTER_BANK_BENEFICIARY.getServiceName())
                || pageName.equalsIgnoreCase(ServiceType.MOB_F_UPIBeneficiary.getServiceName())
                || pageName.equalsIgnoreCase(ServiceType.MOB_F_IMPS_BENEFICIARY.getServiceName())) {
            // The four beneficiary kinds share one BeneficiaryFragment, which again gets no
            // arguments from this method.
            target = new BeneficiaryFragment();
        } else if (pageName.equalsIgnoreCase(ServiceType.MOB_F_FT_SCHEDULE_PAYMENT.getServiceName())) {
            target = new SchedulePaymentFragment();
        } else if (pageName.equalsIgnoreCase(ServiceType.MOB_F_FT_INTRABANK_QUICK_TRANSFER.getServiceName())) {
            target = new IntrabankQuickTransferFragment();
        } else if (pageName.equalsIgnoreCase(ServiceType.MOB_F_FT_INTERBANK_QUICK_TRANSFER.getServiceName())) {
            target = new QuickTransferFragment();
        } else if (pageName.equalsIgnoreCase(ServiceType.MOB_F_FT_IMPS_P2P.getServiceName())) {
            target = new ImpsTransferFragment();
        } else if (pageName.equalsIgnoreCase(ServiceType.MOB_F_FixedDeposit.getServiceName())) {
            target = new FixedDepositFragment();
        } else if (pageName.equalsIgnoreCase(ServiceType.MOB_F_RecDeposit.getServiceName())) {
            target = new RecurringDepositFragment();
        } else if (pageName.equalsIgnoreCase(ServiceType.MOB_F_CloseRD_FD_account.getServiceName())) {
            target = new CloseRdFdFragment();
        } else if (pageName.equalsIgnoreCase(ServiceType.MOB_F_ETaxSaverDepositAccount.getServiceName())) {
            target = new TaxSaverDepositFragment();
        } else if (pageName.equalsIgnoreCase(ServiceType.MOB_F_DepositHistory.getServiceName())) {
            target = new DepositHistoryFragment();
        } else if (pageName.equalsIgnoreCase(ServiceType.MOB_NF_AadharLinking.getServiceName())) {
            target = new AadharSeedingFragment();
        } else if (pageName.equalsIgnoreCase(ServiceType.MOB_NF_APY_Enrol.getServiceName())
                || pageName.equalsIgnoreCase(ServiceType.MOB_NF_PMJJBY.getServiceName())
                || pageName.equalsIgnoreCase(ServiceType.MOB_NF_PMSBY.getServiceName())) {
            target = new InsuranceEnrolFragment();
        } else if (pageName.equalsIgnoreCase(ServiceType.MOB_NF_PostivePay.getServiceName())) {
            // Opens an external store listing through an ACTION_VIEW intent. The early return
            // skips the fragment commit, so this activity stays in the back stack with an empty
            // container.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.example.positivepay")));
            return;
        } else if (pageName.equalsIgnoreCase(ServiceType.MOB_F_NomineeRegistration.getServiceName())) {
            target = new NomineeRegistrationFragment();
        } else if (pageName.equalsIgnoreCase(ServiceType.MOB_NF_AEPSEnableDisable.getServiceName())) {
            target = new AepsEnableDisableFragment();
        } else if (pageName.equalsIgnoreCase(ServiceType.MOB_NF_FORM15GH.getServiceName())) {
            target = new Form15ghFragment();
        } else if (pageName.equalsIgnoreCase(ServiceType.MOB_F_NPS.getServiceName())) {
            startActivity(new Intent(context, NPSActivity.class));
            // Finishing here drops this host, so pressing back in NPSActivity does not return to
            // an activity whose container was never filled.
            finish();
            return;
        } else if (pageName.equalsIgnoreCase(ServiceType.MOB_NF_TDSEnquiry.getServiceName())) {
            target = new TdsEnquiryFragment();
        } else if (pageName.equalsIgnoreCase(ServiceType.MOB_F_SpendAnalizer.getServiceName())) {
            target = new SpendAnalyzerFragment();
        } else if (pageName.equalsIgnoreCase(ServiceType.MOB_NF_LoginHistory.getServiceName())) {
            target = new LoginHistoryFragment();
        } else if (pageName.equalsIgnoreCase(ServiceType.MOB_F_NomineeRegistration1.getServiceName())) {
            // Uses the same fragment class as the plain nominee branch, but adds a routeEnquiry
            // value of 1. The plain branch and the cached instance carry no bundle, so only this
            // route supplies that key.
            Fragment nomineeFragment = new NomineeRegistrationFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("routeEnquiry", 1);
            nomineeFragment.setArguments(bundle);
            // Commits on its own and returns, because target is still null here and the shared
            // commit below must not run.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(binding.container.getId(), nomineeFragment)
                    .commit();
            return;
        } else {
            // Any unmatched name, including an empty string, ends here: the toast shows and the
            // container stays empty.
            Toast.makeText(context, "Service not available", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only reached with a non-null target, since every branch that leaves target null returns
        // before this point.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(binding.container.getId(), target)
                .commit();
    }

    /**
     * Builds sixteen fragment instances up front, although only one of them is ever displayed. The
     * keys cover a subset of the services that the fallback chain handles. Card limit change,
     * green PIN, fund transfer, UPI, beneficiary, closing RD/FD, Aadhaar seeding, insurance, AEPS,
     * Form 15G/H, TDS, spend analyzer, login history and the special nominee route are found only
     * through the chain.
     */
    private void registerFragments() {
        fragmentCache.put(ServiceType.MOB_NF_ATM_CARD_BLOCK.getServiceName(), new CardBlockFragment());
        fragmentCache.put(ServiceType.MOB_NF_ATM_ACTIVATE_DEACTIVATE.getServiceName(), new CardActivationFragment());
        fragmentCache.put(ServiceType.MOB_NF_E_ATM_Card.getServiceName(), new EAtmCardFragment());
        fragmentCache.put(ServiceType.MOB_NF_ACCOUNT_SUMMARY.getServiceName(), new AccountSummaryFragment());
        fragmentCache.put(ServiceType.MOB_NF_ACCOUNT_STATEMENT_DISPLAY.getServiceName(), new AccountStatementFragment());
        fragmentCache.put(ServiceType.MOB_F_FT_OWN_ACCOUNT.getServiceName(), new OwnAccountTransferFragment());
        fragmentCache.put(ServiceType.MOB_F_FT_WITHIN_BANK.getServiceName(), new WithinBankTransferFragment());
        fragmentCache.put(ServiceType.MOB_F_FT_SCHEDULE_PAYMENT.getServiceName(), new SchedulePaymentFragment());
        fragmentCache.put(ServiceType.MOB_F_FT_INTRABANK_QUICK_TRANSFER.getServiceName(), new IntrabankQuickTransferFragment());
        fragmentCache.put(ServiceType.MOB_F_FT_INTERBANK_QUICK_TRANSFER.getServiceName(), new QuickTransferFragment());
        fragmentCache.put(ServiceType.MOB_F_FT_IMPS_P2P.getServiceName(), new ImpsTransferFragment());
        fragmentCache.put(ServiceType.MOB_F_FixedDeposit.getServiceName(), new FixedDepositFragment());
        fragmentCache.put(ServiceType.MOB_F_RecDeposit.getServiceName(), new RecurringDepositFragment());
        fragmentCache.put(ServiceType.MOB_F_ETaxSaverDepositAccount.getServiceName(), new TaxSaverDepositFragment());
        fragmentCache.put(ServiceType.MOB_F_DepositHistory.getServiceName(), new DepositHistoryFragment());
        fragmentCache.put(ServiceType.MOB_F_NomineeRegistration.getServiceName(), new NomineeRegistrationFragment());
    }

    /**
     * Resolves a page from the cache first and falls back to showServiceFragment on a miss.
     */
    private void showFragmentForPage(String pageName) {
        // For example, an extra exactly equal to the account summary service name hits the cache
        // and reuses the prebuilt instance. The same text in different letter case misses here,
        // matches in the case-insensitive chain, and gets a freshly created
        // AccountSummaryFragment. A null extra also misses, because HashMap accepts a null key and
        // returns null for it, so the null then reaches the chain.
        Fragment fragment = fragmentCache.get(pageName);
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(binding.container.getId(), fragment)
                    .commit();
        } else {
            showServiceFragment(pageName);
        }
    }

    private void applyEnterTransition() {
        Transition enter = createExplodeTransition();
        // The enter transition is set on the activity window, not on the fragment. The explode
        // effect therefore plays for the whole screen.
        getWindow().setEnterTransition(enter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        binding = ActivityFragmentHandleBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Must run before showFragmentForPage; otherwise every page would miss the cache and go
        // through the slower string chain.
        registerFragments();

        // The only input that selects the screen. It is read once, here, and its absence leads to
        // the null case noted for showFragmentForPage.
        String pageName = getIntent().getStringExtra("FromWhichPage");
        showFragmentForPage(pageName);
        // Fragment commit only schedules the transaction and does not run it immediately, so
        // setting the window transition after showing the page still happens before the first
        // frame is drawn.
        applyEnterTransition();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
}
