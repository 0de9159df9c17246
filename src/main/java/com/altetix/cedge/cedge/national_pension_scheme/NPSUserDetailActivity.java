/*
 * Runs a multi-screen enrollment wizard inside one activity. Screen 0 is a tier choice, followed
 * by personal, address, scheme, nominee and bank screens; showPage shows one at a time according
 * to currentPage. Dropdown lookup lists come from a JSON string in the launching intent and from
 * encrypted server calls. Each list is kept as a map from display label to the code that is sent.
 * Moving forward runs validatePage for the current screen, which checks the fields and copies them
 * into the shared registerRequest. The bank screen launches OTP verification, and only a
 * successful OTP result leads to submitRegistration, which filters, encrypts and sends that
 * request.
 */
package com.altetix.cedge.cedge.national_pension_scheme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.altetix.cedge.cedge.model.MessageStatus;
import com.altetix.cedge.cedge.model.nps.NPSRegisterRequest;
import com.altetix.cedge.cedge.model.nps.NomTier1;
import com.altetix.cedge.cedge.model.nps.PinCodeResponse;
import com.altetix.cedge.cedge.model.nps.SchemeDetailValue;
import com.altetix.cedge.cedge.model.nps.SchemeT1List;
import com.altetix.cedge.cedge.model.nps.SchemeT2List;
import com.altetix.cedge.cedge.validation_activity.OTPVerificationActivity;
import com.altetix.mzrb.mzrb.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import unnamed.DialogUtils;
import unnamed.BankDetailsBinding;
import unnamed.ApiCallback;
import unnamed.CryptoHelper;
import unnamed.PersonalDetailsBinding;
import unnamed.PinExtraKey;
import java.util.Collections;
import unnamed.AppPreferences;
import unnamed.DialogHelper;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import androidx.activity.result.ActivityResult;
import unnamed.DialogActionListener;
import unnamed.NomineeRowBinding;
import unnamed.EmploymentBinding;
import unnamed.SchemeSectionBinding;
import unnamed.NpsUserDetailBinding;
import unnamed.AddressBinding;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultLauncher;
import unnamed.ValueChecker;
import unnamed.BankApiClient;
import unnamed.ThemeHelper;
import unnamed.ApiEndpoint;
import unnamed.DisplayFormatter;

/**
 * Implements DialogActionListener so that dialogs raised through dialogHelper can report the
 * tapped action to onDialogAction. That method closes the activity for the "Done" and "Continue"
 * labels used by the success and pending dialogs.
 */
public class NPSUserDetailActivity extends AppCompatActivity implements DialogActionListener {
    /*region==> Fields*/
    private NpsUserDetailBinding binding;
    /**
     * Holds this activity and is passed to every API call, preference read, toast and dialog, so
     * it must be assigned in onCreate before any of those run.
     */
    private Context context;
    /**
     * Loaded in onCreate and played by showPage when moving back a screen; slideInRightAnimation
     * is played when moving forward.
     */
    private Animation slideInLeftAnimation;
    private Animation slideInRightAnimation;
    private final DialogHelper dialogHelper = new DialogHelper();
    private final ThemeHelper drawableHelper = new ThemeHelper();
    private final ValueChecker validator = new ValueChecker();
    /**
     * This object does all payload encryption and decryption, date reformatting, string chunking
     * for images and one of the two integer parsers used here.
     */
    private final DisplayFormatter preferenceHelper = new DisplayFormatter();
    private final BankApiClient apiClient = new BankApiClient();
    private final Gson gson = new Gson();
    /**
     * Registered while the activity is being constructed, because AndroidX only accepts launcher
     * registration before the activity is started; every OTP screen result is routed to
     * handleOtpActivityResult.
     */
    private final ActivityResultLauncher<Intent> otpLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::handleOtpActivityResult);
    /**
     * Each lookup map is filled by parseJsonToList with the display label as key and the server
     * code as value. Dropdowns list the keys, and validatePage sends map.get(selected text), so a
     * label missing from its map sends null.
     */
    private Map<String, String> maritalStatusMap = new HashMap<>();
    private Map<String, String> genderMap = new HashMap<>();
    private Map<String, String> occupationMap = new HashMap<>();
    private Map<String, String> titleMap = new HashMap<>();
    private Map<String, String> stateMap = new HashMap<>();
    /**
     * Filled from the nominee relationship response and cleared before each refill, so labels from
     * an earlier gender or marital status do not linger.
     */
    private Map<String, String> relationshipMap = new HashMap<>();
    private Map<String, String> displayNameMap = new HashMap<>();
    private Map<String, String> schemePreferenceMap = new HashMap<>();
    /**
     * Keyed by scheme label; each value is the JSON text of that scheme's details, which
     * validatePage parses into SchemeDetailValue on the scheme screen.
     */
    private Map<String, String> schemeDetailMap = new HashMap<>();
    /**
     * Prefill values read from the "customerDetails" object of the intent JSON.
     * setupPersonalDetails uses them for name, gender and birth date, and prefillBankDetails uses
     * them for branch and IFSC.
     */
    private Map<String, String> customerDetailsMap = new HashMap<>();
    /**
     * The texts shown in the nominee count dropdown. Their positions 0 to 2 drive
     * onNomineeCountSelected, and their text is parsed back to a number during validation.
     */
    List<String> nomineeCountOptions = Arrays.asList("1", "2", "3");
    /**
     * Replaced in onCreate by the request passed in the intent; every validatePage case writes its
     * screen's values into this one object, which is then serialized for submission.
     */
    private NPSRegisterRequest registerRequest = new NPSRegisterRequest();
    private String combinedFormFlag = "N", userDetailsJson, schemeListJson;
    /**
     * Index of the visible screen: 0 is the tier choice and 1 to 5 are the form screens; showPage
     * resets any other value to 0.
     */
    private int currentPage = 0;
    /**
     * Stays null until the scheme list request succeeds, which is why onCreate substitutes an
     * empty list.
     */
    List<String> schemeNames;
    private Uri cameraImageUri;
    /**
     * Set just before the image picker opens, so onImageUriPicked knows whether the picked image
     * is the profile photo or the signature.
     */
    private String pendingImageType = "";
    private boolean pendingFlag = false;
    /**
     * Assigned in registerPhotoPicker, which onCreate calls before the activity starts.
     */
    private ActivityResultLauncher<String> imagePickerLauncher;
    /*endregion;*/
    /*region==> onCreate*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent must carry "userDetailsResponse" and "npsRegisterRequest". Every lookup list
        // and prefill below is parsed from the first, and the second becomes the request being
        // filled.
        super.onCreate(savedInstanceState);
        Log.i("userResponse", getIntent().getStringExtra("userDetailsResponse"));
        userDetailsJson = getIntent().getStringExtra("userDetailsResponse");
        registerRequest = (NPSRegisterRequest) getIntent().getSerializableExtra("npsRegisterRequest");
        context = this;
        binding = NpsUserDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Parsed first so that the personal details prefill and the later bank prefill find their
        // values in customerDetailsMap.
        parseJsonToList(userDetailsJson, "customerDetails", customerDetailsMap);
        // Must run inside onCreate, before the activity starts, for the GetContent launcher
        // registration to be accepted.
        registerPhotoPicker();
        setupStatusBar();
        slideInLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        slideInRightAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        // currentPage is 0 here, so this shows the tier choice screen without an animation.
        showPage("next");
        setupButtons();
        // Only starts the request. If it succeeds, its callback installs the scheme dropdown
        // adapter, replacing the empty list set below.
        fetchNpsSchemeList();
        setupTierSelection();
        // Java evaluates all arguments before the body runs, so genderMap and the other maps are
        // already filled when setupPersonalDetails looks up the prefilled gender code.
        setupPersonalDetails(
                parseJsonToList(userDetailsJson, "martialList", maritalStatusMap),
                parseJsonToList(userDetailsJson, "occupationList", occupationMap),
                parseJsonToList(userDetailsJson, "genderList", genderMap),
                parseJsonToList(userDetailsJson, "titleList", titleMap),
                parseJsonToList(userDetailsJson, "pranCardDisplayNameNpsList", displayNameMap)
        );
        // Fills stateMap, which later converts the state text to its code, whether the user typed
        // it or a pincode lookup filled it in.
        setupPincodeField(parseJsonToList(userDetailsJson, "stateList", stateMap));
        // If the scheme list has not arrived yet, an empty adapter is installed;
        // fetchNpsSchemeList replaces it on success.
        setupSchemeSection(schemeNames != null ? schemeNames : new ArrayList<String>(), parseJsonToList(userDetailsJson, "autoChoiceNpsSchemeList", schemePreferenceMap));
        setupPhotoSection();
        binding.toolbar.backButton.setOnClickListener(this::onBackClicked);

    }
    /**
     * Opens a birth date picker with no date limits and today selected. setupPersonalDetails
     * attaches it to the applicant's own birth date field.
     */
    private void openDobPicker(View v) {
        MaterialDatePicker<Long> picker = MaterialDatePicker.Builder.datePicker()
                .setTitleText("Select Date of Birth")
                .setSelection(MaterialDatePicker.todayInUtcMilliseconds())
                .build();
        // The cast picks the Long listener type that matches the picker's selection type.
        picker.addOnPositiveButtonClickListener((MaterialPickerOnPositiveButtonClickListener<Long>) this::onDobPicked);
        picker.show(getSupportFragmentManager(), "DOB_PICKER");

    }

    /**
     * Writes the date in dd-MM-yyyy form, the same pattern isMinorDate parses and validatePage
     * hands to reformatDate.
     */
    private void onDobPicked(Long selection) {
        String formattedDt = formatDate(selection, "dd-MM-yyyy");
        binding.personalDetails.dateOfBirthInput.setText(formattedDt);
    }

    /**
     * Makes a field open the constrained picker on tap. The nominee rows use it, and so does the
     * applicant field until setupPersonalDetails replaces its click listener.
     */
    private void makeDateField(TextInputEditText dobField) {
        dobField.setClickable(true);
        dobField.setFocusable(true);
        dobField.setOnClickListener(v -> openDatePicker(dobField,v));
    }

    private void openDatePicker(TextInputEditText dobField, View v) {
        // Today is the default selection and the latest valid date
        long today = MaterialDatePicker.todayInUtcMilliseconds();

        CalendarConstraints.Builder constraintsBuilder = new CalendarConstraints.Builder();
        // setEnd limits the picker's calendar range to today's month; onDobSelected also rejects
        // any later day the user still manages to pick.
        constraintsBuilder.setEnd(today);

        MaterialDatePicker<Long> picker =
                MaterialDatePicker.Builder.datePicker()
                        .setTitleText("Select Date of Birth")
                        .setSelection(today) // default selected date = today
                        .setCalendarConstraints(constraintsBuilder.build())
                        .build();

        // today is captured once and passed to the callback, so the check compares against the
        // same instant the picker was built with.
        picker.addOnPositiveButtonClickListener((MaterialPickerOnPositiveButtonClickListener<Long>) selection -> onDobSelected(today, dobField, selection));

        picker.show(getSupportFragmentManager(), "DOB_PICKER");
    }



    /**
     * A selection later than today shows a toast and a field error and leaves the old text. For
     * example, tomorrow's date is refused, while today's date is accepted and formatted.
     */
    private void onDobSelected(long today, TextInputEditText dobField, Long selection) {
        // Block future dates
        if (selection > today) {
            Toast.makeText(getApplicationContext(), "Please Select a Valid Date!", Toast.LENGTH_SHORT).show();
            dobField.setError("Please Select a Valid Date!");
            return;
        }
        // Clears an error left by an earlier rejected pick before the new date is written.
        dobField.setError(null);

        String formattedDt = formatDate(selection, "dd-MM-yyyy");
        dobField.setText(formattedDt);
    }

    /**
     * Only a RESULT_OK with data counts as an answer; a cancelled or back-pressed OTP screen just
     * hides the progress dialog and leaves the user on the bank screen.
     */
    private void handleOtpActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            boolean flag;
            Intent data = result.getData();
            // A missing "responseStatus" extra reads as false and is handled as a failed
            // verification.
            flag = data.getBooleanExtra("responseStatus", false);
            handleOtpResult(flag);
        } else {
            DialogUtils.hideProgress();
        }

    }

    /**
     * Uses the activity's normal back handling, which leaves the wizard rather than stepping back
     * one screen; the previous button handles screen steps.
     */
    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * Requests the relationship labels allowed for the chosen gender and marital status, sent in
     * upper case. validatePage calls it each time the personal screen passes.
     */
    private void fetchNomineeRelationships() {
        Map<String, String> map = new HashMap<>();
        map.put("gender", binding.personalDetails.genderDropdown.getText().toString().toUpperCase());
        map.put("maritalStatus", binding.personalDetails.maritalStatusDropdown.getText().toString().toUpperCase());

        String dataMap = "";
        // If encryption throws, dataMap stays empty and the request is still sent with an empty
        // body.
        try {
            dataMap = preferenceHelper.encryptWithKey(context, new JSONObject(map).toString());
        } catch (Exception ignored) {
        }

        apiClient.sendRequest(context, ApiEndpoint.getNomineeRelationship_MOB.getPath(), dataMap, new ApiCallback() {
            @Override
            public void onFailure(SpannableString errorMessage) {
                DialogUtils.hideProgress();
            }

            @Override
            public void onError(String errorMessage) {
                DialogUtils.hideProgress();
            }

            @Override
            public void onSuccess(String responseBody) {
                String decrypted = preferenceHelper.decryptWithKey(context, responseBody);
                Log.i("getNomineeRelationship_MOB", decrypted);
                DialogUtils.hideProgress();
                // A reply starting with "alert" or "error" is a server message; in that case the
                // nominee section is not rebuilt and relationshipMap keeps its previous content.
                if (!decrypted.toLowerCase().startsWith("alert") && !decrypted.toLowerCase().startsWith("error")) {
                    relationshipMap.clear();
                    // The returned key list fills all three relationship dropdowns, and the
                    // nominee count choices are installed at the same time.
                    setupNomineeSection(parseJsonToList(decrypted, "relationshipMap", relationshipMap), nomineeCountOptions);
                }
            }
        });
    }

    /**
     * Rebuilds the nominee screen each time relationships arrive: it applies colours, wires each
     * row's date and share fields, and installs the count and relationship adapters.
     */
    private void setupNomineeSection(List<String> relationshipList, List<String> nomineeCountsList) {
        applySchemeTheme(binding.nomineeDetails);
        setupNomineeFields(binding.nomineeDetails.firstNominee);
        setupNomineeFields(binding.nomineeDetails.secondNominee);
        setupNomineeFields(binding.nomineeDetails.thirdNominee);
        setDropdownItems(binding.nomineeDetails.nomineeCountDropdown, nomineeCountsList);
        enableDropdownOnClick(binding.nomineeDetails.nomineeCountDropdown);
        setDropdownItems(binding.nomineeDetails.firstNominee.relationshipDropdown, relationshipList);
        enableDropdownOnClick(binding.nomineeDetails.firstNominee.relationshipDropdown);
        setDropdownItems(binding.nomineeDetails.secondNominee.relationshipDropdown, relationshipList);
        enableDropdownOnClick(binding.nomineeDetails.secondNominee.relationshipDropdown);
        setDropdownItems(binding.nomineeDetails.thirdNominee.relationshipDropdown, relationshipList);
        enableDropdownOnClick(binding.nomineeDetails.thirdNominee.relationshipDropdown);
        // Changing the count resets the visible rows and their share fields through
        // onNomineeCountSelected.
        binding.nomineeDetails.nomineeCountDropdown.setOnItemClickListener((parent, view, position, id) -> onNomineeCountSelected(parent, view, position, id));
    }

    /*endregion*/
    /*region==> Button Action*/
    private void onPrevClicked(View v) {
        currentPage--;
        showPage("prev");
    }

    /**
     * The check button on the bank screen runs the screen 5 validation, which launches OTP on
     * success. The boolean result is not needed because that case shows its own toast on failure.
     */
    private void onValidateClicked(View v) {
        validatePage(currentPage);
    }
    /**
     * The profile and signature pickers share one launcher; pendingImageType is what tells the
     * result handler which slot to fill.
     */
    private void onProfilePhotoClicked(View v) {
        pendingImageType = PinExtraKey.USER_PROFILE_PICTURE.getValue();
        imagePickerLauncher.launch("image/*");
    }

    private void onSignaturePhotoClicked(View v) {
        pendingImageType = PinExtraKey.USER_SIGNATURE_PICTURE.getValue();
        imagePickerLauncher.launch("image/*");
    }

    /*region==> Combined Form Choice*/
    private void onCombinedNoClicked(View v) {
        // Either tier card sets the flag and advances without validation, because screen 0 has no
        // fields.
        combinedFormFlag = "N";
        currentPage++;
        showPage("next");
    }

    private void onCombinedYesClicked(View v) {
        combinedFormFlag = "Y";
        currentPage++;
        showPage("next");
    }

    /**
     * Hides rows two and three first, then shows the rows the position asks for. For example,
     * position 1 shows rows one and two with empty shares; position 0 shows only row one and
     * pre-fills its share with 100.
     */
    private void onNomineeCountSelected(AdapterView<?> parent, View view, int position, long id) {
        binding.nomineeDetails.secondNominee.getRoot().setVisibility(View.GONE);
        binding.nomineeDetails.secondNomineeTitle.setVisibility(View.GONE);
        binding.nomineeDetails.thirdNominee.getRoot().setVisibility(View.GONE);
        binding.nomineeDetails.thirdNomineeTitle.setVisibility(View.GONE);
        binding.nomineeDetails.firstNominee.shareInput.setText("");
        switch (position) {
            case 0: // "1 Nominee"
                break;
            case 1: // "2 Nominees"
                binding.nomineeDetails.secondNominee.getRoot().setVisibility(View.VISIBLE);
                binding.nomineeDetails.secondNomineeTitle.setVisibility(View.VISIBLE);
                binding.nomineeDetails.secondNominee.shareInput.setText("");
                break;
            case 2: // "3 Nominees"
                binding.nomineeDetails.thirdNominee.getRoot().setVisibility(View.VISIBLE);
                binding.nomineeDetails.secondNominee.getRoot().setVisibility(View.VISIBLE);
                binding.nomineeDetails.thirdNomineeTitle.setVisibility(View.VISIBLE);
                binding.nomineeDetails.secondNomineeTitle.setVisibility(View.VISIBLE);
                binding.nomineeDetails.thirdNominee.shareInput.setText("");
                binding.nomineeDetails.secondNominee.shareInput.setText("");
                break;
            default:
                binding.nomineeDetails.thirdNominee.getRoot().setVisibility(View.GONE);
                binding.nomineeDetails.secondNominee.getRoot().setVisibility(View.GONE);
                binding.nomineeDetails.secondNomineeTitle.setVisibility(View.GONE);
                binding.nomineeDetails.thirdNomineeTitle.setVisibility(View.GONE);
                return;
        }

        binding.nomineeDetails.firstNominee.getRoot().setVisibility(View.VISIBLE);
        binding.nomineeDetails.firstNomineeTitle.setVisibility(View.VISIBLE);
        // With one nominee the whole 100 percent goes to row one; with two or three, row one's
        // share is cleared so the user can enter a split.
        binding.nomineeDetails.firstNominee.shareInput.setText(position == 0 ? "100" : "");
    }

    /**
     * The spouse field appears only for the exact label "Married". isPersonalValid and
     * validatePage read its text only while it is visible.
     */
    private void onMaritalStatusSelected(AdapterView<?> parent, View view, int position, long id) {
        String maritalStatus = (String) parent.getItemAtPosition(position);
        binding.personalDetails.spouseNameLayout.setVisibility("Married".equals(maritalStatus) ? View.VISIBLE : View.GONE);
    }

    /**
     * The free-text occupation field appears only for the label "Others", which is also the case
     * where validatePage sends its text.
     */
    private void onOccupationSelected(AdapterView<?> parent, View view, int position, long id) {
        String occupation = (String) parent.getItemAtPosition(position);
        binding.personalDetails.otherOccupationLayout.setVisibility("Others".equals(occupation) ? View.VISIBLE : View.GONE);
    }
    /**
     * Auto choice shows the preference dropdown; active choice shows the manual percentage inputs,
     * and isSchemeSelectionValid checks those inputs only in the active case.
     */
    private void onSchemeTypeChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radioAuto:
                binding.schemeDetails.preferenceChoiceLayout.setVisibility(View.VISIBLE);
                binding.schemeDetails.activeChoice.getRoot().setVisibility(View.GONE);
                break;

            case R.id.radioActive:
                binding.schemeDetails.preferenceChoiceLayout.setVisibility(View.GONE);
                binding.schemeDetails.activeChoice.getRoot().setVisibility(View.VISIBLE);
                // A combined form hides the alternative investment input. isInvestmentSplitValid
                // then skips its 5 percent cap, and validatePage builds no entry for it.
                if(combinedFormFlag.equalsIgnoreCase("Y")){
                    binding.schemeDetails.activeChoice.alternativeInvestmentLayout.setVisibility(View.GONE);
                    binding.schemeDetails.activeChoice.alternativeInvestmentLabel.setVisibility(View.GONE);
                }else{
                    binding.schemeDetails.activeChoice.alternativeInvestmentLayout.setVisibility(View.VISIBLE);
                    binding.schemeDetails.activeChoice.alternativeInvestmentLabel.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Returns the encoded JPEG string, or null after a toast if the file is too large or any step
     * throws. onImageUriPicked stops on null, so nothing is stored in that case.
     */
    private String compressImageToBase64(Uri imageUri) {
        try {
            // Check file size before compression
            InputStream inputStream = getContentResolver().openInputStream(imageUri);
            long fileSize = 0;
            byte[] sizeBuffer = new byte[8192];
            int read;
            while ((read = inputStream.read(sizeBuffer)) != -1) {
                fileSize += read;
            }
            inputStream.close();

            // Check if file is larger than 10MB
            if (fileSize > 10 * 1024 * 1024) {
                Toast.makeText(context, "The file size exceeds 10MB. Please select a file that is 10MB or smaller.", Toast.LENGTH_SHORT).show();
                return null;
            }

            // Load and compress image
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            Log.i("ImageDone imageUri : ", String.valueOf(imageUri));
            // Fits the image inside 512 by 512 while keeping its aspect ratio.
            Bitmap resizedBmp = scaleBitmap(bitmap, 512, 512);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            // Quality starts at 100. Each pass resets the buffer, lowers quality by 5 and
            // compresses again until the output is at most 10,240 bytes. The loop stops after the
            // pass at quality 10, at most 18 extra passes, even if the image is still larger.
            int bmpQuality = 100;
            resizedBmp.compress(Bitmap.CompressFormat.JPEG, bmpQuality, byteArrayOutputStream);

            // Lower the quality step by step until the image fits in 10KB or the quality reaches 10
            while (byteArrayOutputStream.toByteArray().length > 10 * 1024) {
                byteArrayOutputStream.reset();
                bmpQuality -= 5;
                resizedBmp.compress(Bitmap.CompressFormat.JPEG, bmpQuality, byteArrayOutputStream);
                if (bmpQuality <= 10) {
                    break;
                }
            }

            byte[] byteArray = byteArrayOutputStream.toByteArray();
            Log.i("ImageDone compressedImage : ", String.valueOf(byteArray.length));

            // Encode the compressed bytes as a string

            String base64Image = new CryptoHelper().encodeToString(byteArray);

            Log.i("ImageDone", base64Image);
            return base64Image;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Failed to process the image. Please try again.", Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    private void onImageUriPicked(Uri uri) {
        // A null uri means the picker was closed without a choice.
        if (uri != null) {
            String base64 = compressImageToBase64(uri);
            if (base64 == null) {
                return;
            }
            // The green border and the visible loaded indicator are the only state isPhotosSet
            // checks, so both slots must succeed before the bank screen can pass.
            if (pendingImageType.equalsIgnoreCase(PinExtraKey.USER_PROFILE_PICTURE.getValue())) {
                registerRequest.setPhotoFileData(base64);
                // The request receives the full string and a chunked list built from the same
                // string.
                registerRequest.setListPhotoFileData(preferenceHelper.chunkString(base64));
                binding.bankDetails.cardUserImagePicker.setStrokeColor(getColor(R.color.successColor));
                binding.bankDetails.imageLoaded.setVisibility(View.VISIBLE);
            } else if (pendingImageType.equalsIgnoreCase(PinExtraKey.USER_SIGNATURE_PICTURE.getValue())) {
                registerRequest.setSignatureFileData(base64);
                registerRequest.setListSignatureFileData(preferenceHelper.chunkString(base64));
                binding.bankDetails.cardUserSignaturePicker.setStrokeColor(getColor(R.color.successColor));
                binding.bankDetails.signatureLoaded.setVisibility(View.VISIBLE);
            }
        } else {
            Log.d("PhotoPicker", "No media selected");
        }
    }
    /*region=>Helper Methods*/
    //Single Dropdown:
    private static void showDropDownList(AutoCompleteTextView atv, View view) {
        atv.showDropDown();
    }

    /**
     * Fallback used when the pincode lookup fails or returns no state or district: it enables
     * manual district entry and offers the state list from the intent JSON. Re-parsing into
     * stateMap overwrites the same keys.
     */
    private void setupStateDropdown() {
        binding.addressDetails.districtInput.setClickable(true);
        binding.addressDetails.districtInput.setFocusable(true);
        List<String> districtsList = parseJsonToList(userDetailsJson, "stateList", stateMap);
        setDropdownItems(binding.addressDetails.stateDropdown, districtsList);
        enableDropdownOnClick(binding.addressDetails.stateDropdown);
        binding.addressDetails.stateDropdown.setClickable(true);
        binding.addressDetails.stateDropdown.setFocusable(true);

    }

    /**
     * Returns the parsed value, or 0 for text that is not a whole number. For example "40" gives
     * 40, while "", "abc" and "7.5" all give 0.
     */
    private int parseIntOrZero(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Adds the entries of one JSON object into map and returns its labels for a dropdown. An empty
     * key reads the top-level object itself. For example, "stateList": {"Label": "code"} adds
     * Label to code and returns [Label].
     */
    private List<String> parseJsonToList(String json, String key, Map<String, String> map) {
        try {
            JSONObject object = new JSONObject(json);
            if (key.isEmpty()) {
                map.putAll(jsonToMap(object));
            } else {
                map.putAll(jsonToMap(object.getJSONObject(key)));
            }
            // Logs the map only for the customer details key; other keys log an empty string.
            Log.i("customerDetailsMap", key.equalsIgnoreCase("customerDetails") ? gson.toJson(map) : "");
            // An empty map or any parse failure returns a one-item placeholder list, which then
            // appears as a selectable dropdown entry with no code in the map.
            return !map.isEmpty() ? new ArrayList<>(map.keySet()) : Collections.singletonList("No DATA Found");
        } catch (Exception e) {
            return Collections.singletonList("No DATA Found");
        }
    }

    /**
     * Copies each key and string value into a new map. getString turns a nested object into its
     * JSON text, which is how schemeDetailMap values can later be parsed into SchemeDetailValue.
     * An exception stops the loop and returns the entries copied so far.
     */
    private Map<String, String> jsonToMap(JSONObject jsonObject) {
        Map<String, String> map = new HashMap<>();
        try {
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = jsonObject.getString(key);
                map.put(key, value);
            }
        } catch (Exception ignored) {
        }
        return map;
    }

    private Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Takes the smaller of the two ratios so that both sides fit. For example, 2000 by 1000
        // gives min(0.256, 0.512) = 0.256, which produces 512 by 256; a 256 by 128 image gets
        // ratio 2 and is enlarged to 512 by 256.
        float ratio = Math.min((float) maxWidth / width, (float) maxHeight / height);
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);

        // The filter flag smooths the scaled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /*region==> support Methods*/
    private void applyBankTheme(BankDetailsBinding photoSection) {
        photoSection.bankAccNum.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        photoSection.tilBankAccNum.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        photoSection.ifscCodeInput.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        photoSection.tilIfscCodeInput.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        photoSection.branchNameInput.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        photoSection.tilBranchNameInput.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        photoSection.uploadDocTitle.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        photoSection.cardUserImagePicker.setStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        photoSection.cardUserSignaturePicker.setStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        photoSection.verticalLine.setBackgroundColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        photoSection.verticalLine2.setBackgroundColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        photoSection.btnEligibleCheck.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(AppPreferences.getBankPrimaryShade(context))));
    }

    private void applyAddressTheme(AddressBinding photoSection) {
        photoSection.addressLine1Input.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        photoSection.addressLine1Layout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        photoSection.addressLine2Input.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        photoSection.addressLine2Layout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        photoSection.pincodeInput.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        photoSection.pincodeLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        photoSection.stateDropdown.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        photoSection.stateLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        photoSection.districtInput.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        photoSection.districtLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
    }

    /**
     * Sets all four flags together, so a locked field can neither take focus nor react to taps.
     */
    private void setViewEnabled(View view, boolean enabled) {
        view.setActivated(enabled);
        view.setEnabled(enabled);
        view.setClickable(enabled);
        view.setFocusable(enabled);
    }

    private void setupStatusBar() {
        Window window = getWindow();
        // This window flag has to be set before setStatusBarColor has any visible effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor(AppPreferences.getBankDarkerShade(context)));
        binding.toolbar.getRoot().setBackgroundColor(Color.parseColor(AppPreferences.getBankDarkerShade(this)));
        binding.toolbar.headerTitle.setText("Enroll for National Pension System");
    }

    /**
     * Wires the wizard navigation. The bank screen's check button goes through onValidateClicked
     * because the next button is hidden on that screen.
     */
    private void setupButtons() {
        binding.progressLayout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(AppPreferences.getBankDarkerShade(context))));
        binding.nextButton.setOnClickListener(this::onNextClicked);
        binding.previousButton.setOnClickListener(this::onPrevClicked);
        binding.bankDetails.btnEligibleCheck.setOnClickListener(this::onValidateClicked);
    }

    /**
     * Each tier card advances the wizard directly and records the combined choice; both cards
     * share the same gradient and colours.
     */
    private void setupTierSelection() {
        binding.tierSelection.tierOneOnlyButton.setOnClickListener(this::onCombinedNoClicked);
        binding.tierSelection.combinedTiersButton.setOnClickListener(this::onCombinedYesClicked);
        binding.tierSelection.firstOptionCard.setBackground(drawableHelper.createGradient(context, AppPreferences.getBankDarkerShade(context), AppPreferences.getBankLighterShade(context)));
        binding.tierSelection.secondOptionCard.setBackground(drawableHelper.createGradient(context, AppPreferences.getBankDarkerShade(context), AppPreferences.getBankLighterShade(context)));
        binding.tierSelection.firstOptionTitle.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.tierSelection.secondOptionTitle.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.tierSelection.firstOptionDivider.setBackgroundColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.tierSelection.secondOptionDivider.setBackgroundColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.tierSelection.firstOptionIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor(AppPreferences.getBankPrimaryShade(context))));
        binding.tierSelection.secondOptionIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor(AppPreferences.getBankPrimaryShade(context))));
    }

    private void setupPhotoSection() {
        binding.bankDetails.cardUserImagePicker.setOnClickListener(this::onProfilePhotoClicked);
        binding.bankDetails.cardUserSignaturePicker.setOnClickListener(this::onSignaturePhotoClicked);
        applyBankTheme(binding.bankDetails);
        // Writes the value stored under an empty key. prefillBankDetails writes the IFSC field
        // again when the bank screen is shown.
        binding.bankDetails.ifscCodeInput.setText(customerDetailsMap.get(""));
    }

    private void applyNomineeRowTheme(NomineeRowBinding nomineeRowBinding) {
        nomineeRowBinding.firstNameInput.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        nomineeRowBinding.firstNameLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        nomineeRowBinding.relationshipDropdown.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        nomineeRowBinding.relationshipLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        nomineeRowBinding.guardianNameInput.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        nomineeRowBinding.guardianNameLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        nomineeRowBinding.dateOfBirthInput.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        nomineeRowBinding.dateOfBirthLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        nomineeRowBinding.shareInput.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        nomineeRowBinding.shareLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));

    }

    /**
     * Colours the nominee count field and all three nominee rows, delegating each row to
     * applyNomineeRowTheme.
     */
    private void applySchemeTheme(SchemeSectionBinding schemeSectionBinding) {
        schemeSectionBinding.nomineeCountDropdown.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        schemeSectionBinding.nomineeCountLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        applyNomineeRowTheme(schemeSectionBinding.firstNominee);
        applyNomineeRowTheme(schemeSectionBinding.secondNominee);
        applyNomineeRowTheme(schemeSectionBinding.thirdNominee);
    }

    private void applyPersonalTheme(PersonalDetailsBinding personalDetailsBinding) {
        personalDetailsBinding.titleDropdown.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        personalDetailsBinding.titleLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        personalDetailsBinding.fullNameInput.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        personalDetailsBinding.fullNameLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        personalDetailsBinding.genderDropdown.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        personalDetailsBinding.genderLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        personalDetailsBinding.dateOfBirthInput.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        personalDetailsBinding.dateOfBirthLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        personalDetailsBinding.placeOfBirthInput.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        personalDetailsBinding.placeOfBirthLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        personalDetailsBinding.maritalStatusDropdown.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        personalDetailsBinding.maritalStatusLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        personalDetailsBinding.spouseNameInput.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        personalDetailsBinding.spouseNameLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        personalDetailsBinding.displayNameDropdown.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        personalDetailsBinding.displayNameLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        personalDetailsBinding.fatherNameInput.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        personalDetailsBinding.fatherNameLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        personalDetailsBinding.motherNameInput.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        personalDetailsBinding.motherNameLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        personalDetailsBinding.occupationDropdown.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        personalDetailsBinding.occupationLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        personalDetailsBinding.otherOccupationInput.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        personalDetailsBinding.otherOccupationLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
    }

    /**
     * Adds one watcher to each of the four percentage inputs, so every keystroke recomputes the
     * total through updateInvestmentTotal. setupSchemeSection calls it once from onCreate.
     */
    private void addInvestmentWatchers() {
        binding.schemeDetails.activeChoice.equityInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateInvestmentTotal();
            }

            public void afterTextChanged(Editable s) {
            }
        });

        binding.schemeDetails.activeChoice.corporateBondsInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateInvestmentTotal();
            }

            public void afterTextChanged(Editable s) {
            }
        });

        binding.schemeDetails.activeChoice.governmentBondsInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateInvestmentTotal();
            }

            public void afterTextChanged(Editable s) {
            }
        });
        binding.schemeDetails.activeChoice.alternativeInvestmentInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateInvestmentTotal();
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Handles the older request code callback, separate from the two launchers. Only request code
     * 100 with RESULT_OK and a non-null cameraImageUri logs the encrypted URI and shows a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (cameraImageUri != null) {
                Log.i("Uri_Image", cameraImageUri.toString());
                String encrypted;
                try {
                    encrypted = preferenceHelper.encryptWithKey(context, cameraImageUri.toString());
                } catch (Exception e) {
                    // An encryption failure is rethrown unchecked instead of being shown to the
                    // user.
                    throw new RuntimeException(e);
                }
                Log.i("Uri_Image", encrypted);
                Toast.makeText(this, "Image captured: " + cameraImageUri.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Colours every input on the scheme screen, including the manual split fields and the total.
     */
    private void applyEmploymentTheme(EmploymentBinding employmentDetailsBinding) {
        employmentDetailsBinding.schemeDropdown.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        employmentDetailsBinding.schemeLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        employmentDetailsBinding.preferenceChoiceDropdown.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        employmentDetailsBinding.preferenceChoiceLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        employmentDetailsBinding.secondChoiceRadio.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        employmentDetailsBinding.secondChoiceRadio.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor(AppPreferences.getBankPrimaryShade(context))));
        employmentDetailsBinding.firstChoiceRadio.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        employmentDetailsBinding.firstChoiceRadio.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor(AppPreferences.getBankPrimaryShade(context))));
        employmentDetailsBinding.activeChoice.equityInput.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        employmentDetailsBinding.activeChoice.equityLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        employmentDetailsBinding.activeChoice.corporateBondsInput.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        employmentDetailsBinding.activeChoice.corporateBondsLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        employmentDetailsBinding.activeChoice.governmentBondsInput.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        employmentDetailsBinding.activeChoice.governmentBondsLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        employmentDetailsBinding.activeChoice.alternativeInvestmentInput.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        employmentDetailsBinding.activeChoice.alternativeInvestmentLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        employmentDetailsBinding.activeChoice.totalText.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        employmentDetailsBinding.activeChoice.totalLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));

    }

    /**
     * Runs each time the bank screen is shown. It fills and locks branch, IFSC and account number
     * from the customer details and from the request received in the intent.
     */
    private void prefillBankDetails() {
        if (customerDetailsMap.get("branch_name") != null && !customerDetailsMap.get("branch_name").trim().isEmpty()) {
            binding.bankDetails.branchNameInput.setText(customerDetailsMap.get("branch_name"));
            setViewEnabled(binding.bankDetails.branchNameInput, false);
        }
        if (customerDetailsMap.get("branchIFSC") != null && !customerDetailsMap.get("branchIFSC").trim().isEmpty()) {
            binding.bankDetails.ifscCodeInput.setText(customerDetailsMap.get("branchIFSC"));
            setViewEnabled(binding.bankDetails.branchNameInput, false);
            // Tier II gets the same IFSC only for a combined form. The flag is already set at this
            // point, since it is chosen on screen 0.
            registerRequest.setBnkT1BankIfsCode(customerDetailsMap.get("branchIFSC"));
            if (combinedFormFlag.equalsIgnoreCase("Y")) {
                registerRequest.setBnkT2BankIfsCode(customerDetailsMap.get("branchIFSC"));
            }
        }
        // The IFSC from the intent request is applied after the customer details value, so it wins
        // when both exist, and it locks the IFSC field.
        if (registerRequest != null && registerRequest.getBnkT1BankIfsCode() != null && !registerRequest.getBnkT1BankIfsCode().isEmpty()) {
            binding.bankDetails.ifscCodeInput.setText(registerRequest.getBnkT1BankIfsCode());
            setViewEnabled(binding.bankDetails.ifscCodeInput, false);
        }
        if (registerRequest != null && registerRequest.getBnkT1BankAccountNumber() != null && !registerRequest.getBnkT1BankAccountNumber().isEmpty()) {
            binding.bankDetails.bankAccNum.setText(registerRequest.getBnkT1BankAccountNumber());
            setViewEnabled(binding.bankDetails.bankAccNum, false);
        }

    }

    /**
     * Looks up state and district for a six-digit pincode. Any failure, server message or
     * incomplete answer falls back to setupStateDropdown for manual entry.
     */
    private void fetchLocationForPincode(String pincode) {
        Map<String, String> map = new HashMap<>();
        map.put("postalCode", pincode);
        String dataMap = "";
        try {
            dataMap = preferenceHelper.encryptWithKey(context, new JSONObject(map).toString());
        } catch (Exception ignored) {
        }
        apiClient.sendRequest(context, ApiEndpoint.GET_LOCATION_FROM_PINCODE_MOB.getPath(), dataMap, new ApiCallback() {
            @Override
            public void onFailure(SpannableString errorMessage) {
                DialogUtils.hideProgress();
                setupStateDropdown();
            }

            @Override
            public void onError(String errorMessage) {
                DialogUtils.hideProgress();
                setupStateDropdown();
            }

            @Override
            public void onSuccess(String responseBody) {
                String decryptedLocation = preferenceHelper.decryptWithKey(context, responseBody);
                Log.i("GET_LOCATION_FROM_PINCODE_MOB", decryptedLocation);
                DialogUtils.hideProgress();
                if (decryptedLocation.toLowerCase().startsWith("alert") || decryptedLocation.toLowerCase().startsWith("error")) {
                    // Shows the server text from index 7 onward; this path does not set up the
                    // manual state dropdown.
                    dialogHelper.showAlertOnUiThread(context, preferenceHelper.safeSubstring(decryptedLocation, 7, decryptedLocation.length()), "Retry Later", R.drawable.icon_error_symbol, "");
                } else {
                    PinCodeResponse response = gson.fromJson(decryptedLocation, PinCodeResponse.class);
                    Log.i("GET_LOCATION_FROM_PINCODE_MOB_dis", String.valueOf(response.getDistrict()));
                    Log.i("GET_LOCATION_FROM_PINCODE_MOB_stat", String.valueOf(response.getState()));
                    // Both district and state must be present to auto-fill; a reply with only one
                    // of them switches to manual entry.
                    if (validator.isNotEmpty(response) && validator.isNotEmpty(response.getDistrict()) && validator.isNotEmpty(response.getState())) {
                        // The state text is later looked up in stateMap, so it must match one of
                        // the labels from the intent's state list to send a code.
                        binding.addressDetails.stateDropdown.setText(response.getState());
                        binding.addressDetails.districtInput.setText(response.getDistrict());
                    } else {
                        setupStateDropdown();
                    }
                }
            }
        });
    }

    /**
     * Applies the address colours and starts a lookup whenever the pincode text becomes exactly
     * six characters.
     */
    private void setupPincodeField(List<String> employmentTypes) {
        this.applyAddressTheme(binding.addressDetails);

        binding.addressDetails.pincodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check runs on every change. For example, typing 560001 starts one lookup, a
                // seventh digit does not start another, and deleting one digit then retyping
                // starts a new lookup.
                if (s.length() == 6) {
                    fetchLocationForPincode(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Serializes registerRequest without empty values, encrypts it, sends it, and turns the reply
     * into a success, pending or error dialog. The progress dialog shown here is hidden on every
     * path.
     */
    private void submitRegistration() {
        DialogUtils.showProgress(this.context);
        String dataMap = "";

        // A local Gson with an exclusion strategy shadows the plain gson field inside this method.
        Gson gson = new GsonBuilder()
                .addSerializationExclusionStrategy(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        try {
                            // Each field is looked up by name and read from registerRequest. A
                            // field that cannot be read from that object throws, and the catch
                            // keeps it in the output.
                            Field field = f.getDeclaringClass().getDeclaredField(f.getName());
                            field.setAccessible(true);
                            Object value = field.get(registerRequest);

                            // Skip nulls, blank strings and empty collections
                            return !(value != null &&
                                    (!(value instanceof String) || !((String) value).trim().isEmpty())) &&
                                    !(value instanceof java.util.Collection) ||
                                    (value instanceof java.util.Collection && ((java.util.Collection<?>) value).isEmpty());

                        } catch (Exception e) {
                            return false;
                        }
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .create();
        try {
            // Round-trips the Gson output through JSONObject before encrypting. Any failure hides
            // progress, shows an alert and sends nothing.
            dataMap = preferenceHelper.encryptWithKey(context, new JSONObject(gson.toJson(registerRequest)).toString());
            Log.i("NPS_CUSTOMER_REGISTRATION_MOB", "map prepared");
            Log.i("NPS_CUSTOMER_REGISTRATION_MOB", "dataMap" + dataMap);
        } catch (Exception e) {
            DialogUtils.hideProgress();
            dialogHelper.showAlertOnUiThread(context, getString(R.string.some_thing_went_wrong), getString(R.string.try_again_later), R.drawable.icon_error_symbol, "#M.DCA:DMEF:NPSUECA");
            return;
        }
        apiClient.sendRequest(context, ApiEndpoint.NPS_CUSTOMER_REGISTRATION_MOB.getPath(), dataMap, new ApiCallback() {
            @Override
            public void onFailure(SpannableString errorMessage) {
                DialogUtils.hideProgress();
                dialogHelper.showSpannableAlert(context, errorMessage, "Try Again Later", R.drawable.icon_error_symbol,"");
            }

            @Override
            public void onError(String errorMessage) {
                DialogUtils.hideProgress();
                dialogHelper.showAlertOnUiThread(context, errorMessage, "Try Again Later", R.drawable.icon_error_symbol,"");
            }

            @Override
            public void onSuccess(String responseBody) {
                String decrypted = preferenceHelper.decryptWithKey(context, responseBody);
                Log.i("NPS_CUSTOMER_REGISTRATION_MOB", decrypted);
                DialogUtils.hideProgress();
                if (validator.isNotEmpty(decrypted)) {
                    // Replies starting with "alert" or "error" are plain messages shown from index
                    // 7 onward; anything else is parsed as a MessageStatus.
                    if (decrypted.toLowerCase().startsWith("alert")) {
                        dialogHelper.showAlertOnUiThread(context, preferenceHelper.safeSubstring(decrypted, 7, decrypted.length()), "Ok", R.drawable.icon_error_symbol,"#200:GUD");
                    } else if (decrypted.toLowerCase().startsWith("error")) {
                        dialogHelper.showAlertOnUiThread(context, preferenceHelper.safeSubstring(decrypted, 7, decrypted.length()), "Retry Later", R.drawable.icon_error_symbol,"#200:ER:GUD:API:NWA");
                    } else {
                        MessageStatus messageStatus = NPSUserDetailActivity.this.gson.fromJson(decrypted, MessageStatus.class);
                        // Only status code 200 counts as success. Its dialog uses the "Done"
                        // label, which onDialogAction answers by closing the activity.
                        if (validator.isNotEmpty(messageStatus) && messageStatus.getStatusCode() == 200) {
                            dialogHelper.showMessageStatus(context, "Congratulations! Your NPS Account Has Been Successfully Created!", "Done", R.drawable.icon_tick_mark, "#"+messageStatus.getStatusCode(), messageStatus);

                        }else {
                            // A pending status gets the "Continue" label, which also closes the
                            // activity; other statuses show the server message or a generic one if
                            // the message is blank.
                            if ("pending".equalsIgnoreCase(messageStatus.getStatus())) {
                                dialogHelper.showAlertOnUiThread(context, messageStatus.getMessage(), "Continue", R.drawable.new_info_detail_icon, "#" + messageStatus.getStatusCode());
                            }
                            else {
                                if (messageStatus.getMessage() != null && validator.isNotEmpty(messageStatus.getMessage().trim())) {
                                    dialogHelper.showAlertOnUiThread(context, messageStatus.getMessage(), "Ok", R.drawable.icon_error_symbol, "#" + messageStatus.getStatusCode());
                                } else {
                                    dialogHelper.showAlertOnUiThread(context, getString(R.string.some_thing_went_wrong), "Ok", R.drawable.icon_error_symbol, "#200:NPS:CR");
                                }
                            }
                        }

                    }
                } else {
                    // An empty decrypted reply gets a generic retry alert.
                    dialogHelper.showAlertOnUiThread(context, "Action could not be completed. Please retry.", "Try again after sometime", R.drawable.icon_error_symbol, "#200:API_LM:NPS");
                }
            }
        });
    }

    /**
     * The parameter named binding is the nominee row and hides the activity field of the same name
     * within this method.
     */
    public void setupNomineeFields(NomineeRowBinding binding) {
        makeDateField(binding.dateOfBirthInput); // dob date field
        binding.shareInput.addTextChangedListener(new TextWatcher() {
            private boolean touched = false;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // Parses the share and flags anything above 100. For example, 120 shows the error,
                // while 40, 0 or an empty field show none; the sum rule is checked in
                // isNomineeSplitValid.
                int tier1Nominee = preferenceHelper.parseIntOrZero(s.toString());
                binding.shareInput.setError(tier1Nominee > 100 ? "Enter Between 1 to 100" : null);
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // no-op
            }
        });
        binding.dateOfBirthInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Shows the guardian row only while the date parses as under 18. An empty or
                // unparsable field shows the format toast and hides the row.
                binding.guardianNameLayout.setVisibility(isMinorDate(binding.dateOfBirthInput.getText().toString()) ? View.VISIBLE : View.GONE);
            }
        });

    }

    /**
     * Blank or non-numeric inputs count as 0. For example, equity 50, corporate 30, government 20
     * and alternative 0 display "100%" with no total error; equity 80 also marks the equity field
     * "Max 75%".
     */
    private void updateInvestmentTotal() {
        int tier1Equity = parseIntOrZero(validator.isNotEmpty(binding.schemeDetails.activeChoice.equityInput.getText()) ? binding.schemeDetails.activeChoice.equityInput.getText().toString() : "0");
        int tier1Corporate = parseIntOrZero(validator.isNotEmpty(binding.schemeDetails.activeChoice.corporateBondsInput.getText()) ? binding.schemeDetails.activeChoice.corporateBondsInput.getText().toString() : "0");
        int tier1Government = parseIntOrZero(validator.isNotEmpty(binding.schemeDetails.activeChoice.governmentBondsInput.getText()) ? binding.schemeDetails.activeChoice.governmentBondsInput.getText().toString() : "0");
        int tier1Aif = parseIntOrZero(validator.isNotEmpty(binding.schemeDetails.activeChoice.alternativeInvestmentInput.getText()) ? binding.schemeDetails.activeChoice.alternativeInvestmentInput.getText().toString() : "0");

        // Field-level limits
        if (tier1Equity > 75) binding.schemeDetails.activeChoice.equityInput.setError("Max 75%");
        if (tier1Corporate > 100) binding.schemeDetails.activeChoice.corporateBondsInput.setError("Max 100%");
        if (tier1Government > 100) binding.schemeDetails.activeChoice.governmentBondsInput.setError("Max 100%");
        if (tier1Aif > 5) binding.schemeDetails.activeChoice.alternativeInvestmentInput.setError("Max 5%");

        int total = tier1Equity + tier1Corporate + tier1Government + tier1Aif;
        binding.schemeDetails.activeChoice.totalText.setText(total + "%");
        // The displayed text, not the sum, is what isSchemeSelectionValid later compares with
        // "100%".
        binding.schemeDetails.activeChoice.totalText.setError(total == 100 ? null : "Total investment should be 100%");
    }

    /**
     * Fills the personal screen's dropdowns and locks fields that already have customer values.
     * Gender falls back to a selectable list only when the stored code has no matching label.
     */
    private void setupPersonalDetails(
            List<String> maritalStatusOptions,
            List<String> occupationOptions,
            List<String> genders,
            List<String> titleOptions, List<String> displayNameList) {
        // Apply theming to fields
        applyPersonalTheme(binding.personalDetails);

        // Universal dropdown setup
        setDropdownItems(binding.personalDetails.titleDropdown, titleOptions);
        setDropdownItems(binding.personalDetails.maritalStatusDropdown, maritalStatusOptions);
        setDropdownItems(binding.personalDetails.occupationDropdown, occupationOptions);
        setDropdownItems(binding.personalDetails.displayNameDropdown, displayNameList);

        // A non-blank account holder name is shown and made non-editable; otherwise the field
        // stays free for entry.
        if (customerDetailsMap != null && customerDetailsMap.containsKey("accountHolderName") && customerDetailsMap.get("accountHolderName") != null && !customerDetailsMap.get("accountHolderName").trim().isEmpty()) {
            binding.personalDetails.fullNameInput.setText(customerDetailsMap.get("accountHolderName"));
            binding.personalDetails.fullNameInput.setClickable(false);
            binding.personalDetails.fullNameInput.setFocusable(false);
        }else{
            binding.personalDetails.fullNameInput.setClickable(true);
            binding.personalDetails.fullNameInput.setFocusable(true);
        }

        // Converts the stored gender code back to its label through genderMap; a code with no
        // label leaves the dropdown selectable.
        if (customerDetailsMap.containsKey("gender") && customerDetailsMap.get("gender") != null && !customerDetailsMap.get("gender").trim().isEmpty() && findKeyByValue(customerDetailsMap.get("gender"), genderMap) != null) {
            binding.personalDetails.genderDropdown.setText(findKeyByValue(customerDetailsMap.get("gender"), genderMap));
            binding.personalDetails.genderDropdown.setClickable(false);
            binding.personalDetails.genderDropdown.setFocusable(false);
        } else {
            setDropdownItems(binding.personalDetails.genderDropdown, genders);
            binding.personalDetails.genderDropdown.setClickable(true);
            binding.personalDetails.genderDropdown.setFocusable(true);
        }
        // A stored birth date is shown as it is and locked, with no picker attached.
        if (customerDetailsMap.containsKey("dateOfBirth") && customerDetailsMap.get("dateOfBirth") != null && !customerDetailsMap.get("dateOfBirth").trim().isEmpty()) {
            binding.personalDetails.dateOfBirthInput.setText(customerDetailsMap.get("dateOfBirth"));
            binding.personalDetails.dateOfBirthInput.setClickable(false);
            binding.personalDetails.dateOfBirthInput.setFocusable(false);

        } else {
            // makeDateField attaches the constrained picker, and the listener set three lines
            // below replaces it, so this field opens openDobPicker.
            makeDateField(binding.personalDetails.dateOfBirthInput);
            binding.personalDetails.dateOfBirthInput.setClickable(true);
            binding.personalDetails.dateOfBirthInput.setFocusable(true);
            binding.personalDetails.dateOfBirthInput.setOnClickListener(this::openDobPicker);
        }

        // Occupation selection handling
        binding.personalDetails.occupationDropdown.setOnItemClickListener(this::onOccupationSelected);
        // Marital Status selection handling
        binding.personalDetails.maritalStatusDropdown.setOnItemClickListener(this::onMaritalStatusSelected);

        // Tapping any of these fields opens its list at once instead of waiting for typed text.
        enableDropdownOnClick(binding.personalDetails.genderDropdown);
        enableDropdownOnClick(binding.personalDetails.titleDropdown);
        enableDropdownOnClick(binding.personalDetails.maritalStatusDropdown);
        enableDropdownOnClick(binding.personalDetails.occupationDropdown);
        enableDropdownOnClick(binding.personalDetails.displayNameDropdown);
    }

    /**
     * Age is counted in completed years up to today. A birth date in 2010 checked during 2025 gives
     * 14 or 15, which counts as a minor. Text that cannot be parsed shows a toast and counts as not a minor, which
     * hides the guardian field.
     */
    private boolean isMinorDate(String dateOfBirth) {
        DateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        try {
            Date convertedDate = format.parse(dateOfBirth);
            Calendar dob = Calendar.getInstance();
            dob.setTime(convertedDate);
            Calendar today = Calendar.getInstance();
            int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
            // Subtracts a year when this year's birthday has not yet come. For example, born
            // 15-08-2007 and checked on 10-08-2025 gives 18 - 1 = 17, a minor.
            if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH) || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
                age--;
            }
            return age < 18;
        } catch (Exception e) {
            Toast.makeText(this, "Invalid date format", Toast.LENGTH_SHORT).show();
            return false; // If parsing fails, assume not a minor
        }
    }

    /**
     * One nominee always passes and gets 100 written into row one. Two or three nominees need
     * every visible share filled and the shares summing to exactly 100, for example 60 + 40 or 50
     * + 25 + 25.
     */
    private boolean isNomineeSplitValid(int nomineeCount) {
        if (nomineeCount == 1) {
            binding.nomineeDetails.firstNominee.shareInput.setText("100");
            return true;
        }

        if (nomineeCount == 2) {
            return isTextFilled(binding.nomineeDetails.firstNominee.shareInput) && isTextFilled(binding.nomineeDetails.secondNominee.shareInput) &&
                    (parseIntOrZero(binding.nomineeDetails.firstNominee.shareInput.getText().toString()) +
                            parseIntOrZero(binding.nomineeDetails.secondNominee.shareInput.getText().toString()) == 100);
        }

        // Any other count is checked as three nominees
        return isTextFilled(binding.nomineeDetails.firstNominee.shareInput) && isTextFilled(binding.nomineeDetails.secondNominee.shareInput) && isTextFilled(binding.nomineeDetails.thirdNominee.shareInput) &&
                (parseIntOrZero(binding.nomineeDetails.firstNominee.shareInput.getText().toString()) +
                        parseIntOrZero(binding.nomineeDetails.secondNominee.shareInput.getText().toString()) +
                        parseIntOrZero(binding.nomineeDetails.thirdNominee.shareInput.getText().toString()) == 100);
    }

    /**
     * Installs the scheme and preference lists, sets the alternative input visibility, wires the
     * choice radio group and starts the total watchers.
     */
    private void setupSchemeSection(List<String> schemeNames, List<String> schemePreferenceList) {
        applyEmploymentTheme(binding.schemeDetails);

        setDropdownItems(binding.schemeDetails.schemeDropdown, schemeNames);
        enableDropdownOnClick(binding.schemeDetails.schemeDropdown);
        setDropdownItems(binding.schemeDetails.preferenceChoiceDropdown, schemePreferenceList);
        enableDropdownOnClick(binding.schemeDetails.preferenceChoiceDropdown);
        // At onCreate combinedFormFlag still holds its initial "N", so the input starts visible;
        // onSchemeTypeChanged applies the real flag once a choice type is picked.
        binding.schemeDetails.activeChoice.alternativeInvestmentInput.setVisibility(combinedFormFlag.equalsIgnoreCase("Y") ? View.GONE : View.VISIBLE);

        binding.schemeDetails.choiceRadioGroup.setOnCheckedChangeListener(this::onSchemeTypeChanged);
        this.addInvestmentWatchers();
    }

    private boolean isInvestmentSplitValid() {
        return validator.isWithinLimit(binding.schemeDetails.activeChoice.equityInput.getText().toString(), 75) && validator.isWithinLimit(binding.schemeDetails.activeChoice.corporateBondsInput.getText().toString(), 100) && validator.isWithinLimit(binding.schemeDetails.activeChoice.governmentBondsInput.getText().toString(), 100) && (combinedFormFlag.equalsIgnoreCase("Y") || validator.isWithinLimit(binding.schemeDetails.activeChoice.alternativeInvestmentInput.getText().toString(), 5));
    }

    /**
     * Replaces the adapter each time it is called; text already in the field is not cleared.
     */
    private void setDropdownItems(AutoCompleteTextView dropdown, List<String> items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, items);
        dropdown.setAdapter(adapter);
    }

    /**
     * Converts epoch milliseconds to a calendar date in the device's zone before formatting, so
     * the date shown follows that zone.
     */
    private String formatDate(long millis, String pattern) {
        return Instant.ofEpochMilli(millis)
                .atZone(ZoneId.systemDefault())
                .toLocalDate()
                .format(DateTimeFormatter.ofPattern(pattern, Locale.getDefault()));
    }

    /**
     * GetContent passes null when nothing is chosen, which onImageUriPicked treats as a cancel.
     */
    private void registerPhotoPicker() {
        imagePickerLauncher = registerForActivityResult(
                new ActivityResultContracts.GetContent(),
                uri -> {
                    onImageUriPicked(uri);
                }
        );
    }

    /**
     * Requests the scheme list with an empty body. On success it decrypts the reply and uses its
     * top-level keys as scheme labels, storing each scheme's detail JSON in schemeDetailMap.
     */
    private void fetchNpsSchemeList() {
        apiClient.sendRequest(context, ApiEndpoint.getNpsSchemeList_MOB.getPath(), "", new ApiCallback() {
            @Override
            public void onFailure(SpannableString s) {
                Log.e("getUserDetailsNPS_error", s.toString());
            }

            @Override
            public void onError(String s) {
                Log.e("getUserDetailsNPS_error", s);
            }

            @Override
            public void onSuccess(String s) {
                try {
                    // If decryption or parsing throws, only a log line is written and the scheme
                    // dropdown keeps its previous adapter.
                    schemeListJson = preferenceHelper.decryptWithKey(context, s);
                    schemeNames = parseJsonToList(schemeListJson, "", schemeDetailMap);
                    setDropdownItems(binding.schemeDetails.schemeDropdown, schemeNames);
                    enableDropdownOnClick(binding.schemeDetails.schemeDropdown);
                    Log.i("getUserDetailsNPS decoded vik", schemeListJson);
                } catch (Exception e) {
                    Log.i("getUserDetailsNPS", "response body failed decryption");
                }
            }
        });
    }

    /**
     * Shows the full list on tap, since an AutoCompleteTextView otherwise opens only while typing.
     */
    private void enableDropdownOnClick(AutoCompleteTextView spinner) {
        spinner.setOnClickListener(view -> showDropDownList(spinner, view));
    }

    /**
     * Reverse lookup from a code to its label; with duplicate codes, the first match in HashMap
     * iteration order wins, and null means no label has that code.
     */
    private String findKeyByValue(String targetValue, Map<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getValue().equals(targetValue)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /*endregion*/

    /*region==> onNext*/
    private void onNextClicked(View v) {
        // On failure the screen stays put and a mandatory fields alert appears. A scheme label
        // with no stored details fails here too.
        if (validatePage(currentPage)) {
            currentPage++;
            showPage("next");
        } else {
            dialogHelper.showAlertOnUiThread(context, getString(R.string.all_fields_are_mandatory), "OK", R.drawable.new_info_icon, "#INFOVA:NPSUDA");
        }


    }

    /*endregion*/
    /*region==> Page Navigation*/
    private void showPage(String direction) {
        // Hide all pages initially
        binding.tierSelection.getRoot().setVisibility(View.GONE);
        binding.personalDetails.getRoot().setVisibility(View.GONE);
        binding.addressDetails.getRoot().setVisibility(View.GONE);
        binding.bankDetails.getRootView().setVisibility(View.GONE);
        binding.schemeDetails.getRoot().setVisibility(View.GONE);
        binding.nomineeDetails.getRoot().setVisibility(View.GONE);
        Log.i("pageValue", "" + currentPage);
        switch (currentPage) {
            // The tier choice has its own buttons, so this case returns before the next button's
            // visibility is changed.
            case 0:
                binding.pageTitleText.setText(R.string.compare_amp_select_nps_tier);
                binding.progressLayout.setVisibility(View.GONE);
                binding.tierSelection.getRoot().setVisibility(View.VISIBLE);
                binding.personalDetails.getRoot().setVisibility(View.GONE);
                return;
            case 1:
                binding.pageCounterText.setText("1/5");
                // Show personal page
                binding.pageTitleText.setText(R.string.personal_details);
                binding.personalDetails.getRoot().setVisibility(View.VISIBLE);
                // Animate the page transition
                if (direction.equalsIgnoreCase("next")) {
                    binding.personalDetails.getRoot().startAnimation(slideInRightAnimation);
                } else {
                    binding.personalDetails.getRoot().startAnimation(slideInLeftAnimation);
                }
                binding.progressLayout.setVisibility(View.VISIBLE);
                // The previous button is hidden on screen 1, so the user cannot step back to the
                // tier choice from there.
                binding.previousButton.setVisibility(View.GONE);
                break;
            case 2:
                binding.pageCounterText.setText("2/5");
                // Show contact details page
                binding.pageTitleText.setText(R.string.contact_details);
                binding.addressDetails.getRoot().setVisibility(View.VISIBLE);
                if (direction.equalsIgnoreCase("next")) {
                    binding.addressDetails.getRoot().startAnimation(slideInRightAnimation);
                } else {
                    binding.addressDetails.getRoot().startAnimation(slideInLeftAnimation);
                }
                binding.progressLayout.setVisibility(View.VISIBLE);
                binding.previousButton.setVisibility(View.VISIBLE);
                break;
            case 3:
                binding.pageCounterText.setText("3/5");
                // Show Scheme Details page
                binding.pageTitleText.setText(R.string.scheme_details);
                binding.schemeDetails.getRoot().setVisibility(View.VISIBLE);
                if (direction.equalsIgnoreCase("next")) {
                    binding.schemeDetails.getRoot().startAnimation(slideInRightAnimation);
                } else {
                    binding.schemeDetails.getRoot().startAnimation(slideInLeftAnimation);
                }
                binding.progressLayout.setVisibility(View.VISIBLE);
                binding.previousButton.setVisibility(View.VISIBLE);
                break;
            case 4:
                binding.pageCounterText.setText("4/5");
                // Show Nominee Details page
                binding.pageTitleText.setText(R.string.nominee_details);
                binding.nomineeDetails.getRoot().setVisibility(View.VISIBLE);
                if (direction.equalsIgnoreCase("next")) {
                    binding.nomineeDetails.getRoot().startAnimation(slideInRightAnimation);
                } else {
                    binding.nomineeDetails.getRoot().startAnimation(slideInLeftAnimation);
                }
                binding.progressLayout.setVisibility(View.VISIBLE);
                binding.previousButton.setVisibility(View.VISIBLE);
                break;
            case 5:
                binding.pageCounterText.setText("5/5");
                // Show Bank Details page
                binding.pageTitleText.setText(R.string.bank_details);
                // Prefill runs on every arrival at the bank screen, after the combined choice is
                // known.
                prefillBankDetails();
                binding.bankDetails.getRootView().setVisibility(View.VISIBLE);
                if (direction.equalsIgnoreCase("next")) {
                    binding.bankDetails.getRootView().startAnimation(slideInRightAnimation);
                } else {
                    binding.bankDetails.getRootView().startAnimation(slideInLeftAnimation);
                }
                binding.progressLayout.setVisibility(View.VISIBLE);
                binding.previousButton.setVisibility(View.VISIBLE);
                // The bank screen uses the check button instead of next, so this case returns
                // before next is shown again.
                binding.nextButton.setVisibility(View.GONE);
                return;
            default:
                // An index outside 0 to 5 restarts the wizard at the tier choice.
                currentPage = 0;
                showPage("prev");
                return;

        }
        binding.nextButton.setVisibility(View.VISIBLE);
    }

    /*region==>Validations*/

    private boolean isPhotosSet() {
        // True only after both the profile photo and the signature were processed successfully,
        // since onImageUriPicked shows these indicators only then.
        return (binding.bankDetails.imageLoaded.getVisibility() == View.VISIBLE && binding.bankDetails.signatureLoaded.getVisibility() == View.VISIBLE);
    }
    /*endregion*/

    /*region==> OTP*/

    private void handleOtpResult(boolean flag) {
        // Verified OTP submits the request; a failed verification hides progress and shows an
        // alert, leaving the form as it is.
        if(flag){
            submitRegistration();
        }else {
            DialogUtils.hideProgress();
            dialogHelper.showAlertOnUiThread(context,"OTP verification was unsuccessful. Please try again.","Ok",R.drawable.icon_error_symbol,"");
        }
    }

    /*endregion*/

    @Override
    public void onDialogAction(String alertTag) {
        // Any other tag leaves the activity open.
        if(alertTag.equalsIgnoreCase("Done") || alertTag.equalsIgnoreCase("Continue")){
            finish();
        }
    }


    /**
     * Validates one screen and, only if it passes, writes its values into registerRequest, so a
     * failed screen leaves the request unchanged. Screen 0 and unknown pages return true without
     * checks.
     */
    private boolean validatePage(int page) {
        switch (page) {
            case 1:
                if (!isPersonalValid()) return false;
                // Starts the relationship fetch with the gender and marital status just validated;
                // each pass refreshes the nominee dropdowns.
                fetchNomineeRelationships();
                registerRequest.setIniCombinedFormFlag(combinedFormFlag);
                registerRequest.setIniHowDidYouHearAboutNPS("");
                registerRequest.setPerSubTitle(binding.personalDetails.titleDropdown.getText().toString().trim());
                registerRequest.setPerSubFstName(binding.personalDetails.fullNameInput.getText().toString().trim());
                // Dropdown labels are turned into codes through their maps; free-text fields are
                // sent trimmed.
                registerRequest.setPerGender(genderMap.get(binding.personalDetails.genderDropdown.getText().toString().trim()));
                // Passes the dd-MM-yyyy field text with ddMMyyyy as the target pattern.
                registerRequest.setPerSubDob(preferenceHelper.reformatDate(binding.personalDetails.dateOfBirthInput.getText().toString().trim(), "ddMMyyyy"));
                registerRequest.setPerPlaceOfBirth(binding.personalDetails.placeOfBirthInput.getText().toString().trim());
                registerRequest.setPerMaritalStatus(maritalStatusMap.get(binding.personalDetails.maritalStatusDropdown.getText().toString().trim()));
                registerRequest.setPerFthFirstName(binding.personalDetails.fatherNameInput.getText().toString().trim());
                registerRequest.setPerMthFirstName(binding.personalDetails.motherNameInput.getText().toString().trim());
                registerRequest.setPerSpouseFirstName(binding.personalDetails.spouseNameLayout.getVisibility() == View.VISIBLE ? binding.personalDetails.spouseNameInput.getText().toString().trim() : "");
                registerRequest.setPerDisplayNameFlag(displayNameMap.get(binding.personalDetails.displayNameDropdown.getText().toString().trim()));
                registerRequest.setEmpOccupation(occupationMap.get(binding.personalDetails.occupationDropdown.getText().toString().trim()));
                registerRequest.setEmpOtherOccDetails(binding.personalDetails.occupationDropdown.getText().toString().trim().equalsIgnoreCase("Others") ? binding.personalDetails.otherOccupationInput.getText().toString().trim() : "");

                break;
            case 2:
                if (!isAddressValid()) return false;
                registerRequest.setpAddrLine1(binding.addressDetails.addressLine1Input.getText().toString().trim());
                registerRequest.setpAddrLine2(binding.addressDetails.addressLine2Input.getText().toString().trim());
                registerRequest.setpDistrict(binding.addressDetails.districtInput.getText().toString().trim());
                registerRequest.setpState(stateMap.get(binding.addressDetails.stateDropdown.getText().toString().trim()));
                registerRequest.setpPincode(binding.addressDetails.pincodeInput.getText().toString().trim());
                break;

            case 3: // Scheme Details
                if (!isSchemeValid()) return false;
                // A missing radio selection counts as active choice here, as it does in
                // isSchemeSelectionValid.
                boolean isAuto = binding.schemeDetails.choiceRadioGroup.getCheckedRadioButtonId() == R.id.radioAuto;

                List<SchemeT1List> tier1List = new ArrayList<>();
                List<SchemeT2List> tier2List = new ArrayList<>();

                SchemeT1List schemeTier1Corporate = new SchemeT1List();
                SchemeT1List schemeTier1Equity = new SchemeT1List();
                SchemeT1List schemeTier1Corporate1 = new SchemeT1List();
                SchemeT1List schemeTier1Corporate2 = new SchemeT1List();

                SchemeT2List schemeTier2Corporate = new SchemeT2List();
                SchemeT2List schemeTier2Equity = new SchemeT2List();
                SchemeT2List schemeTier2Corporate1 = new SchemeT2List();

                // Parses the selected scheme's stored JSON; a label with no entry gives null and
                // the screen fails.
                SchemeDetailValue details = gson.fromJson(schemeDetailMap.get(binding.schemeDetails.schemeDropdown.getText().toString()), SchemeDetailValue.class);
                if (details == null) return false;

                // schemeTier1Equity, schemeTier1Corporate and schemeTier1Corporate2 get the fund
                // manager id and name in both modes.
                schemeTier1Corporate.setPfmId(details.getPfms());
                schemeTier1Corporate.setPfmName(details.getName());
                schemeTier1Equity.setPfmId(details.getPfms());
                schemeTier1Equity.setPfmName(details.getName());
                schemeTier1Corporate2.setPfmId(details.getPfms());
                schemeTier1Corporate2.setPfmName(details.getName());

                // Only active choice sets scheme ids: equity, corporate bonds, and government
                // bonds into schemeTier1Corporate2.
                if (!isAuto) {
                    schemeTier1Equity.setSchemeId(details.getTiersI().getEquity());
                    schemeTier1Corporate.setSchemeId(details.getTiersI().getCorporateBonds());
                    schemeTier1Corporate2.setSchemeId(details.getTiersI().getGovernmentBonds());
                }

                if (combinedFormFlag.equalsIgnoreCase("Y")) {
                    // Clone Tier I values into Tier II
                    schemeTier2Corporate.setPfmId(details.getPfms());
                    schemeTier2Corporate.setPfmName(details.getName());
                    schemeTier2Equity.setPfmId(details.getPfms());
                    schemeTier2Equity.setPfmName(details.getName());
                    schemeTier2Corporate1.setPfmId(details.getPfms());
                    schemeTier2Corporate1.setPfmName(details.getName());

                    if (!isAuto) {
                        schemeTier2Equity.setSchemeId(details.getTiersII().getEquity());
                        schemeTier2Corporate.setSchemeId(details.getTiersII().getCorporateBonds());
                        schemeTier2Corporate1.setSchemeId(details.getTiersII().getGovernmentBonds());
                    }
                }

                if (combinedFormFlag.equalsIgnoreCase("N")) {
                    schemeTier1Corporate1.setPfmId(details.getPfms());
                    schemeTier1Corporate1.setPfmName(details.getName());
                    schemeTier1Corporate1.setSchemeId(isAuto ? "" : details.getTiersI().getAlternativeInvestmentFunds());
                }

                registerRequest.setBnkT2SameAsTier1(combinedFormFlag);
                if (isAuto) {
                    // Auto choice sends the code of the chosen preference; tier II gets the same
                    // code only for a combined form.
                    registerRequest.setSchT1PrefChoice(schemePreferenceMap.get(binding.schemeDetails.preferenceChoiceDropdown.getText().toString()));
                    registerRequest.setSchT2PrefChoice(combinedFormFlag.equalsIgnoreCase("Y") ? schemePreferenceMap.get(binding.schemeDetails.preferenceChoiceDropdown.getText().toString()) : "");
                } else {
                    // Active choice sends "V" as the preference and copies each percentage, using
                    // "0" for a blank input.
                    registerRequest.setSchT1PrefChoice("V");
                    registerRequest.setSchT2PrefChoice(combinedFormFlag.equalsIgnoreCase("Y") ? "V" : "");
                    // Set percentages for Tier I
                    if (combinedFormFlag.equalsIgnoreCase("N")) {
                        schemeTier1Corporate1.setSchemePercentage(validator.isNotEmpty(binding.schemeDetails.activeChoice.alternativeInvestmentInput.getText()) ? binding.schemeDetails.activeChoice.alternativeInvestmentInput.getText().toString() : "0");
                    }
                    schemeTier1Equity.setSchemePercentage(validator.isNotEmpty(binding.schemeDetails.activeChoice.equityInput.getText()) ? binding.schemeDetails.activeChoice.equityInput.getText().toString() : "0");
                    schemeTier1Corporate.setSchemePercentage(validator.isNotEmpty(binding.schemeDetails.activeChoice.corporateBondsInput.getText()) ? binding.schemeDetails.activeChoice.corporateBondsInput.getText().toString() : "0");
                    schemeTier1Corporate2.setSchemePercentage(validator.isNotEmpty(binding.schemeDetails.activeChoice.governmentBondsInput.getText()) ? binding.schemeDetails.activeChoice.governmentBondsInput.getText().toString() : "0");

                    // Clone Tier I percentages to Tier II
                    if (combinedFormFlag.equalsIgnoreCase("Y")) {
                        schemeTier2Equity.setSchemePercentage(schemeTier1Equity.getSchemePercentage());
                        schemeTier2Corporate.setSchemePercentage(schemeTier1Corporate.getSchemePercentage());
                        schemeTier2Corporate1.setSchemePercentage(schemeTier1Corporate2.getSchemePercentage());
                    }
                }

                //Set to Request
                if (isAuto) {
                    tier1List.add(schemeTier1Equity);
                    if (combinedFormFlag.equalsIgnoreCase("Y")) {
                        tier2List.add(schemeTier2Equity);
                    }
                } else {
                    if (Integer.parseInt(schemeTier1Equity.getSchemePercentage()) != 0) {
                        tier1List.add(schemeTier1Equity);
                    }
                    if (Integer.parseInt(schemeTier1Corporate.getSchemePercentage()) != 0) {
                        tier1List.add(schemeTier1Corporate);
                    }
                    if (Integer.parseInt(schemeTier1Corporate2.getSchemePercentage()) != 0) {
                        tier1List.add(schemeTier1Corporate2);
                    }
                    if (combinedFormFlag.equalsIgnoreCase("Y")) {
                        if (Integer.parseInt(schemeTier2Equity.getSchemePercentage()) != 0) {
                            tier2List.add(schemeTier2Equity);
                        }
                        if (Integer.parseInt(schemeTier2Corporate.getSchemePercentage()) != 0) {
                            tier2List.add(schemeTier2Corporate);
                        }
                        if (Integer.parseInt(schemeTier2Corporate1.getSchemePercentage()) != 0) {
                            tier2List.add(schemeTier2Corporate1);
                        }
                    } else if (Integer.parseInt(schemeTier1Corporate1.getSchemePercentage()) != 0) {
                        tier1List.add(schemeTier1Corporate1);
                    }

                }

                registerRequest.setSchemeT1List(tier1List);
                registerRequest.setSchemeT2List(tier2List);
                Log.i("setSchemeT1List", "" + tier1List.size());
                try {
                    Log.i("schemeCorporate", "" + schemeTier1Corporate.getSchemeId());
                    Log.i("schemeGovernment", "" + schemeTier1Corporate2.getSchemeId());
                } catch (Exception e) {
                    Log.i("schemeGovernment", "not found");
                }
                Log.i("setSchemeT2List", "" + tier2List.size());
                if (combinedFormFlag.equalsIgnoreCase("Y")) {
                    registerRequest.setBnkT2NumberOfSchema(tier2List.size());
                }
                // The scheme counts always equal the sizes of the lists sent.
                registerRequest.setBnkT1NumberOfSchema(tier1List.size());
                break;

            case 4: // Nominee Details
                if (!isNomineeValid()) return false;
                List<NomTier1> nomineeListTier1 = new ArrayList<>();
                ArrayList<NomTier1> nomineeListTier2 = new ArrayList<>();
                NomTier1 schemeNomT1_0 = new NomTier1();
                NomTier1 schemeNomT1_1 = new NomTier1();
                NomTier1 schemeNomT1_2 = new NomTier1();
                // Falls through so that every nominee up to the selected count is added
                switch (binding.nomineeDetails.nomineeCountDropdown.getText().toString()) {
                    case "3":
                        schemeNomT1_2.setFirstName(binding.nomineeDetails.thirdNominee.firstNameInput.getText().toString());
                        // Minor status and age come from validator.calculateAge, and the birth
                        // date is reformatted to ddMMyyyy like the applicant's.
                        schemeNomT1_2.setMajorMinorFlag(validator.calculateAge(binding.nomineeDetails.thirdNominee.dateOfBirthInput.getText().toString()) < 18 ? "Y" : "N");
                        schemeNomT1_2.setNomineeAge("" + validator.calculateAge(binding.nomineeDetails.thirdNominee.dateOfBirthInput.getText().toString()));
                        schemeNomT1_2.setDateOfBirth(preferenceHelper.reformatDate(binding.nomineeDetails.thirdNominee.dateOfBirthInput.getText().toString(), "ddMMyyyy"));
                        schemeNomT1_2.setRelationship(relationshipMap.get(binding.nomineeDetails.thirdNominee.relationshipDropdown.getText().toString()));
                        schemeNomT1_2.setPercentageShare(binding.nomineeDetails.thirdNominee.shareInput.getText().toString());
                        schemeNomT1_2.setGuardianFirstName(binding.nomineeDetails.thirdNominee.guardianNameInput.getText().toString());
                        nomineeListTier1.add(schemeNomT1_2);
                        combinedFormFlag.equalsIgnoreCase("Y");
                    case "2":
                        schemeNomT1_1.setFirstName(binding.nomineeDetails.secondNominee.firstNameInput.getText().toString());
                        schemeNomT1_1.setMajorMinorFlag(validator.calculateAge(binding.nomineeDetails.secondNominee.dateOfBirthInput.getText().toString()) < 18 ? "Y" : "N");
                        schemeNomT1_1.setNomineeAge("" + validator.calculateAge(binding.nomineeDetails.secondNominee.dateOfBirthInput.getText().toString()));
                        schemeNomT1_1.setDateOfBirth(preferenceHelper.reformatDate(binding.nomineeDetails.secondNominee.dateOfBirthInput.getText().toString(), "ddMMyyyy"));
                        schemeNomT1_1.setRelationship(relationshipMap.get(binding.nomineeDetails.secondNominee.relationshipDropdown.getText().toString()));
                        schemeNomT1_1.setPercentageShare(binding.nomineeDetails.secondNominee.shareInput.getText().toString());
                        schemeNomT1_1.setGuardianFirstName(binding.nomineeDetails.secondNominee.guardianNameInput.getText().toString());
                        nomineeListTier1.add(schemeNomT1_1);
                        combinedFormFlag.equalsIgnoreCase("Y");
                    case "1":
                        schemeNomT1_0.setFirstName(binding.nomineeDetails.firstNominee.firstNameInput.getText().toString());
                        schemeNomT1_0.setMajorMinorFlag(validator.calculateAge(binding.nomineeDetails.firstNominee.dateOfBirthInput.getText().toString()) < 18 ? "Y" : "N");
                        schemeNomT1_0.setNomineeAge("" + validator.calculateAge(binding.nomineeDetails.firstNominee.dateOfBirthInput.getText().toString()));
                        schemeNomT1_0.setDateOfBirth(preferenceHelper.reformatDate(binding.nomineeDetails.firstNominee.dateOfBirthInput.getText().toString(), "ddMMyyyy"));
                        schemeNomT1_0.setRelationship(relationshipMap.get(binding.nomineeDetails.firstNominee.relationshipDropdown.getText().toString()));
                        schemeNomT1_0.setPercentageShare(binding.nomineeDetails.firstNominee.shareInput.getText().toString());
                        schemeNomT1_0.setGuardianFirstName(binding.nomineeDetails.firstNominee.guardianNameInput.getText().toString());
                        nomineeListTier1.add(schemeNomT1_0);
                        combinedFormFlag.equalsIgnoreCase("Y");
                        break;
                    default:
                        break;
                }
                // The count text was already checked as filled by isNomineeValid; tier II gets the
                // same count only for a combined form.
                registerRequest.setBnkT1NumberOfNominee(Integer.parseInt(binding.nomineeDetails.nomineeCountDropdown.getText().toString()));
                registerRequest.setNomSameAsTier1(combinedFormFlag.equalsIgnoreCase("Y") ? "Y" : "N");
                registerRequest.setNomTier1(nomineeListTier1);
                registerRequest.setNomTier2(nomineeListTier2);
                if (combinedFormFlag.equalsIgnoreCase("Y")) {
                    registerRequest.setBnkT2NumberOfNominee(Integer.parseInt(binding.nomineeDetails.nomineeCountDropdown.getText().toString()));
                }
                break;
            case 5:
                // Both images are required before anything is written into the request.
                if (!isPhotosSet()) {
                    Toast.makeText(context, getString(R.string.all_fields_are_mandatory), Toast.LENGTH_SHORT).show();
                    return false;
                }
                // CIF, bank name and mobile number are read from preferences in encrypted form and
                // decrypted here.
                registerRequest.setCifNumber(preferenceHelper.decryptWithKey(context, AppPreferences.getCifNumber(context)));
                Log.i("CIFNUMBER",registerRequest.getCifNumber());
                registerRequest.setIniBankAccountNumber(binding.bankDetails.bankAccNum.getText().toString());
                registerRequest.setBnkT1BankAccountNumber(binding.bankDetails.bankAccNum.getText().toString());
                registerRequest.setBnkT2BankAccountNumber(combinedFormFlag.equalsIgnoreCase("Y") ? binding.bankDetails.bankAccNum.getText().toString() : "");
                registerRequest.setBnkT2AccountType(combinedFormFlag.equalsIgnoreCase("Y") ? registerRequest.getBnkT1AccountType() : "");
                registerRequest.setIniBankAccountNumber(binding.bankDetails.bankAccNum.getText().toString());
                registerRequest.setBnkT1BankName(preferenceHelper.decryptWithKey(context, AppPreferences.getAppBankName(context)));
                registerRequest.setBnkT2BankName(combinedFormFlag.equalsIgnoreCase("Y") ? preferenceHelper.decryptWithKey(context, AppPreferences.getAppBankName(context)) : "");
                if (combinedFormFlag.equalsIgnoreCase("Y")) {
                    registerRequest.setBnkT2AccountType(registerRequest.getBnkT1AccountType());
                }
                // Submission waits for the OTP screen's result; handleOtpActivityResult continues
                // the flow.
                Intent intent = new Intent(NPSUserDetailActivity.this, OTPVerificationActivity.class);
                intent.putExtra("mobileNumber", preferenceHelper.decryptWithKey(context, AppPreferences.getMobileNo(context)));
                otpLauncher.launch(intent);
                return true;
            default:
                break;
        }
        return true;
    }

    private boolean isAddressValid() {
        // All address fields must be non-blank and the trimmed pincode exactly six characters
        // long.
        return isTextFilled(binding.addressDetails.districtInput) && isTextFilled(binding.addressDetails.addressLine1Input) && isTextFilled(binding.addressDetails.addressLine2Input) && isDropdownFilled(binding.addressDetails.stateDropdown) && isTextFilled(binding.addressDetails.pincodeInput) && binding.addressDetails.pincodeInput.getText().toString().trim().length() == 6;
    }

    /**
     * Checks name, date and relationship for each row up to the count, and the guardian only when
     * that row shows it, then checks the share split. A count outside 1 to 3 skips the row checks.
     */
    private boolean isNomineeSectionValid(int nomineeCount) {
        boolean nominee1Valid = true, nominee2Valid = true, nominee3Valid = true;


        switch (nomineeCount) {
            case 1:
                nominee1Valid = isTextFilled(binding.nomineeDetails.firstNominee.firstNameInput) &&
                        isFieldVisibleAndFilled(binding.nomineeDetails.firstNominee.guardianNameInput, binding.nomineeDetails.firstNominee.guardianNameLayout) &&
                        isTextFilled(binding.nomineeDetails.firstNominee.dateOfBirthInput) &&
                        isDropdownFilled(binding.nomineeDetails.firstNominee.relationshipDropdown);
                break;

            case 2:
                nominee1Valid = isTextFilled(binding.nomineeDetails.firstNominee.firstNameInput) &&
                        isFieldVisibleAndFilled(binding.nomineeDetails.firstNominee.guardianNameInput, binding.nomineeDetails.firstNominee.guardianNameLayout) &&
                        isTextFilled(binding.nomineeDetails.firstNominee.dateOfBirthInput) &&
                        isDropdownFilled(binding.nomineeDetails.firstNominee.relationshipDropdown);

                nominee2Valid = isTextFilled(binding.nomineeDetails.secondNominee.firstNameInput) &&
                        isFieldVisibleAndFilled(binding.nomineeDetails.secondNominee.guardianNameInput, binding.nomineeDetails.secondNominee.guardianNameLayout) &&
                        isTextFilled(binding.nomineeDetails.secondNominee.dateOfBirthInput) &&
                        isDropdownFilled(binding.nomineeDetails.secondNominee.relationshipDropdown);
                break;

            case 3:
                nominee1Valid = isTextFilled(binding.nomineeDetails.firstNominee.firstNameInput) &&
                        isFieldVisibleAndFilled(binding.nomineeDetails.firstNominee.guardianNameInput, binding.nomineeDetails.firstNominee.guardianNameLayout) &&
                        isTextFilled(binding.nomineeDetails.firstNominee.dateOfBirthInput) &&
                        isDropdownFilled(binding.nomineeDetails.firstNominee.relationshipDropdown);

                nominee2Valid = isTextFilled(binding.nomineeDetails.secondNominee.firstNameInput) &&
                        isFieldVisibleAndFilled(binding.nomineeDetails.secondNominee.guardianNameInput, binding.nomineeDetails.secondNominee.guardianNameLayout) &&
                        isTextFilled(binding.nomineeDetails.secondNominee.dateOfBirthInput) &&
                        isDropdownFilled(binding.nomineeDetails.secondNominee.relationshipDropdown);

                nominee3Valid = isTextFilled(binding.nomineeDetails.thirdNominee.firstNameInput) &&
                        isFieldVisibleAndFilled(binding.nomineeDetails.thirdNominee.guardianNameInput, binding.nomineeDetails.thirdNominee.guardianNameLayout) &&
                        isTextFilled(binding.nomineeDetails.thirdNominee.dateOfBirthInput) &&
                        isDropdownFilled(binding.nomineeDetails.thirdNominee.relationshipDropdown);
                break;

            default:
                break;
        }

        // The split check parses the count again, so a count that is not a number reaches the
        // three-nominee rule.
        return nominee1Valid && nominee2Valid && nominee3Valid && isNomineeSplitValid(parseIntOrZero(binding.nomineeDetails.nomineeCountDropdown.getText().toString()));
    }

    private boolean isNomineeValid() {
        // The count must be chosen before the rows are checked; an empty count fails without
        // looking at any row.
        return isDropdownFilled(binding.nomineeDetails.nomineeCountDropdown) && isNomineeSectionValid(parseIntOrZero(binding.nomineeDetails.nomineeCountDropdown.getText().toString()));
    }

    private boolean isFieldVisibleAndFilled(TextInputEditText field, View container) {
        // Passes when the container is hidden or the field has non-blank text, so optional fields
        // only count while they are shown.
        return container.getVisibility() != View.VISIBLE || (field.getText() != null && !field.getText().toString().trim().isEmpty());
    }

    private boolean isPersonalValid() {
        Log.i("validationCheck", "" + isFieldVisibleAndFilled(binding.personalDetails.otherOccupationInput, binding.personalDetails.otherOccupationInput));
        // Checks every personal field in screen order; spouse and other occupation are required
        // only while their layouts are visible.
        return isDropdownFilled(binding.personalDetails.titleDropdown) &&
                isTextFilled(binding.personalDetails.fullNameInput) &&
                isDropdownFilled(binding.personalDetails.genderDropdown) &&
                isTextFilled(binding.personalDetails.dateOfBirthInput) &&
                isTextFilled(binding.personalDetails.placeOfBirthInput) &&
                isDropdownFilled(binding.personalDetails.maritalStatusDropdown) &&
                isFieldVisibleAndFilled(binding.personalDetails.spouseNameInput, binding.personalDetails.spouseNameLayout) &&
                isDropdownFilled(binding.personalDetails.displayNameDropdown) &&
                isTextFilled(binding.personalDetails.fatherNameInput) && // father name
                isTextFilled(binding.personalDetails.motherNameInput) && // mother name
                isFieldVisibleAndFilled(binding.personalDetails.otherOccupationInput, binding.personalDetails.otherOccupationLayout) &&
                isDropdownFilled(binding.personalDetails.occupationDropdown);

    }

    private boolean isDropdownFilled(AutoCompleteTextView field) {
        return field.getText() != null && !field.getText().toString().trim().isEmpty();
    }

    private boolean isSchemeValid() {
        // A scheme must be chosen, and with active choice the split must total 100 percent within
        // the per-field caps.
        return isDropdownFilled(binding.schemeDetails.schemeDropdown) && isSchemeSelectionValid();
    }

    private boolean isTextFilled(TextInputEditText field) {
        return field.getText() != null && !field.getText().toString().trim().isEmpty();
    }

    private boolean isSchemeSelectionValid() {
        Log.i("isValidSchemeDetails", (binding.schemeDetails.choiceRadioGroup.getCheckedRadioButtonId() == R.id.radioAuto) + "");
        // Auto choice needs no percentages, so only the scheme dropdown matters in that case.
        if (binding.schemeDetails.choiceRadioGroup.getCheckedRadioButtonId() == R.id.radioAuto) {
            return true;
        } else {
            Log.i("isValidSchemeDetails_active", "" + binding.schemeDetails.activeChoice.totalText.getText().toString().trim());
            // Compares the total text as written by updateInvestmentTotal, so the exact "100%"
            // string is required along with the per-field caps.
            return binding.schemeDetails.activeChoice.totalText.getText().toString().trim().equals("100%") && isInvestmentSplitValid();
        }
    }

    /*endregion*/
}
