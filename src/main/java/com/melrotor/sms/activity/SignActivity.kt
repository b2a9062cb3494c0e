/*
 * Opens a signing link, shows the linked PDF and sends a signature for it back to the server.
 * onCreate reads the link from the intent data or from a "data" extra and turns its custom scheme
 * into an http or https base URL. Two background jobs run from that URL: fetchDocumentInfo fills
 * in the hashes, the nfc flag and the file name, and downloadFile caches and displays the PDF. The
 * sign button reads those shared fields. It either hands the hashes to CardReaderActivity, whose
 * CMS comes back in onActivityResult, or builds the CMS locally through NumberManager. Both paths
 * ask for an email and end in startSigning, which posts the form and saves the signed response.
 */
package com.melrotor.sms.activity

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.dialogs.BaseActivity
import app.export.AlertDialog2
import app.resource.ResourceIds
import app.sms.AppSettings
import app.sms.NumberManager
import app.sms.SignedFileNotifier
import app.sms.SmsHelper
import com.melrotor.authenticator.R
import com.melrotor.sms.MainApp
import com.github.barteksc.pdfviewer.PDFView
import helpers.DisplayPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URI
import java.net.URL
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * Suppresses deprecation warnings for calls such as startActivityForResult and onActivityResult,
 * which this activity depends on.
 */
@Suppress("DEPRECATION")
class SignActivity  : BaseActivity() {

    private var toolbar: Toolbar? = null
    private lateinit var pdfView: PDFView
    lateinit var adViewBanner: RelativeLayout
    /**
     * Shared client, used only by fetchDocumentInfo; the other requests each build their own
     * OkHttpClient.
     */
    private val httpClient: OkHttpClient = OkHttpClient()
    private var fileId = ""
    /**
     * Set first from the link's hash parameter, then replaced by sha256 if the info response has
     * that key; the sign button requires it to be non-empty.
     */
    private var hash = ""
    private var hash256 = ""
    private var hash384 = ""
    private var hash512 = ""

    /**
     * The value "1" sends the sign button down the NFC card-reader path; any other value uses the
     * local CMS path.
     */
    private var nfcFlag = ""

    /**
     * The link's URL with the query removed; it is the endpoint both for the info and PDF requests
     * and for the signature POST.
     */
    private var documentUrl = ""
    private var originalFileName = ""
    /**
     * Time of the last accepted sign click in milliseconds, used for the five-second click
     * throttle.
     */
    private var lastClickTime: Long = 0

    /**
     * Checks the output path, then runs the POST on the IO dispatcher so the caller returns at
     * once. A null fileName or url throws on !!; the catch absorbs it, so nothing is sent and
     * nothing is reported.
     */
    private fun startSigning(fileName: String?, cms: String, fileIdValue: String?, url: String?, email: String) {
        try {
            val outFile = File(applicationContext.cacheDir, fileName!!)
            val cacheDirPath = applicationContext.cacheDir.canonicalPath
            // Accepts only paths under the cache directory after canonicalisation. For example
            // "../x.pdf" resolves outside the cache directory and returns silently, while
            // "contract.pdf" passes.
            if (!outFile.canonicalPath.startsWith(cacheDirPath + File.separator)) {
                return
            }
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // Only the signature and the email are URL-encoded; fileIdValue is placed in
                    // the form as it stands.
                    val encodedCms = URLEncoder.encode(cms, StandardCharsets.UTF_8.toString())
                    var formData = "fileid=$fileIdValue&sig=$encodedCms"
                    val hasValidEmail = email.contains("@") && email.contains(".")
                    if (hasValidEmail) {
                        formData += "&mail=" + URLEncoder.encode(email, StandardCharsets.UTF_8.toString())
                    }
                    postFormToFile(url!!, formData, outFile)
                } catch (_: Exception) {
                }
            }
        } catch (_: Exception) {
        }
    }

    private fun cancelEmailPrompt() {
    }

    /**
     * OkHttp callback for the PDF download; it runs on an OkHttp worker thread and holds the
     * activity so it can reach pdfView.
     */
    private class PdfDownloadCallback(private val file: File, private val activity: SignActivity) : okhttp3.Callback {
        override fun onFailure(call: Call, e: IOException) {
            // Network request failed; the error is shown
            DisplayPrefs.showError(activity, e, 0, 2, null)
        }

        override fun onResponse(call: Call, response: okhttp3.Response) {
            response.use {
                // A non-success response is dropped with no message, and the cache file stays
                // deleted from before the request.
                if (response.isSuccessful) {
                    FileOutputStream(file).use { out ->
                        out.write(response.body?.bytes())
                        out.flush()
                    }

                    val size = file.length()

                    // pdfView.post moves display onto the UI thread, because this callback runs
                    // off it and views can only be changed on the UI thread.
                    activity.pdfView.post {
                        showPdf(activity, file)
                    }
                }
            }
        }

        /**
         * Sizes the view from its parent's width before loading. A 1080-pixel-wide parent gives a
         * height of 1080 × 1.4151260504201681 = 1528.3, truncated to 1528. The PDF then opens on
         * page 0 with vertical swiping.
         */
        private fun showPdf(activity: SignActivity, cacheFile: File) {
            activity.pdfView.visibility = View.VISIBLE
            val parentWidth = (activity.pdfView.parent as View).width
            val layoutParams: ViewGroup.LayoutParams = activity.pdfView.layoutParams
            layoutParams.width = parentWidth
            layoutParams.height = (parentWidth * 1.4151260504201681).toInt()
            activity.pdfView.layoutParams = layoutParams

            activity.pdfView.fromFile(cacheFile)
                .defaultPage(0)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableAntialiasing(true)
                .load()
        }
    }

    /**
     * Blocking POST, meant to run on the IO dispatcher from startSigning. On success it streams
     * the body into destination, posts a notification if the file is non-empty, and then shows the
     * closing dialog on the UI thread. A non-success status gives a toast, and any exception goes
     * to showError.
     */
    private suspend fun postFormToFile(urlString: String, formData: String, destination: File) {
        try {
            val requestBody = formData.toRequestBody("application/x-www-form-urlencoded".toMediaType())
            val postRequest = Request.Builder()
                .url(urlString)
                .post(requestBody)
                .build()
            val client = OkHttpClient()
            // Remove any previous file before writing the response
            try { if (destination.exists()) { destination.delete() } } catch (_: Exception) {}

            client.newCall(postRequest).execute().use { response ->
                if (response.isSuccessful && response.body != null) {
                    FileOutputStream(destination).use { output ->
                        response.body!!.byteStream().use { input ->
                            input.copyTo(output)
                        }
                    }
                    // An empty body still counts as success and still reaches the closing dialog,
                    // but no notification is posted for it.
                    if (destination.length() > 0) SignedFileNotifier.showSignedNotification(this@SignActivity, destination)
                    runOnUiThread { showClosingDialog(this@SignActivity) }
                } else {
                    DisplayPrefs.showToast(this@SignActivity, R.string.unknown_error_occurred, 0, 2, null)
                }
            }
        } catch (e: Exception) {
            DisplayPrefs.showError(this@SignActivity, e, 0, 2, null)
        }
    }

    /**
     * Shows a message dialog whose callback finishes the activity, so dismissing it closes the
     * signing screen.
     */
    private fun showClosingDialog(activity: SignActivity) {
        AlertDialog2(activity, "", R.string.sign_closing_message) {
            activity.finish()
        }
    }

    /**
     * enqueue returns at once, so this finishes before any bytes arrive; PdfDownloadCallback
     * writes the file and shows it later.
     */
    private suspend fun downloadFile(urlPath: String, destination: File) {
        val request = okhttp3.Request.Builder()
            .url(urlPath)
            .build()
        // Remove any previous file before downloading
        try { if (destination.exists()) { destination.delete() } } catch (_: Exception) {}
        try {
            // Asynchronous call; the callback writes and shows the file
            OkHttpClient().newCall(request).enqueue(PdfDownloadCallback(destination, this))
        } catch (_: Exception) {
        }
    }

    /**
     * Blocking GET for the document's JSON metadata, run on the IO dispatcher. A non-success
     * status, a missing body or bad JSON changes nothing. Each key is read in its own try, so a
     * missing key leaves only that field as it was.
     */
    private suspend fun fetchDocumentInfo(urlPath: String) {
        val request = okhttp3.Request.Builder()
            .url(urlPath)
            .build()

        try {
            httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    return@use
                }

                val body = response.body
                if (body != null) {
                    val jsonObj = org.json.JSONObject(body.string())

                    try {
                        // A flag already set to "1" from the link is never replaced, so the link
                        // can force NFC even when the server says otherwise.
                        if (nfcFlag != "1") {
                            nfcFlag = jsonObj.getString("nfc")
                        }
                    } catch (_: Exception) {
                    }

                    var orgFileName = ""
                    try {
                        orgFileName = jsonObj.getString("orgfilename")
                        // originalFileName is set on the UI thread, which is where the sign button
                        // later reads it.
                        runOnUiThread {
                            originalFileName = orgFileName
                        }
                    } catch (_: Exception) {
                        orgFileName = ""
                    }

                    try {
                        // The server's sha256 replaces the hash from the link, and hash256 keeps
                        // the same value for the card-reader extras.
                        hash = jsonObj.getString("sha256")
                        hash256 = hash
                    } catch (_: Exception) {
                    }
                    try {
                        hash384 = jsonObj.getString("sha384")
                    } catch (_: Exception) {
                    }
                    try {
                        hash512 = jsonObj.getString("sha512")
                    } catch (_: Exception) {
                    }
                }
            }
        } catch (_: Exception) {
        }
    }

    /**
     * The prompt screen opens only on API level 33 (TIRAMISU) or later; earlier devices skip it.
     */
    private fun maybeShowNotificationPrompt() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            showNotificationPermissionScreen()
        }
    }

    private fun showNotificationPermissionScreen() {
        // The flag is saved before the screen opens, so onCreate's check never shows this prompt
        // again, whatever the user chooses there.
        SmsHelper.savePreference(this, "notificationdialogshown", "1")
        val intentObj = Intent(this, ActivityNotificationPermissions::class.java)
        startActivity(intentObj)
    }

    private fun isNotificationEnabled(): Boolean {
        return NotificationManagerCompat.from(this).areNotificationsEnabled()
    }

    /**
     * Wires the sign button. onCreate calls this only when the link carries a hash parameter. A
     * click needs both fileId and hash to be non-empty and no accepted click in the last five
     * seconds.
     */
    private fun setupSignButton() {
        findViewById<LinearLayout>(ResourceIds.signButton).setOnClickListener {
            if (documentUrl != null) {
                val currentTime = System.currentTimeMillis()
                // For example, an accepted click at 1000 ms makes a click at 4000 ms return here
                // without updating lastClickTime, so the next click to be accepted is one at 6000
                // ms or later.
                if (currentTime - lastClickTime < 5000) {
                    return@setOnClickListener
                }
                lastClickTime = currentTime

                val hasHashAndFileId = (fileId != "") && (hash != "")
                if (hasHashAndFileId) {
                    try {
                        if (documentUrl.isNotEmpty()) {
                            if (documentUrl.lowercase().contains("&nfc=1")) {
                                nfcFlag = "1"
                            }
                        }
                    } catch (_: Exception) {
                    }

                    // A stored always-NFC setting overrides the flag. Either of them opens the
                    // card reader with every non-empty hash variant as an extra.
                    if (AppSettings.isAlwaysNfc(this) || nfcFlag == "1") {
                        // Open NFC reading page
                        val intentObj = Intent(this, CardReaderActivity::class.java)
                        intentObj.putExtra("hash", hash)
                        if (hash256 != "") {
                            intentObj.putExtra("hash256", hash256)
                        }
                        if (hash384 != "") {
                            intentObj.putExtra("hash384", hash384)
                        }
                        if (hash512 != "") {
                            intentObj.putExtra("hash512", hash512)
                        }
                        // This request code is the one onActivityResult matches to read the card
                        // reader's CMS.
                        startActivityForResult(intentObj, 45363625)
                    } else {
                        // Ask email and sign
                        val numberManager = NumberManager()
                        val cms = numberManager.getCms(hash, this)
                        // A null or empty CMS, or later a null or empty stored email, ends the
                        // click with no dialog.
                        val cmsValid = cms != null && cms != ""
                        if (cmsValid) {
                            val email = numberManager.getEmail(this)
                            val emailValid = email != null && email != ""
                            if (emailValid) {
                                var outputFileName = ""
                                try {
                                    outputFileName = originalFileName
                                    // The server name is kept if it contains ".pdf" anywhere, in
                                    // any case. For example "Contract.PDF" stays as it is, while
                                    // "" or "scan.doc" becomes "docsigned.pdf".
                                    if (!originalFileName.lowercase().contains(".pdf")) {
                                        outputFileName = "docsigned.pdf"
                                    }
                                } catch (_: Exception) {
                                }

                                try {
                                    val builder = AlertDialog.Builder(this)
                                    val input = EditText(this)
                                    input.inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                                    // Prefilled with the stored email, which the user can edit
                                    // before confirming.
                                    input.setText(email)
                                    val dialogTitle = resources.getString(R.string.email_box_title)
                                    val dialogMessage = resources.getString(R.string.email_box_text)
                                    val possibleButtonText = resources.getString(R.string.ok)
                                    val nopossibleButtonText = resources.getString(R.string.cancel)
                                    val neutralButtonText = resources.getString(R.string.noemail_button)

                                    // The buttons are given null listeners here and real ones
                                    // after show(), because getButton returns the buttons only
                                    // once the dialog is showing. Each handler dismisses the
                                    // dialog itself.
                                    builder.setTitle(dialogTitle)
                                        .setMessage(dialogMessage)
                                        .setView(input)
                                        .setPositiveButton(possibleButtonText, null)
                                        .setNegativeButton(nopossibleButtonText, null)
                                        .setNeutralButton(neutralButtonText, null)

                                    val dialog = builder.create()
                                    val dialog1 = builder.show()
                                    val button1 = dialog1.getButton(AlertDialog.BUTTON_POSITIVE)
                                    button1.setOnClickListener {
                                        val emailInput = input.text.toString()
                                        startSigning(outputFileName, cms, fileId, documentUrl, emailInput)
                                        dialog1.dismiss()
                                    }

                                    val button2 = dialog1.getButton(AlertDialog.BUTTON_NEGATIVE)
                                    button2.setOnClickListener {
                                        cancelEmailPrompt()
                                        dialog1.dismiss()
                                    }

                                    val button3 = dialog1.getButton(AlertDialog.BUTTON_NEUTRAL)
                                    button3.setOnClickListener {
                                        // The "no email" button signs with an empty email, so
                                        // startSigning leaves out the mail field.
                                        startSigning(outputFileName, cms, fileId, documentUrl, "")
                                        dialog1.dismiss()
                                    }
                                    button1.setTextColor(Color.GREEN)
                                    button2.setTextColor(Color.RED)
                                    button3.setTextColor(Color.BLACK)
                                } catch (_: Exception) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the URL from its protocol, authority and path only, which drops the query and
     * fragment. For example, path /sign with query fileid=1 comes back without "?fileid=1". If
     * parsing fails, for example on a null input or a protocol java.net.URL does not know, the
     * input is returned unchanged.
     */
    private fun stripQuery(urlString: String?): String? {
        var cleanUrl: String? = ""
        cleanUrl = urlString
        try {
            val u = URL(urlString)
            val uri = URI(u.protocol, u.authority, u.path, null, null)
            cleanUrl = uri.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return cleanUrl
    }

    /**
     * Receives the CMS produced by CardReaderActivity. Only a RESULT_OK with a non-empty "CMS"
     * extra leads on to the email dialog and startSigning; anything else is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 45363625) {
            if (resultCode == RESULT_OK) {
                val cms = data?.getStringExtra("CMS")

                val emailEligible = cms != null && cms != ""
                if (emailEligible) {
                    var outputFileName = ""
                    try {
                        outputFileName = originalFileName
                        if (!originalFileName.lowercase().contains(".pdf")) {
                            outputFileName = "docsigned.pdf"
                        }
                    } catch (_: Exception) {
                    }

                    try {
                        val builder = AlertDialog.Builder(this)
                        // Unlike the local path, this email box starts empty because no stored
                        // email is read here.
                        val input = EditText(this)
                        input.inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        val dialogTitle = resources.getString(R.string.email_box_title)
                        val dialogMessage = resources.getString(R.string.email_box_text)
                        val possibleButtonText = resources.getString(R.string.ok)
                        val nopossibleButtonText = resources.getString(R.string.cancel)
                        val neutralButtonText = resources.getString(R.string.noemail_button)

                        builder.setTitle(dialogTitle)
                            .setMessage(dialogMessage)
                            .setView(input)
                            .setPositiveButton(possibleButtonText, null)
                            .setNegativeButton(nopossibleButtonText, null)
                            .setNeutralButton(neutralButtonText, null)

                        val dialog = builder.create()
                        val dialog1 = builder.show()
                        val button1 = dialog1.getButton(AlertDialog.BUTTON_POSITIVE)
                        button1.setOnClickListener {
                            val emailInput = input.text.toString()
                            // cms was checked to be non-null above, so toString() passes on the
                            // CMS text itself.
                            startSigning(outputFileName, cms.toString(), fileId, documentUrl, emailInput)
                            dialog1.dismiss()
                        }

                        val button2 = dialog1.getButton(AlertDialog.BUTTON_NEGATIVE)
                        button2.setOnClickListener {
                            cancelEmailPrompt()
                            dialog1.dismiss()
                        }

                        val button3 = dialog1.getButton(AlertDialog.BUTTON_NEUTRAL)
                        button3.setOnClickListener {
                            startSigning(outputFileName, cms.toString(), fileId, documentUrl, "")
                            dialog1.dismiss()
                        }
                        button1.setTextColor(Color.GREEN)
                        button2.setTextColor(Color.RED)
                        button3.setTextColor(Color.BLACK)
                    } catch (_: Exception) {
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign)

        toolbar = findViewById(R.id.appTopToolbar)
        setSupportActionBar(toolbar)
        (supportActionBar)!!.setDisplayHomeAsUpEnabled(true)
        (supportActionBar)!!.setDisplayShowHomeEnabled(true)
        (supportActionBar)!!.setTitle(resources.getString(R.string.digital_signer))
        toolbar?.navigationIcon = ContextCompat.getDrawable(this, R.drawable.icon_back)

        pdfView = findViewById(R.id.pdfView)
        adViewBanner = findViewById(R.id.adViewBanner)
        // getInstance is asserted non-null; a null value would throw here, during activity
        // creation.
        MainApp.getInstance()!!.loadBannerAd(adViewBanner, this)

        try {
            // The notification prompt is considered only until the preference holds "1" and only
            // while notifications are disabled; the surrounding catch ignores any failure.
            val dialogDateStr = SmsHelper.getPreference(this, "notificationdialogshown")
            if (dialogDateStr != "1") { // Not shown
                val notificationEnabled = isNotificationEnabled()
                if (notificationEnabled.not()) {
                    maybeShowNotificationPrompt()
                }
            }
        } catch (_: Exception) {
        }

        // A "data" extra with a sign link replaces the intent's own action and data
        var action: String? = intent?.action
        var uri: Uri? = intent?.data
        var secis = intent?.data?.toString()
        var dataParam: String?
        try {
            dataParam = intent.extras?.getString("data")
            if (dataParam != null && dataParam != "" && dataParam.lowercase().contains("codebsign://")) {
                secis = dataParam
                try {
                    uri = Uri.parse(dataParam)
                    action = Intent.ACTION_VIEW
                } catch (_: Exception) {
                }
            }
        } catch (_: Exception) {
        }

        val hasViewAction = action == Intent.ACTION_VIEW
        if (hasViewAction) {
            if (uri != null) {
                try {
                    // A missing parameter makes !! throw, and the catch stores "" instead. The
                    // sign button then refuses to act because fileId is empty.
                    fileId = uri.getQueryParameter("fileid")!!
                } catch (_: Exception) {
                    fileId = ""
                }

                try {
                    nfcFlag = uri.getQueryParameter("nfc")!!
                } catch (_: Exception) {
                    nfcFlag = ""
                }
                try {
                    if (secis != null) {
                        if (secis != "") {
                            // Checks the raw link text as well, so "&nfc=1" anywhere in it forces
                            // the NFC path even if getQueryParameter returned something else.
                            if (secis.lowercase().contains("&nfc=1")) {
                                nfcFlag = "1"
                            }
                        }
                    }
                } catch (_: Exception) {
                }

                try {
                    // setupSignButton runs only after a hash is found. Without one, the button
                    // never gets a click listener.
                    hash = uri.getQueryParameter("hash")!!
                    setupSignButton()
                } catch (_: Exception) {
                    hash = ""
                }

                // A link with s=1 is fetched over https; any other value or a missing parameter
                // uses http.
                var isHttps = ""
                try {
                    isHttps = uri.getQueryParameter("s")!!
                } catch (_: Exception) {
                }

                try {
                    var urlPart: String?
                    if (isHttps == "1") {
                        urlPart = secis?.replace("codebsign://", "https://")
                    } else {
                        urlPart = secis?.replace("codebsign://", "http://")
                    }

                    val strippedUrl = stripQuery(urlPart)!!
                    documentUrl = strippedUrl
                    // For example, documentUrl ending in /sign with fileId 42 gives
                    // ".../sign?fileid=42&t=o" for the PDF and "&t=i" for the metadata.
                    val baseUrl = "$strippedUrl?fileid=$fileId"
                    val pdfUrl = "$baseUrl&t=o"
                    val infoUrl = "$baseUrl&t=i"
                    // The info and download jobs run in separate coroutines with no ordering, so
                    // the PDF may appear before or after the hashes arrive.
                    CoroutineScope(Dispatchers.IO).launch {
                        fetchDocumentInfo(infoUrl)
                    }

                    // The fixed name "document.pdf" means each opened link overwrites the previous
                    // cached document.
                    val destinationFile = File(applicationContext.cacheDir, "document.pdf")
                    CoroutineScope(Dispatchers.IO).launch {
                        downloadFile(pdfUrl, destinationFile)
                    }
                } catch (_: Exception) {
                }
            }
        }
    }

    /**
     * Lifecycle overrides that only call the superclass.
     */
    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }
}
