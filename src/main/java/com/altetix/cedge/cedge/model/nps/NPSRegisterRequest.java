package com.altetix.cedge.cedge.model.nps;

import java.io.Serializable;
import java.util.List;

/**
 * NPS registration request: filled over the eligibility and detail screens (it travels between
 * them as an intent extra) and sent as JSON without its empty fields.
 */
public class NPSRegisterRequest implements Serializable {

    /**
     * Fields prefixed ini hold the opening-screen values: account, branch, a combined-form flag
     * and how the user heard of NPS.
     */
    private String iniBankAccountNumber;

    private String iniBranch;

    private String iniCombinedFormFlag;

    private String iniHowDidYouHearAboutNPS;

    /**
     * Fields prefixed per are personal details; flags and the date of birth are kept as text in
     * whatever format the screen supplies.
     */
    private String perMobile;

    private String perEmail;

    private String perPan;

    private String perSubTitle;

    private String perSubFstName;

    private String perGender;

    private String perSubDob;

    private String perPlaceOfBirth;

    private String perMaritalStatus;

    private String perFthFirstName;

    private String perMthFirstName;

    private String perSpouseFirstName;

    private String perDisplayNameFlag;

    /**
     * The emp fields hold the occupation and any extra occupation text; neither is required to be
     * set.
     */
    private String empOccupation;

    private String empOtherOccDetails;

    /**
     * The p-prefixed fields are the permanent address. Their setters keep the lowercase p
     * (setpAddrLine1), while the serialized key follows the field name, pAddrLine1.
     */
    private String pAddrLine1;

    private String pAddrLine2;

    private String pDistrict;

    private String pState;

    private String pPincode;

    private String npsRegistrationMode;

    /**
     * The premium amount is text, so the request carries it exactly as typed, including any
     * leading zeros or decimals.
     */
    private String npsPremiumAmount;

    private String bnkT1BankAccountNumber;

    private String bnkT1AccountType;

    private String bnkT1BankIfsCode;

    private String bnkT1BankName;

    private String bnkT2BankAccountNumber;

    private String bnkT2AccountType;

    private String bnkT2BankIfsCode;

    private String bnkT2BankName;

    private String bnkT2SameAsTier1;

    /**
     * One preference choice per tier, stored beside the scheme lists it goes with; the class does
     * not check that a choice and its list agree.
     */
    private String schT1PrefChoice;

    private String schT2PrefChoice;

    private List<SchemeT1List> schemeT1List;

    private List<SchemeT2List> schemeT2List;

    /**
     * These primitive counts default to 0 and, unlike the String fields, can never be null or
     * absent from the object. They are set separately and are not derived from the sizes of the
     * scheme or nominee lists.
     */
    private int bnkT1NumberOfSchema;

    private int bnkT2NumberOfSchema;

    private int bnkT1NumberOfNominee;

    private int bnkT2NumberOfNominee;

    private String nomSameAsTier1;

    /**
     * Both tiers use NomTier1 as their element type, so tier II nominees have the same fields;
     * nomSameAsTier1 is only a text flag beside them.
     */
    private List<NomTier1> nomTier1;

    private List<NomTier1> nomTier2;

    private String cifNumber;

    /**
     * Photo and signature data exist both as single strings and as lists, and each of these is set
     * independently. While the object travels as an intent extra, any data stored here adds to the
     * size of that extra.
     */
    private String photoFileData;

    private String signatureFileData;

    private List<String> listPhotoFileData;

    private List<String> listSignatureFileData;

    public void setIniBankAccountNumber(String iniBankAccountNumber) {
        this.iniBankAccountNumber = iniBankAccountNumber;
    }

    public void setIniBranch(String iniBranch) {
        this.iniBranch = iniBranch;
    }

    public void setIniCombinedFormFlag(String iniCombinedFormFlag) {
        this.iniCombinedFormFlag = iniCombinedFormFlag;
    }

    public void setIniHowDidYouHearAboutNPS(String iniHowDidYouHearAboutNPS) {
        this.iniHowDidYouHearAboutNPS = iniHowDidYouHearAboutNPS;
    }

    public void setPerMobile(String perMobile) {
        this.perMobile = perMobile;
    }

    public void setPerEmail(String perEmail) {
        this.perEmail = perEmail;
    }

    public void setPerPan(String perPan) {
        this.perPan = perPan;
    }

    public void setPerSubTitle(String perSubTitle) {
        this.perSubTitle = perSubTitle;
    }

    public void setPerSubFstName(String perSubFstName) {
        this.perSubFstName = perSubFstName;
    }

    public void setPerGender(String perGender) {
        this.perGender = perGender;
    }

    public void setPerSubDob(String perSubDob) {
        this.perSubDob = perSubDob;
    }

    public void setPerPlaceOfBirth(String perPlaceOfBirth) {
        this.perPlaceOfBirth = perPlaceOfBirth;
    }

    public void setPerMaritalStatus(String perMaritalStatus) {
        this.perMaritalStatus = perMaritalStatus;
    }

    public void setPerFthFirstName(String perFthFirstName) {
        this.perFthFirstName = perFthFirstName;
    }

    public void setPerMthFirstName(String perMthFirstName) {
        this.perMthFirstName = perMthFirstName;
    }

    public void setPerSpouseFirstName(String perSpouseFirstName) {
        this.perSpouseFirstName = perSpouseFirstName;
    }

    public void setPerDisplayNameFlag(String perDisplayNameFlag) {
        this.perDisplayNameFlag = perDisplayNameFlag;
    }

    public void setEmpOccupation(String empOccupation) {
        this.empOccupation = empOccupation;
    }

    public void setEmpOtherOccDetails(String empOtherOccDetails) {
        this.empOtherOccDetails = empOtherOccDetails;
    }

    public void setpAddrLine1(String pAddrLine1) {
        this.pAddrLine1 = pAddrLine1;
    }

    public void setpAddrLine2(String pAddrLine2) {
        this.pAddrLine2 = pAddrLine2;
    }

    public void setpDistrict(String pDistrict) {
        this.pDistrict = pDistrict;
    }

    public void setpState(String pState) {
        this.pState = pState;
    }

    public void setpPincode(String pPincode) {
        this.pPincode = pPincode;
    }

    public void setNpsRegistrationMode(String npsRegistrationMode) {
        this.npsRegistrationMode = npsRegistrationMode;
    }

    public void setNpsPremiumAmount(String npsPremiumAmount) {
        this.npsPremiumAmount = npsPremiumAmount;
    }

    public String getBnkT1BankAccountNumber() {
        return bnkT1BankAccountNumber;
    }

    public void setBnkT1BankAccountNumber(String bnkT1BankAccountNumber) {
        this.bnkT1BankAccountNumber = bnkT1BankAccountNumber;
    }

    public String getBnkT1AccountType() {
        return bnkT1AccountType;
    }

    public void setBnkT1AccountType(String bnkT1AccountType) {
        this.bnkT1AccountType = bnkT1AccountType;
    }

    public String getBnkT1BankIfsCode() {
        return bnkT1BankIfsCode;
    }

    public void setBnkT1BankIfsCode(String bnkT1BankIfsCode) {
        this.bnkT1BankIfsCode = bnkT1BankIfsCode;
    }

    public void setBnkT1BankName(String bnkT1BankName) {
        this.bnkT1BankName = bnkT1BankName;
    }

    public void setBnkT2BankAccountNumber(String bnkT2BankAccountNumber) {
        this.bnkT2BankAccountNumber = bnkT2BankAccountNumber;
    }

    public void setBnkT2AccountType(String bnkT2AccountType) {
        this.bnkT2AccountType = bnkT2AccountType;
    }

    public void setBnkT2BankIfsCode(String bnkT2BankIfsCode) {
        this.bnkT2BankIfsCode = bnkT2BankIfsCode;
    }

    public void setBnkT2BankName(String bnkT2BankName) {
        this.bnkT2BankName = bnkT2BankName;
    }

    public void setBnkT2SameAsTier1(String bnkT2SameAsTier1) {
        this.bnkT2SameAsTier1 = bnkT2SameAsTier1;
    }

    public void setSchT1PrefChoice(String schT1PrefChoice) {
        this.schT1PrefChoice = schT1PrefChoice;
    }

    public void setSchT2PrefChoice(String schT2PrefChoice) {
        this.schT2PrefChoice = schT2PrefChoice;
    }

    public void setSchemeT1List(List<SchemeT1List> schemeT1List) {
        this.schemeT1List = schemeT1List;
    }

    public void setSchemeT2List(List<SchemeT2List> schemeT2List) {
        this.schemeT2List = schemeT2List;
    }

    public void setBnkT1NumberOfSchema(int bnkT1NumberOfSchema) {
        this.bnkT1NumberOfSchema = bnkT1NumberOfSchema;
    }

    public void setBnkT2NumberOfSchema(int bnkT2NumberOfSchema) {
        this.bnkT2NumberOfSchema = bnkT2NumberOfSchema;
    }

    public void setBnkT1NumberOfNominee(int bnkT1NumberOfNominee) {
        this.bnkT1NumberOfNominee = bnkT1NumberOfNominee;
    }

    public void setBnkT2NumberOfNominee(int bnkT2NumberOfNominee) {
        this.bnkT2NumberOfNominee = bnkT2NumberOfNominee;
    }

    public void setNomSameAsTier1(String nomSameAsTier1) {
        this.nomSameAsTier1 = nomSameAsTier1;
    }

    public void setNomTier1(List<NomTier1> nomTier1) {
        this.nomTier1 = nomTier1;
    }

    public void setNomTier2(List<NomTier1> nomTier2) {
        this.nomTier2 = nomTier2;
    }

    public String getCifNumber() {
        return cifNumber;
    }

    public void setCifNumber(String cifNumber) {
        this.cifNumber = cifNumber;
    }

    public void setPhotoFileData(String photoFileData) {
        this.photoFileData = photoFileData;
    }

    public void setSignatureFileData(String signatureFileData) {
        this.signatureFileData = signatureFileData;
    }

    public void setListPhotoFileData(List<String> listPhotoFileData) {
        this.listPhotoFileData = listPhotoFileData;
    }

    public void setListSignatureFileData(List<String> listSignatureFileData) {
        this.listSignatureFileData = listSignatureFileData;
    }
}
