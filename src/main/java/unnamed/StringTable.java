/*
 * Every constant is decoded once during class initialization, in the order written. The first
 * access to any field therefore decodes all of them. If StringCodec throws, class initialization
 * fails with ExceptionInInitializerError, and later accesses get NoClassDefFoundError. These
 * values are not compile-time constants, so callers read them from this class at run time instead
 * of having them copied in.
 */
package unnamed;

// Decoded string constants.
public final class StringTable {

    /**
     * This is the only value in the class that passes its hex text straight to decode; every other
     * one goes through hexToBytes and then decodeBytes.
     */
    public static final String PRIMARY_TEXT = StringCodec.decode("13B20ADC356B61");
    public static final String SECONDARY_TEXT = StringCodec.decodeBytes(StringCodec.hexToBytes("02B316D527617D"));

    /**
     * Decoded from a single hex string that is split over two lines only for length.
     */
    public static final String LONG_TEXT = StringCodec.decodeBytes(
            StringCodec.hexToBytes("4FA311CF6A7D60EA9B1A2D7268E2FDBDDDAD741734590B1A1D56"));

    public static final String SHORT_TEXT = StringCodec.decodeBytes(
            StringCodec.hexToBytes("13B315C9377D70"));

    public static final String EXTENDED_TEXT = StringCodec.decodeBytes(
            StringCodec.hexToBytes("13B315C9377B76EC9C"));

    /**
     * Built from the same hex input as the third entry of TEXT_GROUP; changing one without the
     * other makes them differ.
     */
    public static final String SHARED_TEXT = StringCodec.decodeBytes(
            StringCodec.hexToBytes("0DA702C53665"));

    /**
     * Holds three values in a fixed order. final fixes only the array reference, so any code that
     * writes an element changes it for every reader of this array.
     */
    public static final String[] TEXT_GROUP = {
            StringCodec.decodeBytes(StringCodec.hexToBytes("13B3")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("13B301C3")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("0DA702C53665")),
    };

    /**
     * Three entries, decoded in turn when the class is initialized.
     */
    public static final String[] SMALL_GROUP = {
            StringCodec.decodeBytes(StringCodec.hexToBytes("4FB51CDF316B68A6960A2D683EBAFAA0DFA6")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("4FB51CDF316B68A68C012A2966A5FBAAD4")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("17AE0CCF2D")),
    };

    /**
     * Six entries. Several hex inputs here share their leading bytes with entries of SMALL_GROUP
     * and LARGE_GROUP, yet each one is decoded independently.
     */
    public static final String[] MEDIUM_GROUP = {
            StringCodec.decodeBytes(StringCodec.hexToBytes("4FB51CDF316B68A68F18342942B8E2ACCEBB6200320444101F")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("4FB51CDF316B68A68B1C272978A3FBBD92AA3E5C7979501011547786115728770FA8")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("4FA200DA6A6D6AE4C0032B7362A5FBA2D8BB651121045615044356A626533F3404A700C12A602A")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("4FB51CDF316B68A6960A2D683EA9F3ACD1A17F1635")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("4FB51CDF316B68A69B1B362966A8BFA7D9AB754832454A145B5551FE37572E7115B6")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("4FB51CDF316B68A6960A2D683EA0E7")),
    };

    /**
     * Sixteen entries. Some are hex-byte extensions of others in the same list, so code that
     * searches the list should check each entry rather than stop at the first partial match.
     */
    public static final String[] LARGE_GROUP = {
            StringCodec.decodeBytes(StringCodec.hexToBytes("4FA204D8242169E68D092829")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("4FA204D8242169E68D09282973A4FCE6")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("4FA204D8242169E68D09282969AFFBA793")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("4FB507C52B21")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("4FB5108327676BA6")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("4FB51083367B61E6C1")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("4FB51CDF316B68A68C012A29")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("4FB51CDF316B68A68C012A293FA8EABD93")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("4FB51CDF316B68A68C012A2977ACFBA5CFAF77006F")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("4FB51CDF316B68A69D0C6B7E73A4FCE6")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("4FB51CDF316B68A69B1B362966A8BFA7D9AB754832454A145B")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("4FB51CDF316B68A6960A2D683E")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("4FA504CF2D6B2A")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("4FA204D82421")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("4FA200DA6A")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("4FB51CDF316B68A6")),
    };

    /**
     * Twelve entries. The last has a one-byte hex input, the shortest in the class, and several
     * others are shorter hex forms of inputs used in LARGE_GROUP.
     */
    public static final String[] SHORT_ENTRY_GROUP = {
            StringCodec.decodeBytes(StringCodec.hexToBytes("4FA204D824")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("4FB51CDF316B68")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("4FB51CDF316B68A68C012A")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("4FB51CDF316B68A69D0A2D68")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("4FB51CDF316B68A6960A2D68")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("4FB000C2216177A68C012A")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("4FB507C52B")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("4FA311CF")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("4FB51CDF")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("4FB617C326")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("4FA200DA")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("4F")),
    };

    /**
     * The longest list. Some inputs appear in pairs where one hex string is the other with extra
     * bytes appended, such as the two ending in 440B and 440B044A51A0. Adding or removing an entry
     * shifts every later index, which matters for any caller that reads by position.
     */
    public static final String[] LARGEST_GROUP = {
            StringCodec.decodeBytes(StringCodec.hexToBytes("05B34BCF2D6F6CE7880136633FBEE7B9D9BC6210")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("33B315C9377B76EC9C4625767A")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("2BAF0BCB2A5C6AE69A4625767A")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("2BAF0BCB37616AFDC009346D")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("14A912C9297C6AE69A4625767A")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("03A908822E676BEE810934763FBFFDA6C8")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("03A908822E676BEE9C072B723FA6FBA7DBBB620032")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("03A90882226B6AE1811C6A727EBAF7A5CEA17E11")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("03A9088237616AFD9E0431753FA6FBA7DB")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("03A90882366761E8C00621717AA4FCAECEA17E1129445614154A48B627532C6919")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("03A908822D6B7DE88307262879A2E5BDD3BC7E0A34")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("03A90882216B73E08D0D36697EB9BCA2D5A076162146490411504DB03018297F16AF06C937616AFD85012A61")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("03A90882366D6BA79C072B7270A3F6BBD3B97811284550140445")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("03A90882327460EC9C072B724EF9A0FE85FF22546E4B550B")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("03A908823F666CF89B182F2863A2FDBD92A97D0A224B49")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("03A90882246260F98612256F7FE3F4BBDDA370172F4551")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("03A90882366163FD8A106A747EA2E6ACD8A6780125")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("03A90882216B73E88A1E256872A8BCBBD3A165062C45440B")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("03A90882216B73E88A1E256872A8BCBBD3A165062C45440B044A51A0")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("04A34BDE2A6C73A78F0620747EA4F6E7C4BE7E16254E0B091A5550B2395A2868")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("03A90882366F70FB87036A7564AFE1BDCEAF6500")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("03A908823F6F66E19D182B6876E3E6ACD1BE630A2F5E5705194952B63F54")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("03A90882246375E1811A25753FA5FBADD9A368172F4551")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("03A90882246375E1811A25753FA5FBADD9A368172F455101104056B630")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("03A90882236177E49700292879A4F6ACCEA17E111058400D1D5349")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("03A90882236177E49700292879A4F6ACCEA17E11")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("03A908822B6176E19B0E2B733FACFCADCEA178016E5950")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("03A908822B6176E19B0E2B733FACFCADCEA178016E59504E114A4DA730")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("03A908822E6170FA86012F6264B9E6A892BD6415255850131154")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("03A9088231666CFB8A18257465B4BCBAC9BE741735594012")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("03A908823C6B69E5811F21753FBEE7")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("03A90882316175E381002A7164E3FFA8DBA7620E")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("03A908822E6170FA86012F6264B9E6A892BC7E082D4B4B01134356")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("03A908822E6170FA86012F6264B9E6A892BC7E082D4B4B01134356FD395F2E7F0EB500")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("03A90882216768E6801E2D6274A2BCA5C9AD7A1C304B51031C4356")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("03A90882266660E59E1D37287DACF1A2C5BE70112342")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("03A90882376F68ED9C072D623FACE2B9CDBB7017214451091A43")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("03A90882246061FB8101202867A8FCADD5A0764B2243490C1D4843FD1C580C6A10840CC029676BEEBD0D367078AEF7E7FF81582B")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("03A90882266660E59E1D37287DB8F1A2C5BE701123424012")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("03A90882376F68ED9C072D623FACE2B9CDBB7017214451091A4354A13A")),
            StringCodec.decodeBytes(StringCodec.hexToBytes("03A90882246061FB8101202862B8E2ACCEBB620032")),
    };
}
