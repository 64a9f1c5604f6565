package com.garvivan.rcs.activity;

import app.log.Logger;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.file.AddressBook;
import app.file.ToastUtils;

import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.dialog.RcsVerifyProgressDialog;
import com.garvivan.rcs.service.SDKUpdateService;
import com.garvivan.rcs.utils.ApiUtils;
import com.garvivan.services.rcs.contact.ContactId;
import com.ixlalor.mms.R;

/**
 * Screen where the user enters a phone number and starts account registration; it listens for
 * registration status through SDKUpdateService while it is alive.
 */
public class RcsVerifyActivity extends AppCompatActivity implements SDKUpdateService.IUpdateUIListener, View.OnClickListener {
    public static final String RCS_REGISTER_COUNTRY_KEY = "rcs_register_country_area_key";
    public String[] mCountryAreas;
    public EditText mCountryText;
    public EditText mNumberText;
    public Button mVerifyBtn;
    public RcsVerifyProgressDialog mPbDialog;
    public int count = 0;
    public static final int UPDATE_VERIFY_PROGRESS = 1001;
    /**
     * Drives the fake progress of the verify dialog: each tick adds 10 percent and reschedules
     * itself every 12 seconds, so after 10 ticks (about 108 seconds after the first, immediate
     * tick) the dialog shows a timeout message instead.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UPDATE_VERIFY_PROGRESS) {
                count++;
                if (mPbDialog != null) {
                    mPbDialog.setProgress(count * 10);
                }
                // The reschedule stops as soon as the dialog is hidden, so dismissing the dialog
                // also ends the ticking; a dialog still showing at tick 10 gets the timeout text
                // and the counter restarts at 0 for the next attempt.
                if (count < 10 && mPbDialog.isShowing()) {
                    mHandler.sendEmptyMessageDelayed(UPDATE_VERIFY_PROGRESS, 12*1000);
                } else if (mPbDialog.isShowing()) {
                    mPbDialog.isVerifyActivated(false);
                    String msgStr = getResources().getString(R.string.network_request_timeout);
                    mPbDialog.setMessage(msgStr);
                    count = 0;
                }
            }
        }
    };

    /**
     * Dismiss the Progress Dialog.
     */
    private void dismissProgressDialog() {
        // Skipped while finishing; onDestroy dismisses the dialog itself.
        if (isFinishing()) {
            return;
        }
        if (mPbDialog != null && mPbDialog.isShowing()) {
            mPbDialog.dismiss();
        }
    }


    /**
     * The framework Toolbar is installed with setActionBar, but the title and up button are set
     * through getSupportActionBar, so they only apply when the support action bar is non-null.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.rcs_verify_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Builds the country field and number field; mCountryAreas must already be loaded, because
     * onCreate reads the string array before calling this.
     */
    private void initView() {
        mCountryText = findViewById(R.id.rcs_country_are);
        mCountryText.setOnClickListener(this);
        // The country field is read-only: it cannot take focus or show a cursor, so a tap only
        // opens the chooser in onClick.
        mCountryText.setFocusable(false);
        mCountryText.setFocusableInTouchMode(false);
        mCountryText.setCursorVisible(false);
        Configuration config = getResources().getConfiguration();
        if (config != null) {
            // Maps the SIM's mobile country code to a dialing prefix such as "+86"; an MCC missing
            // from S_COUNTRY_CODES yields null and then no entry matches.
            String countryCode = S_COUNTRY_CODES.get(config.mcc);
            Logger.log(Log.DEBUG, "RCS_TAG", "RcsVerify mcc=" + config.mcc + ",countryCode=" + countryCode);
            for (int i = 0; i < mCountryAreas.length; i++) {
                String items = mCountryAreas[i];
                // Each entry is expected to hold its prefix in parentheses, e.g. "China(+86)"
                // gives "+86"; entries without a well-formed pair are skipped.
                int startPos = items.indexOf("(") + 1;
                int endPos = items.indexOf(")");
                if (startPos > 0 && startPos < endPos) {
                    String code = items.substring(startPos, endPos);
                    if (code.equals(countryCode)) {
                        mDefaultCountryItem = i;
                        Logger.log(Log.DEBUG, "RCS_TAG", "RcsVerify, matched code = " + code);
                        break;
                    }
                }
            }
        }
        Logger.log(Log.DEBUG, "RCS_TAG", "RcsVerify, defaultItem=" + mDefaultCountryItem);
        // The field always starts with the first entry; mDefaultCountryItem found above is only
        // logged here.
        mCountryText.setText(mCountryAreas[0]);
        mNumberText = findViewById(R.id.rcs_number);
        mNumberText.setOnClickListener(this);
        ContactId registerAccount = RcsApiInitController.getRegisterAccount();
        if (registerAccount != null) {
            mNumberText.setText(registerAccount.toString());
        }
        mVerifyBtn = findViewById(R.id.rcs_verify_btn);
        mVerifyBtn.setOnClickListener(this);
        // The button stays disabled while the number field is empty or whitespace only, and the
        // watcher below keeps that in step with every edit.
        mVerifyBtn.setEnabled(!TextUtils.isEmpty(mNumberText.getText().toString().trim()));
        mNumberText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //nothing to do
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mVerifyBtn.setEnabled(!TextUtils.isEmpty(mNumberText.getText().toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //nothing to do
            }
        });
    }

    /**
     * Empty or null input is rejected before the platform phone-number pattern is applied.
     */
    public static boolean isPhoneNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        } else {
            return Patterns.PHONE.matcher(number).matches();
        }
    }

    @Override
    public void onUpdateUICallBack(Intent intent) {
        // The switch on a String throws NullPointerException if the intent carries no action.
        String action = intent.getAction();
        switch (action) {
            case "com.garvivan.rcs.ACTION_REGISTER_STATUS_CHANGED":
                // A missing "code" extra defaults to 1, so only an explicit 0 counts as a
                // successful registration.
                int status = intent.getIntExtra("code", 1);
                if (status == 0) {
                    showVerifyOkStatus();
                } else {
                    dismissProgressDialog();
                    ToastUtils.show(R.string.rcs_register_fail, Toast.LENGTH_LONG);
                }
                break;
            case "com.garvivan.services.rcs.action.SERVICE_PROVISIONING_SLOT_WRONG":
                dismissProgressDialog();
                ToastUtils.show(R.string.rcs_set_account_slot_wrong, Toast.LENGTH_LONG);
                // A wrong SIM slot ends the screen, unlike a plain registration failure, which
                // leaves it open for another try.
                finish();
                break;
            default:
                break;
        }
    }

    private void showProgressDialog() {
        // The dialog is created once and reused; its own verify button retries through
        // verifyNumber, and each show resets the message and retry state.
        if (mPbDialog == null) {
            mPbDialog = new RcsVerifyProgressDialog(this);
            mPbDialog.setCanceledOnTouchOutside(false);
            mPbDialog.setVerifyBtnOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    verifyNumber();
                }
            });
        }
        if (mPbDialog != null) {
            String progressMsg = getResources().getString(R.string.rcs_verifying);
            mPbDialog.setMessage(progressMsg);
            mPbDialog.retryVerify();
            mPbDialog.show();
        }
    }

    /**
     * After success the dialog shows the OK text and the screen closes itself 3 seconds later.
     */
    private void showVerifyOkStatus(){
        if (mPbDialog != null) {
            mPbDialog.setMessage(getResources().getString(R.string.rcs_verify_ok));
            mPbDialog.isVerifyActivated(true);
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 3000);
    }

    private void updateCuntryCode(int which) {
        mCountryText.setText(mCountryAreas[which]);
    }

    /**
     * Checks run in order: empty input, phone format, airplane mode, then re-registering the
     * account already registered; any failure shows a toast and stops before registration.
     */
    private void verifyNumber() {
        String number = mNumberText.getText().toString();
        if (TextUtils.isEmpty(number)) {
            ToastUtils.show(R.string.rcs_input_is_empty, Toast.LENGTH_LONG);
            return;
        }
        if (!isPhoneNumber(number)){
            ToastUtils.show(R.string.rcs_account_format_error, Toast.LENGTH_LONG);
            return;
        }
        if (AddressBook.getInstance().isAirplaneModeOn()) {
            ToastUtils.show(R.string.rcs_set_account_air_mode, Toast.LENGTH_LONG);
            return;
        }
        // The same-account check only applies while RCS reports itself really registered.
        if (RcsApiInitController.getRcsRealRegisterState()) {
            ContactId contact = ApiUtils.getContactId(number);
            if (contact != null && contact.equals(RcsApiInitController.getRegisterAccount())) {
                ToastUtils.show(R.string.rcs_set_account_same, Toast.LENGTH_LONG);
                return;
            }
        }
        // Numbers without a leading "+" get the prefix from the country entry shown in the
        // country field; e.g. "(+86)" and "13800000000" become "+8613800000000".
        if (!number.startsWith("+")) {
            String countryArea = mCountryText.getText().toString();
            String areaCode = countryArea.substring(countryArea.lastIndexOf("(") + 1,
                    countryArea.lastIndexOf(")"));
            number = areaCode + "" + number;
        }
        // Result 0 means the request was accepted, so the progress dialog opens and the first tick
        // is sent at once; 1 and 2 only show errors, and any other value is ignored.
        int result = ApiUtils.setAccountAndRegister(number, AddressBook.getInstance().getSlotId(), -1);
        switch (result) {
            case 0:
                showProgressDialog();
                mHandler.sendEmptyMessage(UPDATE_VERIFY_PROGRESS);
                break;
            case 1:
                ToastUtils.show(R.string.rcs_set_account_error, Toast.LENGTH_LONG);
                break;
            case 2:
                ToastUtils.show(R.string.rcs_register_not_provider, Toast.LENGTH_LONG);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rcs_country_are:
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                builder.setTitle(R.string.rcs_country_title);
                // The chooser always opens with the first entry preselected, whatever was picked
                // before.
                builder.setSingleChoiceItems(mCountryAreas, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateCuntryCode(which);
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
            case R.id.rcs_verify_btn:
                verifyNumber();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rcs_verify_progress);
        initToolbar();
        // Registers for status callbacks before the views exist; onDestroy removes the same
        // listener.
        SDKUpdateService.addConFragCallBack(this);
        mCountryAreas = getResources().getStringArray(R.array.rcs_country_are_array);
        initView();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        SDKUpdateService.removeConFragCallBack(this);
        if(mPbDialog!=null){
            mPbDialog.dismiss();
        }
    }

    /**
     * Index into mCountryAreas of the entry whose prefix matches the SIM's country; stays 0 when
     * nothing matches.
     */
    public int mDefaultCountryItem = 0;
    /**
     * Mobile country code to dialing prefix. put replaces earlier values, so a repeated key keeps
     * only its last entry: 425 ends up as "+972".
     */
    public static final SparseArray<String> S_COUNTRY_CODES = new SparseArray<String>() {{
        // Mobile Country Code (MCC) to international dialing prefix
        // 200
        put(202, "+30"); // Greece
        put(204, "+31"); // Netherlands
        put(206, "+32"); // Belgium
        put(208, "+33"); // France
        put(212, "+377"); // Monaco
        put(213, "+376"); // Andorra
        put(214, "+34"); // Spain
        put(216, "+36"); // Hungary
        put(218, "+387"); // Bosnia and Herzegovina
        put(219, "+385"); // Croatia
        put(220, "+381"); // Serbia
        put(222, "+39"); // Italy
        put(225, "+379"); // Vatican City State
        put(226, "+40"); // Romania
        put(228, "+41"); // Switzerland
        put(230, "+420"); // Czech Republic
        put(231, "+421"); // Slovak Republic
        put(232, "+43"); // Austria
        put(234, "+44"); // United Kingdom
        put(235, "+44"); // United Kingdom
        put(238, "+45"); // Denmark
        put(240, "+46"); // Sweden
        put(242, "+47"); // Norway
        put(244, "+358"); // Finland
        put(246, "+370"); // Lithuania
        put(247, "+371"); // Latvia
        put(248, "+372"); // Estonia
        put(250, "+7"); // Russian Federation
        put(255, "+380"); // Ukraine
        put(257, "+375"); // Belarus
        put(259, "+373"); // Moldova
        put(260, "+48"); // Poland
        put(262, "+49"); // Germany
        put(266, "+350"); // Gibraltar
        put(268, "+351"); // Portugal
        put(270, "+352"); // Luxembourg
        put(272, "+353"); // Ireland
        put(274, "+354"); // Iceland
        put(276, "+355"); // Albania
        put(278, "+356"); // Malta
        put(280, "+357"); // Cyprus
        put(282, "+995"); // Georgia
        put(283, "+374"); // Armenia
        put(284, "+359"); // Bulgaria
        put(286, "+90"); // Turkey
        put(288, "+298"); // Faroe Islands
        put(290, "+299"); // Greenland
        put(292, "+223"); // San Marino
        put(293, "+386"); // Slovenia
        put(294, "+389"); // North Macedonia
        put(295, "+423"); // Liechtenstein
        put(297, "+382"); // Montenegro

        // 300
        put(302, "+1"); // Canada
        put(308, "+508"); // Saint Pierre and Miquelon
        put(310, "+1"); // United States of America
        put(311, "+1"); // United States of America
        put(312, "+1"); // United States of America
        put(313, "+1"); // United States of America
        put(314, "+1"); // United States of America
        put(315, "+1"); // United States of America
        put(316, "+1"); // United States of America
        put(330, "+1809"); // Puerto Rico
        put(332, "+1340"); // United States Virgin Islands
        put(334, "+52"); // Mexico
        put(338, "+1876"); // Jamaica
        put(340, "+596"); // French West Indies
        put(342, "+1246"); // Barbados
        put(344, "+1268"); // Antigua and Barbuda
        put(346, "+1345"); // Cayman Islands
        put(348, "+1284"); // British Virgin Islands
        put(350, "+1441"); // Bermuda
        put(352, "+1473"); // Grenada
        put(354, "+1664"); // Montserrat
        put(356, "+1869"); // Saint Kitts and Nevis
        put(358, "+1758"); // Saint Lucia
        put(360, "+1784"); // Saint Vincent and the Grenadines
        put(362, "+5999"); // Netherlands Antilles
        put(363, "+297"); // Aruba
        put(364, "+1242"); // Bahamas
        put(365, "+1264"); // Anguilla
        put(366, "+1767"); // Dominica
        put(368, "+53"); // Cuba
        put(370, "+1809"); // Dominican Republic
        put(372, "+509"); // Haiti
        put(374, "+1868"); // Trinidad and Tobago
        put(376, "+1649"); // Turks and Caicos Islands

        // 400
        put(400, "+994"); // Azerbaijan
        put(401, "+7"); // Kazakhstan
        put(402, "+975"); // Bhutan
        put(404, "+91"); // India
        put(405, "+91"); // India
        put(406, "+91"); // India
        put(410, "+92"); // Pakistan
        put(412, "+93"); // Afghanistan
        put(413, "+94"); // Sri Lanka
        put(414, "+95"); // Myanmar
        put(415, "+961"); // Lebanon
        put(416, "+962"); // Jordan
        put(417, "+963"); // Syrian Arab Republic
        put(418, "+964"); // Iraq
        put(419, "+965"); // Kuwait
        put(420, "+966"); // Saudi Arabia
        put(421, "+967"); // Yemen
        put(422, "+968"); // Oman
        put(424, "+971"); // United Arab Emirates
        put(425, "+970"); // Palestine
        put(425, "+972"); // Israel
        put(426, "+973"); // Bahrain
        put(427, "+974"); // Qatar
        put(428, "+976"); // Mongolia
        put(429, "+977"); // Nepal
        put(430, "+971"); // United Arab Emirates
        put(431, "+971"); // United Arab Emirates
        put(432, "+98"); // Iran
        put(434, "+998"); // Uzbekistan
        put(436, "+992"); // Tajikistan
        put(437, "+996"); // Kyrgyz Republic
        put(438, "+993"); // Turkmenistan
        put(440, "+81"); // Japan
        put(441, "+81"); // Japan
        put(450, "+82"); // Korea (Republic of)
        put(452, "+84"); // Viet Nam
        put(454, "+852"); // Hong Kong, China
        put(455, "+853"); // Macao, China
        put(456, "+855"); // Cambodia
        put(457, "+856"); // Lao People's Democratic Republic
        put(460, "+86"); // China
        put(461, "+86"); // China
        put(466, "+886"); // Taiwan, China
        put(467, "+850"); // Democratic People's Republic of Korea
        put(470, "+880"); // Bangladesh
        put(472, "+960"); // Maldives

        // 500
        put(502, "+60"); // Malaysia
        put(505, "+61"); // Australia
        put(510, "+62"); // Indonesia
        put(514, "+670"); // Timor-Leste
        put(515, "+63"); // Philippines
        put(520, "+66"); // Thailand
        put(525, "+65"); // Singapore
        put(528, "+673"); // Brunei Darussalam
        put(530, "+64"); // New Zealand
        put(534, "+1670"); // Northern Mariana Islands
        put(535, "+1671"); // Guam
        put(536, "+674"); // Nauru
        put(537, "+675"); // Papua New Guinea
        put(539, "+676"); // Tonga
        put(540, "+677"); // Solomon Islands
        put(541, "+678"); // Vanuatu
        put(542, "+679"); // Fiji
        put(543, "+681"); // Wallis and Futuna
        put(544, "+1684"); // American Samoa
        put(545, "+686"); // Kiribati
        put(546, "+687"); // New Caledonia
        put(547, "+689"); // French Polynesia
        put(548, "+682"); // Cook Islands
        put(549, "+685"); // Samoa
        put(550, "+691"); // Micronesia
        put(551, "+692"); // Marshall Islands
        put(552, "+680"); // Palau
        put(555, "+683"); // Niue

        // 600
        put(602, "+20"); // Egypt
        put(603, "+213"); // Algeria
        put(604, "+212"); // Morocco
        put(605, "+216"); // Tunisia
        put(606, "+218"); // Libya
        put(607, "+220"); // Gambia
        put(608, "+221"); // Senegal
        put(609, "+222"); // Mauritania
        put(610, "+223"); // Mali
        put(611, "+224"); // Guinea
        put(612, "+225"); // Cote d'Ivoire
        put(613, "+226"); // Burkina Faso
        put(614, "+227"); // Niger
        put(615, "+228"); // Togo
        put(616, "+229"); // Benin
        put(617, "+230"); // Mauritius
        put(618, "+231"); // Liberia
        put(619, "+232"); // Sierra Leone
        put(620, "+233"); // Ghana
        put(621, "+234"); // Nigeria
        put(622, "+235"); // Chad
        put(623, "+236"); // Central African Republic
        put(624, "+237"); // Cameroon
        put(625, "+238"); // Cape Verde
        put(626, "+239"); // Sao Tome and Principe
        put(627, "+240"); // Equatorial Guinea
        put(628, "+241"); // Gabon
        put(629, "+242"); // Congo
        put(630, "+243"); // Democratic Republic of the Congo
        put(631, "+244"); // Angola
        put(632, "+245"); // Guinea-Bissau
        put(633, "+248"); // Seychelles
        put(634, "+249"); // Sudan
        put(635, "+250"); // Rwanda
        put(636, "+251"); // Ethiopia
        put(637, "+252"); // Somalia
        put(638, "+253"); // Djibouti
        put(639, "+254"); // Kenya
        put(640, "+255"); // Tanzania
        put(641, "+256"); // Uganda
        put(642, "+257"); // Burundi
        put(643, "+258"); // Mozambique
        put(645, "+260"); // Zambia
        put(646, "+261"); // Madagascar
        put(647, "+262"); // Reunion
        put(648, "+263"); // Zimbabwe
        put(649, "+264"); // Namibia
        put(650, "+265"); // Malawi
        put(651, "+266"); // Lesotho
        put(652, "+267"); // Botswana
        put(653, "+268"); // Swaziland
        put(654, "+269"); // Comoros
        put(655, "+27"); // South Africa
        put(657, "+291"); // Eritrea

        // 700
        put(702, "+501"); // Belize
        put(704, "+502"); // Guatemala
        put(706, "+503"); // El Salvador
        put(708, "+504"); // Honduras
        put(710, "+505"); // Nicaragua
        put(712, "+506"); // Costa Rica
        put(714, "+507"); // Panama
        put(716, "+51"); // Peru
        put(722, "+54"); // Argentina
        put(724, "+55"); // Brazil
        put(730, "+56"); // Chile
        put(732, "+57"); // Colombia
        put(734, "+58"); // Venezuela
        put(736, "+591"); // Bolivia
        put(738, "+592"); // Guyana
        put(740, "+593"); // Ecuador
        put(742, "+594"); // French Guiana
        put(744, "+595"); // Paraguay
        put(746, "+597"); // Suriname
        put(748, "+598"); // Uruguay
        put(750, "+500"); // Falkland Islands (Malvinas)
    }};
}
