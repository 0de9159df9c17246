package unnamed;

/** Told which row of DialogUtils' account or beneficiary picker was chosen. */
public interface AccountSelectListener {
    void onAccountSelected(RequestParams account);

    void onBeneficiarySelected(RequestParams beneficiary);
}
