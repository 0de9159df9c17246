package unnamed;

/**
 * Menu categories of the home grid and of SubServiceActivity. The id travels as the "CATEGORY_ID"
 * intent extra and is what ServiceType entries store; the name is the grid label, the code the page
 * token. The PIN options use their ServiceType code as name and code, because their name is checked
 * against the bank's service lists.
 */
public enum ServiceCategory {
    DEFAULT(0, "Default", "MOB_DEFAULT"),
    MY_ACCOUNT(1, "My Account", "myaccount"),
    PAYMENT(2, "Payments", "payment"),
    QUICK_TRANSFER(3, "Quick Transfer", "quicktransfer"),
    ATM_CARD(4, "ATM Card", "atmcard"),
    DEPOSIT(5, "Deposit", "deposit"),
    E_SERVICE(6, "E-Services", "eservice"),
    ENQUIRE(7, "Enquiry", "enquire"),
    REQUEST(8, "Request", "request"),
    BILL_PAY_RECHARGE_UTILITY(9, "Recharges, Bill Pay & Utility", "billpayrechargeutitlity"),
    SARVATRA_BBPS(10, "Sarvatra BBPS", "MOB_F_SARVATRA_BBPS"),
    LOAN(11, "Loan", "loan"),
    FORGET_TPIN(12, "MOB_ForgotTPinOption", "MOB_ForgotTPinOption"),
    FORGET_MPIN(13, "MOB_ForgotMPinOption", "MOB_ForgotMPinOption"),
    CHANGE_MPIN(14, "MOB_ChangeMPinOption", "MOB_ChangeMPinOption"),
    CHANGE_TPIN(15, "MOB_ChangeTPinOption", "MOB_ChangeTPinOption");

    private final int categoryId;
    private final String name;
    private final String code;

    ServiceCategory(int categoryId, String name, String code) {
        this.categoryId = categoryId;
        this.name = name;
        this.code = code;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    /** Name of the category with this id, "" when there is none. */
    public static String getCategoryName(int id) {
        for (ServiceCategory category : values()) {
            if (category.categoryId == id) {
                return category.name;
            }
        }
        return "";
    }
}
