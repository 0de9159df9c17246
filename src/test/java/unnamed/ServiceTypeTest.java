/*
 * Checks the ServiceType and ServiceCategory lookups. These cover services per category ordered by
 * rank with ties in declaration order, empty results for a category without services and for an
 * unknown id, and category names by id. The test also checks that some category names and codes
 * equal the service codes the home page compares them with.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class ServiceTypeTest {

    @Test
    public void categoryListsItsServicesByRankKeepingDeclarationOrderOnTies() {
        assertEquals(Arrays.asList(ServiceType.MOB_F_FT_OWN_ACCOUNT, ServiceType.MOB_F_FT_WITHIN_BANK,
                        ServiceType.MOB_F_FT_IMPS_P2A, ServiceType.MOB_F_FT_NEFT, ServiceType.MOB_F_FT_RTGS),
                ServiceType.getServicesByCategory(ServiceCategory.PAYMENT.getCategoryId()).subList(0, 5));
        assertEquals(Arrays.asList(ServiceType.MOB_ChangeTPinOption),
                ServiceType.getServicesByCategory(ServiceCategory.CHANGE_TPIN.getCategoryId()));
        // LOAN has a category but no services, so its list is empty rather than null.
        assertTrue(ServiceType.getServicesByCategory(ServiceCategory.LOAN.getCategoryId()).isEmpty());
        assertTrue(ServiceType.getServicesByCategory(-1).isEmpty());
    }

    @Test
    public void categoryNameLookupAndPinOptionCodes() {
        assertEquals("Payments", ServiceCategory.getCategoryName(ServiceCategory.PAYMENT.getCategoryId()));
        // An unknown id gives an empty string, not null.
        assertEquals("", ServiceCategory.getCategoryName(99));
        // The home page checks these names against the bank's service codes.
        assertEquals(ServiceType.MOB_ChangeMPinOption.getService(), ServiceCategory.CHANGE_MPIN.getName());
        assertEquals(ServiceType.MOB_ForgotTPinOption.getService(), ServiceCategory.FORGET_TPIN.getName());
        // For FORGET_MPIN it is the code, not the name, that must match.
        assertEquals(ServiceType.MOB_ForgotMPinOption.getService(), ServiceCategory.FORGET_MPIN.getCode());
        // The LOAN tile is matched by its label against the code, ignoring case.
        assertTrue(ServiceCategory.LOAN.getName().equalsIgnoreCase(ServiceCategory.LOAN.getCode()));
    }
}
