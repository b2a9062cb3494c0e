/*
 * Holds view ids as public static final int fields in two kinds: a block of numeric literals and a
 * block that copies values from R.id under readable names, grouped by the screen or adapter named
 * in each heading. The class has no methods; callers read the fields directly. The literal fields
 * are compile-time constants, so their values are copied into each class that reads them, and a
 * change here reaches callers only after they are recompiled. The formatter markers around the
 * class keep the column alignment of the constant blocks intact.
 */
package app.resource;

import com.melrotor.authenticator.R;

//@formatter:off
/** Raw resource ids. */
public final class ResourceIds {
	
	/**
	 * The upper and lower groups are literals, not reads from R.id, so nothing in this file ties
	 * them to the generated ids, and their values are fixed when this class is compiled. No two
	 * literals are equal. In sorted order the bare lower names come first (resIdLowerA is
	 * 2131361864), then the bare upper names, then suffix 0 lower and upper, suffix 1, suffix 2,
	 * and the lower suffix 3 fields last (resIdLowerI3 is 2131362752).
	 */
	public static final int resIdUpperA  = 2131362073;
	/**
	 * Within each group the value grows with the suffix: resIdUpperA is 2131362073, A0 is
	 * 2131362350, A1 is 2131362506 and A2 is 2131362660.
	 */
	public static final int resIdUpperA0 = 2131362350;
	public static final int resIdUpperA1 = 2131362506;
	public static final int resIdUpperA2 = 2131362660;
	
	/**
	 * Gaps between neighbouring groups are uneven, so one id cannot be computed from another by a
	 * fixed offset. For example, resIdUpperA to resIdUpperB is 2131362080 - 2131362073 = 7, while
	 * resIdUpperC to resIdUpperD is 2131362087 - 2131362086 = 1.
	 */
	public static final int resIdUpperB  = 2131362080;
	public static final int resIdUpperB0 = 2131362358;
	public static final int resIdUpperB1 = 2131362507;
	public static final int resIdUpperB2 = 2131362662;
	
	public static final int resIdUpperC  = 2131362086;
	public static final int resIdUpperC0 = 2131362365;
	public static final int resIdUpperC1 = 2131362508;
	public static final int resIdUpperC2 = 2131362665;

	public static final int resIdUpperD  = 2131362087;
	public static final int resIdUpperD0 = 2131362385;
	public static final int resIdUpperD1 = 2131362510;
	public static final int resIdUpperD2 = 2131362666;

	/**
	 * resIdUpperE is 2131362137, 50 above resIdUpperD at 2131362087, and no field in this class
	 * holds any value between those two.
	 */
	public static final int resIdUpperE  = 2131362137;
	public static final int resIdUpperE0 = 2131362394;
	public static final int resIdUpperE1 = 2131362525;
	public static final int resIdUpperE2 = 2131362667;

	public static final int resIdUpperF  = 2131362138;
	public static final int resIdUpperF0 = 2131362398;
	public static final int resIdUpperF1 = 2131362526;
	public static final int resIdUpperF2 = 2131362668;

	public static final int resIdUpperG  = 2131362139;
	public static final int resIdUpperG0 = 2131362399;
	public static final int resIdUpperG1 = 2131362527;
	public static final int resIdUpperG2 = 2131362669;

	public static final int resIdUpperH  = 2131362140;
	public static final int resIdUpperH0 = 2131362401;
	public static final int resIdUpperH1 = 2131362555;
	public static final int resIdUpperH2 = 2131362674;

	public static final int resIdUpperI  = 2131362141;
	public static final int resIdUpperI0 = 2131362403;
	public static final int resIdUpperI1 = 2131362556;
	public static final int resIdUpperI2 = 2131362675;

	public static final int resIdUpperJ  = 2131362144;
	public static final int resIdUpperJ0 = 2131362405;
	public static final int resIdUpperJ1 = 2131362560;
	public static final int resIdUpperJ2 = 2131362677;

	public static final int resIdUpperK  = 2131362145;
	public static final int resIdUpperK0 = 2131362406;
	public static final int resIdUpperK1 = 2131362562;
	public static final int resIdUpperK2 = 2131362685;

	public static final int resIdUpperL  = 2131362146;
	public static final int resIdUpperL0 = 2131362407;
	public static final int resIdUpperL1 = 2131362563;
	public static final int resIdUpperL2 = 2131362686;

	public static final int resIdUpperM  = 2131362147;
	public static final int resIdUpperM0 = 2131362408;
	public static final int resIdUpperM1 = 2131362564;
	public static final int resIdUpperM2 = 2131362687;

	public static final int resIdUpperN  = 2131362148;
	public static final int resIdUpperN0 = 2131362409;
	public static final int resIdUpperN1 = 2131362565;
	public static final int resIdUpperN2 = 2131362690;

	public static final int resIdUpperO  = 2131362155;
	public static final int resIdUpperO0 = 2131362410;
	public static final int resIdUpperO1 = 2131362566;
	public static final int resIdUpperO2 = 2131362692;
	
	public static final int resIdUpperP  = 2131362156;
	public static final int resIdUpperP0 = 2131362412;
	public static final int resIdUpperP1 = 2131362567;
	public static final int resIdUpperP2 = 2131362694;

	public static final int resIdUpperQ  = 2131362157;
	public static final int resIdUpperQ0 = 2131362413;
	public static final int resIdUpperQ1 = 2131362568;
	public static final int resIdUpperQ2 = 2131362695;
	
	public static final int resIdUpperR  = 2131362158;
	public static final int resIdUpperR0 = 2131362414;
	public static final int resIdUpperR1 = 2131362569;
	public static final int resIdUpperR2 = 2131362696;

	public static final int resIdUpperS  = 2131362159;
	public static final int resIdUpperS0 = 2131362422;
	public static final int resIdUpperS1 = 2131362570;
	public static final int resIdUpperS2 = 2131362697;

	public static final int resIdUpperT  = 2131362160;
	public static final int resIdUpperT0 = 2131362423;
	public static final int resIdUpperT1 = 2131362571;
	public static final int resIdUpperT2 = 2131362698;

	public static final int resIdUpperU  = 2131362161;
	public static final int resIdUpperU0 = 2131362424;
	public static final int resIdUpperU1 = 2131362572;
	public static final int resIdUpperU2 = 2131362699;

	public static final int resIdUpperV  = 2131362162;
	public static final int resIdUpperV0 = 2131362425;
	public static final int resIdUpperV1 = 2131362573;
	public static final int resIdUpperV2 = 2131362700;

	public static final int resIdUpperW  = 2131362163;
	public static final int resIdUpperW0 = 2131362426;
	public static final int resIdUpperW1 = 2131362574;
	public static final int resIdUpperW2 = 2131362703;

	public static final int resIdUpperX  = 2131362164;
	public static final int resIdUpperX0 = 2131362427;
	public static final int resIdUpperX1 = 2131362575;
	public static final int resIdUpperX2 = 2131362704;

	public static final int resIdUpperY  = 2131362165;
	public static final int resIdUpperY0 = 2131362428;
	public static final int resIdUpperY1 = 2131362576;
	public static final int resIdUpperY2 = 2131362705;

	public static final int resIdUpperZ  = 2131362166;
	public static final int resIdUpperZ0 = 2131362429;
	public static final int resIdUpperZ1 = 2131362577;
	public static final int resIdUpperZ2 = 2131362706;
	
	/**
	 * The lower groups differ in shape from the upper ones. resIdLowerA to resIdLowerI each carry
	 * suffixes 0 through 3, five fields per group, while resIdLowerJ to resIdLowerZ stop at suffix
	 * 2, like the upper groups.
	 */
	public static final int resIdLowerA  = 2131361864;
	/**
	 * resIdLowerA0 at 2131362167 is one above resIdUpperZ at 2131362166, so the suffix 0 lower
	 * block starts right where the bare upper block ends.
	 */
	public static final int resIdLowerA0 = 2131362167;
	public static final int resIdLowerA1 = 2131362430;
	public static final int resIdLowerA2 = 2131362578;
	public static final int resIdLowerA3 = 2131362707;
	
	public static final int resIdLowerB  = 2131361875;
	public static final int resIdLowerB0 = 2131362168;
	public static final int resIdLowerB1 = 2131362431;
	public static final int resIdLowerB2 = 2131362579;
	public static final int resIdLowerB3 = 2131362708;
	
	public static final int resIdLowerC  = 2131361879;
	public static final int resIdLowerC0 = 2131362171;
	public static final int resIdLowerC1 = 2131362432;
	public static final int resIdLowerC2 = 2131362580;
	public static final int resIdLowerC3 = 2131362710;

	public static final int resIdLowerD  = 2131361886;
	public static final int resIdLowerD0 = 2131362172;
	public static final int resIdLowerD1 = 2131362433;
	public static final int resIdLowerD2 = 2131362581;
	public static final int resIdLowerD3 = 2131362711;

	public static final int resIdLowerE  = 2131361887;
	public static final int resIdLowerE0 = 2131362173;
	public static final int resIdLowerE1 = 2131362434;
	public static final int resIdLowerE2 = 2131362583;
	public static final int resIdLowerE3 = 2131362712;

	public static final int resIdLowerF  = 2131361894;
	public static final int resIdLowerF0 = 2131362199;
	public static final int resIdLowerF1 = 2131362435;
	public static final int resIdLowerF2 = 2131362584;
	public static final int resIdLowerF3 = 2131362715;

	public static final int resIdLowerG  = 2131361898;
	public static final int resIdLowerG0 = 2131362209;
	public static final int resIdLowerG1 = 2131362436;
	public static final int resIdLowerG2 = 2131362585;
	public static final int resIdLowerG3 = 2131362717;

	public static final int resIdLowerH  = 2131361905;
	public static final int resIdLowerH0 = 2131362212;
	public static final int resIdLowerH1 = 2131362437;
	public static final int resIdLowerH2 = 2131362586;
	public static final int resIdLowerH3 = 2131362747;

	public static final int resIdLowerI  = 2131361920;
	public static final int resIdLowerI0 = 2131362213;
	public static final int resIdLowerI1 = 2131362439;
	public static final int resIdLowerI2 = 2131362587;
	public static final int resIdLowerI3 = 2131362752;

	public static final int resIdLowerJ  = 2131361927;
	public static final int resIdLowerJ0 = 2131362214;
	public static final int resIdLowerJ1 = 2131362440;
	/**
	 * resIdLowerJ2 is 2131362618, 31 above resIdLowerI2 at 2131362587, the widest step inside the
	 * suffix 2 lower block.
	 */
	public static final int resIdLowerJ2 = 2131362618;

	public static final int resIdLowerK  = 2131361954;
	public static final int resIdLowerK0 = 2131362216;
	public static final int resIdLowerK1 = 2131362441;
	public static final int resIdLowerK2 = 2131362619;
	
	public static final int resIdLowerL  = 2131361955;
	public static final int resIdLowerL0 = 2131362218;
	public static final int resIdLowerL1 = 2131362442;
	public static final int resIdLowerL2 = 2131362620;

	public static final int resIdLowerM  = 2131361958;
	public static final int resIdLowerM0 = 2131362219;
	public static final int resIdLowerM1 = 2131362443;
	public static final int resIdLowerM2 = 2131362621;

	public static final int resIdLowerN  = 2131361960;
	public static final int resIdLowerN0 = 2131362220;
	public static final int resIdLowerN1 = 2131362444;
	public static final int resIdLowerN2 = 2131362622;

	public static final int resIdLowerO  = 2131361976;
	public static final int resIdLowerO0 = 2131362223;
	public static final int resIdLowerO1 = 2131362446;
	public static final int resIdLowerO2 = 2131362623;
	
	public static final int resIdLowerP  = 2131362014;
	public static final int resIdLowerP0 = 2131362224;
	public static final int resIdLowerP1 = 2131362447;
	public static final int resIdLowerP2 = 2131362624;

	public static final int resIdLowerQ  = 2131362023;
	public static final int resIdLowerQ0 = 2131362227;
	public static final int resIdLowerQ1 = 2131362448;
	public static final int resIdLowerQ2 = 2131362625;
	
	public static final int resIdLowerR  = 2131362052;
	public static final int resIdLowerR0 = 2131362228;
	public static final int resIdLowerR1 = 2131362449;
	public static final int resIdLowerR2 = 2131362626;

	public static final int resIdLowerS  = 2131362056;
	public static final int resIdLowerS0 = 2131362229;
	public static final int resIdLowerS1 = 2131362450;
	public static final int resIdLowerS2 = 2131362627;

	public static final int resIdLowerT  = 2131362057;
	public static final int resIdLowerT0 = 2131362230;
	public static final int resIdLowerT1 = 2131362451;
	public static final int resIdLowerT2 = 2131362628;

	public static final int resIdLowerU  = 2131362058;
	public static final int resIdLowerU0 = 2131362231;
	public static final int resIdLowerU1 = 2131362452;
	public static final int resIdLowerU2 = 2131362629;

	public static final int resIdLowerV  = 2131362060;
	public static final int resIdLowerV0 = 2131362232;
	public static final int resIdLowerV1 = 2131362453;
	public static final int resIdLowerV2 = 2131362630;

	public static final int resIdLowerW  = 2131362061;
	public static final int resIdLowerW0 = 2131362244;
	public static final int resIdLowerW1 = 2131362457;
	public static final int resIdLowerW2 = 2131362631;

	public static final int resIdLowerX  = 2131362066;
	public static final int resIdLowerX0 = 2131362246;
	public static final int resIdLowerX1 = 2131362458;
	public static final int resIdLowerX2 = 2131362632;

	public static final int resIdLowerY  = 2131362067;
	public static final int resIdLowerY0 = 2131362247;
	public static final int resIdLowerY1 = 2131362498;
	public static final int resIdLowerY2 = 2131362635;

	/**
	 * resIdLowerZ at 2131362072 is one below resIdUpperA at 2131362073, where the bare lower block
	 * meets the bare upper block.
	 */
	public static final int resIdLowerZ  = 2131362072;
	/**
	 * resIdLowerZ0 is 2131362333, 86 above resIdLowerY0 at 2131362247, the widest step inside the
	 * suffix 0 lower block.
	 */
	public static final int resIdLowerZ0 = 2131362333;
	public static final int resIdLowerZ1 = 2131362505;
	public static final int resIdLowerZ2 = 2131362659;

	// settings screens
	// applications
	public static final int alwaysNfcRow = R.id.alwaysNfcRow;
	/**
	 * From here on, each field takes its value from R.id rather than a literal, so it carries
	 * whatever R.id holds instead of a number fixed in this file. In the applications group, four
	 * toggles have two fields each, a row and its switch, named alwaysNfc, autoUpdate, darkMode
	 * and nfcLogin.
	 */
	public static final int alwaysNfcSwitch = R.id.alwaysNfcSwitch;
	public static final int autoUpdateRow = R.id.autoUpdateRow;
	public static final int autoUpdateSwitch = R.id.autoUpdateSwitch;
	public static final int darkModeRow = R.id.darkModeRow;
	public static final int darkModeSwitch = R.id.darkModeSwitch;
	public static final int nfcLoginRow = R.id.nfcLoginRow;
	public static final int nfcLoginSwitch = R.id.nfcLoginSwitch;
	/**
	 * The rows from authenticatorAppRow to totpGuideRow have no matching switch field in this
	 * class, unlike the four pairs above.
	 */
	public static final int authenticatorAppRow = R.id.authenticatorAppRow;
	public static final int blogRow = R.id.blogRow;
	public static final int cardReaderRow = R.id.cardReaderRow;
	public static final int fontSizeRow = R.id.fontSizeRow;
	public static final int forumRow = R.id.forumRow;
	public static final int homeRow = R.id.homeRow;
	public static final int linkedInRow = R.id.linkedInRow;
	public static final int mobileSignatureRow = R.id.mobileSignatureRow;
	public static final int oidcSettingsRow = R.id.oidcSettingsRow;
	public static final int openIdConnectRow = R.id.openIdConnectRow;
	public static final int otpListRow = R.id.otpListRow;
	public static final int pdfEditorRow = R.id.pdfEditorRow;
	public static final int scanQrRow = R.id.scanQrRow;
	public static final int shareAppRow = R.id.shareAppRow;
	public static final int signatorAppRow = R.id.signatorAppRow;
	public static final int smsAppRow = R.id.smsAppRow;
	public static final int smsFilterRow = R.id.smsFilterRow;
	public static final int totpGuideRow = R.id.totpGuideRow;
	/**
	 * fontSizeLabel and smsFilterLabel name different R.id entries from fontSizeRow and
	 * smsFilterRow, so a row and its label are reached through separate fields.
	 */
	public static final int fontSizeLabel = R.id.fontSizeLabel;
	public static final int smsFilterLabel = R.id.smsFilterLabel;
	public static final int otpListCard = R.id.otpListCard;
	public static final int scanQrCard = R.id.scanQrCard;
	public static final int relParent = R.id.relParent;
	public static final int rlCustomNotifications = R.id.rlCustomNotifications;
	public static final int rlOwnNumber = R.id.rlOwnNumber;
	public static final int rlVerifyNumber = R.id.rlVerifyNumber;
	// SettingsActivity (rlCustomNotifications above)
	public static final int rowAdvancedSettings = R.id.rowAdvancedSettings;
	/**
	 * The SettingsActivity fields use a prefix form (rowAutoUpdate, switchAutoUpdate, rowDarkMode,
	 * switchDarkMode) that names different R.id entries from the suffix form above (autoUpdateRow,
	 * autoUpdateSwitch, darkModeRow, darkModeSwitch). Changing the ids in one screen's layout
	 * therefore does not require touching the other screen's fields.
	 */
	public static final int rowAntiPhishing = R.id.rowAntiPhishing;
	public static final int rowApplications = R.id.rowApplications;
	public static final int rowAutoUpdate = R.id.rowAutoUpdate;
	public static final int rowBackupRestore = R.id.rowBackupRestore;
	public static final int rowConfirmNumber = R.id.rowConfirmNumber;
	public static final int rowDarkMode = R.id.rowDarkMode;
	public static final int rowFontSize = R.id.rowFontSize;
	public static final int rowIdentity = R.id.rowIdentity;
	public static final int rowMail = R.id.rowMail;
	public static final int rowMmsLimit = R.id.rowMmsLimit;
	public static final int rowOidcSettings = R.id.rowOidcSettings;
	public static final int rowOwnNumber = R.id.rowOwnNumber;
	public static final int rowRateApp = R.id.rowRateApp;
	public static final int rowReplyMode = R.id.rowReplyMode;
	/**
	 * rowSecond and rowThird pair by name with switchSecond and switchThird further down. The same
	 * holds for rowAutoUpdate, rowDarkMode and rowTipOfDay with their switch fields.
	 */
	public static final int rowSecond = R.id.rowSecond;
	public static final int rowSmsFilter = R.id.rowSmsFilter;
	public static final int rowThird = R.id.rowThird;
	public static final int rowTipOfDay = R.id.rowTipOfDay;
	public static final int switchAutoUpdate = R.id.switchAutoUpdate;
	public static final int switchDarkMode = R.id.switchDarkMode;
	/**
	 * switchDateTimeFormat and switchLanguage have no row-prefixed partner here. The only other
	 * language field in this group is rlLanguage at its end.
	 */
	public static final int switchDateTimeFormat = R.id.switchDateTimeFormat;
	public static final int switchLanguage = R.id.switchLanguage;
	public static final int switchSecond = R.id.switchSecond;
	public static final int switchThird = R.id.switchThird;
	public static final int switchTipOfDay = R.id.switchTipOfDay;
	/**
	 * textFontSize, textMmsLimit and textReplyMode match rowFontSize, rowMmsLimit and rowReplyMode
	 * by name, giving each of those rows a second, separate id.
	 */
	public static final int textFontSize = R.id.textFontSize;
	public static final int textMmsLimit = R.id.textMmsLimit;
	public static final int textReplyMode = R.id.textReplyMode;
	public static final int rlBlockedNumber = R.id.rlBlockedNumber;
	public static final int rlLanguage = R.id.rlLanguage;
	// AdvancedSettings
	public static final int checkAuthRow = R.id.checkAuthRow;
	/**
	 * Both AdvancedSettings toggles follow the row and switch naming of the applications group:
	 * checkAuthRow with checkAuthSwitch, and pubAuthRow with pubAuthSwitch.
	 */
	public static final int checkAuthSwitch = R.id.checkAuthSwitch;
	public static final int pubAuthRow = R.id.pubAuthRow;
	public static final int pubAuthSwitch = R.id.pubAuthSwitch;
	// AntiPhishing
	public static final int checkGlobalRow = R.id.checkGlobalRow;
	/**
	 * The AntiPhishing group has two such pairs, checkGlobal and checkLocal.
	 */
	public static final int checkGlobalSwitch = R.id.checkGlobalSwitch;
	public static final int checkLocalRow = R.id.checkLocalRow;
	public static final int checkLocalSwitch = R.id.checkLocalSwitch;
	// SMSFilter
	public static final int invalidateShortenerRow = R.id.invalidateShortenerRow;
	/**
	 * The SMSFilter group holds eight row and switch pairs, from invalidateShortener to
	 * invalidateUrl, and each toggle in it has both fields.
	 */
	public static final int invalidateShortenerSwitch = R.id.invalidateShortenerSwitch;
	public static final int blockHomographRow = R.id.blockHomographRow;
	public static final int blockHomographSwitch = R.id.blockHomographSwitch;
	public static final int blockVoipRow = R.id.blockVoipRow;
	public static final int blockVoipSwitch = R.id.blockVoipSwitch;
	public static final int blockPremiumRow = R.id.blockPremiumRow;
	public static final int blockPremiumSwitch = R.id.blockPremiumSwitch;
	public static final int onlyMobileNumbersRow = R.id.onlyMobileNumbersRow;
	public static final int onlyMobileNumbersSwitch = R.id.onlyMobileNumbersSwitch;
	public static final int onlyValidNumbersRow = R.id.onlyValidNumbersRow;
	public static final int onlyValidNumbersSwitch = R.id.onlyValidNumbersSwitch;
	public static final int disableUrlRow = R.id.disableUrlRow;
	public static final int disableUrlSwitch = R.id.disableUrlSwitch;
	public static final int invalidateUrlRow = R.id.invalidateUrlRow;
	public static final int invalidateUrlSwitch = R.id.invalidateUrlSwitch;
	// MailSettingsActivity
	public static final int sslRow = R.id.sslRow;
	/**
	 * MailSettingsActivity has three row and switch pairs: ssl, tls and sms2Email.
	 */
	public static final int sslSwitch = R.id.sslSwitch;
	public static final int tlsRow = R.id.tlsRow;
	public static final int tlsSwitch = R.id.tlsSwitch;
	public static final int sms2EmailRow = R.id.sms2EmailRow;
	public static final int sms2EmailSwitch = R.id.sms2EmailSwitch;
	// MailSettingsActivity, IdentitySettings, OIDCSettingsActivity
	public static final int saveButton = R.id.saveButton;
	// OIDCSettingsActivity
	public static final int ownNumberRow = R.id.ownNumberRow;
	// ConfirmNumberActivity
	public static final int requestOtpButton = R.id.requestOtpButton;
	// the same view under the layout's id name
	public static final int dnsDomainInput = R.id.dnsdomain;
	/**
	 * Here the field name and the R.id name differ; for example, userNameInput reads
	 * R.id.busername and smtpServerInput reads R.id.smtpserveraddress. If a layout id is renamed,
	 * only the right-hand side changes, and callers keep using the field name.
	 */
	public static final int userNameInput = R.id.busername;
	public static final int nodeUrlInput = R.id.nodeurl;
	public static final int firstPasswordInput = R.id.firstpassword;
	public static final int secondPasswordInput = R.id.secondpassword;
	public static final int smtpServerInput = R.id.smtpserveraddress;
	public static final int senderAddressInput = R.id.senderaddress;
	public static final int recipientAddressInput = R.id.recipientaddress;
	/**
	 * smtpUserInput and smtpPasswordInput read R.id.smtpusername and R.id.smtppassword, entries
	 * separate from those behind userNameInput and firstPasswordInput.
	 */
	public static final int smtpUserInput = R.id.smtpusername;
	public static final int smtpPasswordInput = R.id.smtppassword;

	// SelectTextActivity (topImage, backButton, shareButton, copyButton, deleteButton also ShareOTP; backButton also Deeplink)
	public static final int messageText = R.id.messageText;
	/**
	 * topImage and the four button fields after it are read by more than one screen, so changing
	 * one of these values changes every screen that uses it. reportButton and messageText belong
	 * to SelectTextActivity alone.
	 */
	public static final int topImage = R.id.topImage;
	public static final int backButton = R.id.backButton;
	public static final int shareButton = R.id.shareButton;
	public static final int copyButton = R.id.copyButton;
	public static final int deleteButton = R.id.deleteButton;
	public static final int reportButton = R.id.reportButton;
	// CopingTextActivity
	public static final int threadText = R.id.threadText;
	public static final int adViewBanner = R.id.adViewBanner;
	// BackupRestoreActivity
	public static final int layoutImport = R.id.layoutImport;
	public static final int layoutExport = R.id.layoutExport;
	public static final int layoutProgress = R.id.layoutProgress;
	public static final int textLastBackup = R.id.textLastBackup;
	public static final int textProgressTitle = R.id.textProgressTitle;
	// FilePathAdapter, SearchResultAdapter
	public static final int tvPath = R.id.tvPath;
	/**
	 * tvPath, rootLayout, tvName and ivThumb are listed for two adapters at once. Both look them
	 * up through these same fields, so renaming one of these R.id entries affects both adapters.
	 */
	public static final int rootLayout = R.id.rootLayout;
	public static final int tvName = R.id.tvName;
	public static final int ivThumb = R.id.ivThumb;
	// ShareOTP (with topImage, backButton, shareButton, copyButton, deleteButton above)
	public static final int shareLabel = R.id.shareLabel;
	// SignActivity
	public static final int signButton = R.id.signButton;
	
}
//@formatter:on
