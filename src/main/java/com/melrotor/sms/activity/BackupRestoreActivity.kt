/*
 * Drives a backup-and-restore screen: one row writes the phone's messages to a file, the other
 * restores them from a matching file in the app's files directory. Each row first checks
 * PermissionHelper; when that fails it requests permission, and onRequestPermissionsResult resumes
 * the same action, telling the two apart by request code. Export goes from ExportNameDialog to an
 * output stream, then to the lazily made AesCrypto exporter. Import goes from the file list to a
 * confirmation dialog, then to MessageImporter. Both paths disable the buttons with showProgress
 * while the work runs and enable them again with hideProgress once the callback reports a result.
 */
package com.melrotor.sms.activity

import android.app.Dialog
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.BackupFilesAdapter
import app.dialogs.BaseActivity
import app.export.ExportNameDialog
import app.resource.ResourceIds
import com.melrotor.authenticator.R
import helpers.AesCrypto
import helpers.AppSettings
import helpers.MessageImporter
import helpers.NotificationUtils
import helpers.PermissionHelper
import java.io.File
import java.io.OutputStream
import helpers.ClipboardHelper
import extensions.FileUriHelper
import extensions.showMessageToast
import extensions.showToast
import extensions.showToastL

class BackupRestoreActivity : BaseActivity() {
    /* Local data */
    private var toolbar: Toolbar?=null
    /**
     * Request code that makes a permission grant continue into export (pickBackupFile); it must
     * differ from smsPermissionRequestCode so onRequestPermissionsResult can pick the right
     * action.
     */
    private val storagePermissionRequestCode=111
    /**
     * Request code that makes a permission grant continue into import (showImportDialog).
     */
    private val smsPermissionRequestCode=222
    /**
     * The exporter is built on the first getBackupManager call and then reused for every later
     * export from this activity instance.
     */
    private val backupManagerHolder= lazy {
        AesCrypto(this)
    }


    /* UI events handling */
    /** Sets onclick listeners to clickable views. */
    private fun setupClickListeners() {

        // list messages to restore
         findViewById<LinearLayout>(ResourceIds.layoutImport).setOnClickListener {
            // Both rows run the same PermissionHelper check; only the request code passed on
            // denial differs, and that code decides which action runs after the user answers.
            val perm=PermissionHelper.isGranted(this)
            if (perm) {
                showImportDialog()
            } else {
                val permSmsID = smsPermissionRequestCode
                PermissionHelper.requestPermission(this, permSmsID)
            }
         }

        // back up messages to a file
        findViewById<LinearLayout>(ResourceIds.layoutExport).setOnClickListener {
            val perm= PermissionHelper.isGranted(this)
            if (perm) {
                pickBackupFile()
            } else {
                val permStorageID = storagePermissionRequestCode
                PermissionHelper.requestPermission(this, permStorageID)
            }
        }

    }


    /** Enables or disables activity buttons. */
    private fun setButtonsEnabled(enabled:Boolean) {
        findViewById<LinearLayout>(ResourceIds.layoutImport).isEnabled = enabled
        findViewById<LinearLayout>(ResourceIds.layoutExport).isEnabled = enabled
    }

    /** Updates backup status */
    private  fun updateBackupStatus(){
        // TextUtils.isEmpty treats both null and "" as no backup, so the label then shows the
        // no-backup text instead of a blank.
        val metaData=AppSettings.getConfig(this)
        val dateTime=if(TextUtils.isEmpty(metaData.lastBackupTime())){
            getString(R.string.no_backup_available)
        }else{
            metaData.lastBackupTime()
        }
        findViewById<TextView>(ResourceIds.textLastBackup).text=dateTime
    }


    /** Shows the backup progress bar and texual information about backup activity. */
    fun showProgress(strBackupTitle:String){runOnUiThread {
        // Disabling both rows while a job runs stops a second export or import from starting over
        // the first.
        setButtonsEnabled(false)
        findViewById<TextView>(ResourceIds.textProgressTitle).text=strBackupTitle
        findViewById<LinearLayout>(ResourceIds.layoutProgress).visibility= View.VISIBLE
    }}

    /** Hides the backup progress bar and activity. */
    fun hideProgress(){runOnUiThread {
        // Wrapped in runOnUiThread like showProgress, so the export and import callbacks can call
        // it whatever thread they arrive on.
        setButtonsEnabled(true)
        findViewById<LinearLayout>(ResourceIds.layoutProgress).visibility=View.GONE
    }}

     /** Shows dialog with list of backup files to restore. */
    private fun showImportDialog(){
        // An empty list shows a toast instead of an empty dialog.
        val fileNames=listBackupFiles()
        if (fileNames.size>0){
            val dialogFiles=Dialog(this)
            dialogFiles.setContentView(R.layout.app_layout_import_sms_dialog)
            dialogFiles.setCanceledOnTouchOutside(true)
            dialogFiles.setCancelable(true)
            dialogFiles.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            dialogFiles.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialogFiles.window!!.attributes.windowAnimations = android.R.style.Animation_Dialog
            val recyclerView=dialogFiles.findViewById<RecyclerView>(R.id.recyclerView)
            recyclerView.layoutManager = LinearLayoutManager(this)
            val adapter=BackupFilesAdapter(this,fileNames,object :
                BackupFilesAdapter.OnFileClickListener {
                // Choosing a file closes the list and hands its absolute path to the confirmation
                // dialog; nothing is imported until that dialog's OK is tapped.
                override fun onFileSelected(path: String) {
                    showConfirmImportDialog(path)
                    dialogFiles.dismiss()
                }
            })
            recyclerView.adapter=adapter
            dialogFiles.show()
        }else{
            this.showMessageToast(this.getString(R.string.no_backup_available))
        }

    }



    /* Messages i/o*/

    /** Creates an object of the backup manager. */
    private fun getBackupManager(): AesCrypto {
        return backupManagerHolder.value
    }

    /* Save messages to a file */
    private fun exportBackup(outputStream: OutputStream?){
        // The progress overlay is shown before the work is handed to runInBackground, so the
        // buttons are already off when the export begins.
        val strBackupTitle=this.getString(R.string.backing_up_messages)
        this.showProgress(strBackupTitle)
        NotificationUtils.runInBackground{
            // Only EXPORT_OK shows a toast and refreshes the last-backup label; any other result
            // ends silently.
            getBackupManager().exportMessages(outputStream){result: AesCrypto.ExportResult ->
                when(result){
                    AesCrypto.ExportResult.EXPORT_OK->{
                        val successMessage=this.getString(R.string.exporting_successful)
                        this.showToastL(successMessage)
                        updateBackupStatus()
                    }
                    else -> {}
                }
                // Runs for every result, so the buttons come back even when the export fails.
                this.hideProgress()
            }
        }

    }

    /**  pick an external file to backup to */
    private fun pickBackupFile(){
        // The dialog yields the chosen File, which is turned into a Uri, opened as a stream and
        // passed to exportBackup; a null stream is passed through as it is.
        ExportNameDialog(this) { file: File ->
            ClipboardHelper.openOutputStream(this, FileUriHelper.fromFile(file,this)
                ,true){ output: OutputStream? ->
                this.exportBackup(output)
            }
        }
    }


    /** Show confirmation dialog. */
    fun showConfirmImportDialog(path:String){
        val dialog =Dialog(this)
        dialog.setContentView(R.layout.dialog_conformation)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setGravity(Gravity.CENTER)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent);
        val btnCancel=dialog.findViewById<TextView>(R.id.tvExportCancel)
        val tvtitle=dialog.findViewById<TextView>(R.id.tvTitle)
        val tvMes=dialog.findViewById<TextView>(R.id.tvDescription)
        tvtitle.text=this.getString(R.string.import_messages)
        tvMes.text=this.getString(R.string.are_you_sure_you_want_to_import_sms_)
        val btnOK=dialog.findViewById<TextView>(R.id.tvExportOk)
        btnCancel.setOnClickListener { dialog.dismiss() }
        btnOK.setOnClickListener {
            dialog.dismiss()
            // The started flag is set before the work begins, and the import state is set only in
            // the completion callback, so the two mark the start and the end of an import.
            AppSettings.getConfig(this).setImportStarted(true)
            val restoreTitle = this.getString(R.string.importing_messages)
            this.showProgress(restoreTitle)
            NotificationUtils.runInBackground {
                // The completion callback runs in this order: result toast, buttons enabled again,
                // import state set to 1, then the message list refreshed.
                MessageImporter(this).importMessages(path) { result: MessageImporter.ImportResult ->
                    showImportResult(result)
                    this.hideProgress()
                    AppSettings.getConfig(this).setImportState(1)
                    NotificationUtils.refreshMessages()
                }
            }
        }

        if (!dialog.isShowing)dialog.show()

    }

    /**Shows toast with information about import result. */
    private fun showImportResult(result: MessageImporter.ImportResult){
        // Maps the three outcomes to toasts: IMPORT_OK reports success, IMPORT_PARTIAL reports
        // that some entries failed, and any other result reports that nothing was found.
        val strResultMes=when(result){
            MessageImporter.ImportResult.IMPORT_OK->R.string.importing_successful
            MessageImporter.ImportResult.IMPORT_PARTIAL-> R.string.importing_some_entries_failed
            else->R.string.no_items_found
        }
        this.showToast(strResultMes)
    }

    /** Lists backup files available in app directory. */
    private fun listBackupFiles(): ArrayList<String>{
        var contextWrapper= ContextWrapper(this)
        // Only the top level of the app's private files directory is scanned; subdirectories are
        // not searched.
        var directory=contextWrapper.filesDir
        val files:ArrayList<String> = ArrayList()
        val path=StringBuilder()
        path.append(directory.path)
        val pathInner=File(path.toString())
        if (pathInner.isDirectory) {
            for (filePath in pathInner.listFiles()!!) {
                try {
                    // check that the path is a file
                    if (filePath.isFile) {
                        val absolutePath = filePath.absolutePath
                        val extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(absolutePath)).toString())
                        val name=filePath.name
                        // File names contain no "/", so indexOf returns -1 and the substring
                        // starts at 0, which keeps the whole name.
                        val extName=name.substring(name.indexOf("/") + 1)
                        // A file is kept only if its extension is exactly "json" and its name
                        // contains "Messages". For example, "Messages_1.json" is listed, while
                        // "notes.json" and "Messages_1.txt" are skipped.
                        if (!extension.equals("json") || !extName.contains("Messages"))
                            continue  // skip this file
                        files.add(filePath.absolutePath)
                    }
                } catch (e: Exception) {
                // An error on one entry is printed and skipped, so the remaining files are still
                // listed.
                e.printStackTrace()
            }
            }
        }
        return files
    }


    /* Activity events */

     override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_backup_restore)
        toolbar=findViewById(R.id.appTopToolbar)
        this.setSupportActionBar(toolbar)
        val actionBar=this.supportActionBar!!
         actionBar.setDisplayHomeAsUpEnabled(true)
         actionBar.setDisplayShowHomeEnabled(true)
         actionBar.title=this.resources.getString(R.string.backup_and_restore)
         toolbar?.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.icon_back))
         // Listeners are attached and the last-backup label is filled only after setContentView,
         // because both look up views in the inflated layout.
         this.setupClickListeners()
         this.updateBackupStatus()
    }

    /** A denied permission may be asked for again while Android would still show the request. */
    private fun askAgain(permissions: Array<out String>) = permissions.any { shouldShowRequestPermissionRationale(it) }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array means the request was interrupted, so neither action runs.
        if(grantResults.isNotEmpty()) {
            // back up messages
            if (requestCode == this.storagePermissionRequestCode) {
                // On Android 10 and above only the first result is checked for export; on older
                // versions the first two must both be granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)// test for android 10
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        // A denial asks for the permission again instead of dropping the action,
                        // unless it was final (Android shows no more requests): then it ends here.
                        if (askAgain(permissions)) PermissionHelper.requestPermission(this, storagePermissionRequestCode)
                    } else {
                        pickBackupFile()
                    }
                else {// for other, do it here
                    // Below Android 10, export needs both of the first two permissions; if either
                    // is denied and can still be asked, the request is repeated.
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                        if (askAgain(permissions)) PermissionHelper.requestPermission(this, storagePermissionRequestCode)
                    } else {
                        pickBackupFile()
                    }
                }
            }
            // restore messages
            if (requestCode == this.smsPermissionRequestCode) {
                // Import follows the same version split: from Android 10 only the first result
                // decides, and below it the first two must both be granted. A denial asks again
                // only while askAgain allows it; otherwise nothing happens.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {// test for android 10
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        showImportDialog()
                    } else if (askAgain(permissions)) {
                        PermissionHelper.requestPermission(this, smsPermissionRequestCode)
                    }
                } else {//for other, do it here
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)  {
                        showImportDialog()
                    } else if (askAgain(permissions)) {
                        PermissionHelper.requestPermission(this, smsPermissionRequestCode)
                    }
                }
            }

        }
    }
}
