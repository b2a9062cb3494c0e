/*
 * Drives two DNS-based features, both run on the IO dispatcher inside the ViewModel scope.
 * lookupJson reads a TXT record holding quote-encoded JSON and turns its keys into stored
 * preferences, or into a one-time tip message sent through SmsSender. checkRemoteBlacklist uses
 * stored preferences to pick a country-specific or a global query. It answers from the AppSettings
 * address cache when it can, and otherwise runs queryBlacklist on a worker thread bounded by a
 * timeout. Both the cached and the fresh answer end in storeResult, which writes the address under
 * a key built from country code and caller ID.
 */
package app.sms

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import phone.CountryCodeProvider

class DnsChecker : ViewModel() {
    private fun storeResult(context: Context, callerID: String, countryCode: String, ipaddress: String?) {
        if (ipaddress != null && ipaddress != "") {
            Log.d("DNS Result", "$callerID is: $ipaddress")
            if (ipaddress != "127.0.0.1" && ipaddress.contains(".")) {
                SmsHelper.storeValue(context, "$countryCode"+"dns:$callerID", ipaddress)
            }
        }
    }

    // Look up additional config values on a specified domain using TXT records to fetch these values

    // Currently supported configuration settings using lookupJson:
    // b = 1/0 -> Enables beta features
    // v = 1/0 -> Enables the virtual SIM feature
    // t = tip of the day message
    // ti = tip of the day ID
    // ta = tip of the day target address
    fun lookupJson(context: Context, hostName: String) {
        // Every failure, from the TXT lookup to a malformed JSON string, ends in the outer catch
        // and changes nothing.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                var result: String = DnsResolver.lookupTXT(hostName) // This may fail if there is no valid DNS
                // Only text that looks like it holds a JSON object is parsed; an empty result or
                // plain text is ignored.
                if (result != "" && result.contains("{") && result.contains("}") ) {
                    // Replace encoded JSON data back into valid JSON code
                    result = result.replace("/'", "chr(34)" ) // Encoded quote, decoded again in the tip of the day text
                    result = result.replace("'", "\"" ) // Decode text encoded config into JSON
                    result = result.replace("/n", "\n" ) // Decode newlines
                    val jSonData = JSONObject(result)
                    if (jSonData.length() > 0) {
                        try {
                            // Each key sits in its own try, so a missing key, which makes
                            // getString throw, skips only that setting. Values other than "1" or
                            // "0" leave the stored preference as it was.
                            val jSonBetaEnabled: String = jSonData.getString("b")
                            if (jSonBetaEnabled == "1") {
                                SmsHelper.savePreferenceInt(context, "useBetaFeatures", 1)
                            }
                            if (jSonBetaEnabled == "0") {
                                SmsHelper.savePreferenceInt(context, "useBetaFeatures", 0)
                            }
                        } catch (e: Exception) {
                        }
                        try {
                            val jSonVirtualSIM: String = jSonData.getString("v")
                            if (jSonVirtualSIM == "1") {
                                SmsHelper.savePreferenceInt(context, "useVirtualSIM", 1)
                            }
                            if (jSonVirtualSIM == "0") {
                                SmsHelper.savePreferenceInt(context, "useVirtualSIM", 0)
                            }
                        } catch (e: Exception) {
                        }
                        try {
                            // Tips are read only while the user setting allows them. Each of t, ti
                            // and ta defaults to an empty string when absent.
                            if (AppSettings.isTipOfDayEnabled(context)) {
                                var jSonToD = ""
                                var jSonToDID = ""
                                var jSonToDTarget = ""
                                try {
                                    jSonToD = jSonData.getString("t")
                                } catch (e: Exception) {
                                }
                                try {
                                    jSonToDID = jSonData.getString("ti")
                                } catch (e: Exception) {
                                }
                                try {
                                    jSonToDTarget = jSonData.getString("ta")
                                } catch (e: Exception) {
                                }
                                if (jSonToD != "" && jSonToDID != "" ) { // Did we get a tip of the day and is it a new one that we did not see before, then show it
                                    // The ID is saved before sending, so a later lookup returning
                                    // the same ti sends nothing, even if this send fails. A new ID
                                    // carrying the same text is sent again.
                                    if (jSonToDID != AppSettings.getTipOfDayId(context)) {
                                        AppSettings.setTipOfDayId(context, jSonToDID) // Remember that we presented this TOD once at least
                                        // Restores the quotes that were protected as chr(34)
                                        // during decoding.
                                        jSonToD = jSonToD.replace("chr(34)", "\"" )
                                        if (jSonToDTarget == "") {
                                            jSonToDTarget = "TipSender" // Default target
                                        }
                                        val tipOfDaySender = SmsSender()
                                        tipOfDaySender.sendMessage(context, jSonToDTarget, "", jSonToD)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    // Look up the caller ID in the remote DNS blacklist, country specific when a country code is known
    fun checkRemoteBlacklist(context: Context, callerID: String, timeoutMilliSeconds: Int, countrySpecific: Boolean) {
        // The parameter is copied into a var because a missing country code must turn the query
        // into a global one.
        var countrySpecificQuery: Boolean = countrySpecific
        viewModelScope.launch(Dispatchers.IO) {
            val dnsBasedomain = SmsHelper.getPreference(context, "dnsdomain") // Base domain for DNS lookups
            val checkGlobally: String = SmsHelper.getPreference(context, "checkglobal")
            val checkLocally: String = SmsHelper.getPreference(context, "checklocal")
            var countryCode = CountryCodeProvider.getCountryCode(context) ?: "" // Treat a missing country code as ""
            if (countryCode=="") {
                countrySpecificQuery = false // No country code, so no country specific query
            }
            // Nothing is looked up unless a base domain with at least one dot is configured.
            if (dnsBasedomain != null && dnsBasedomain != "" && dnsBasedomain.contains(".")) {
                var callQuery = "" // "" means no query is done
                // The checklocal and checkglobal preferences switch each query kind on only when
                // set to "1". A country-specific call with checklocal off does no query at all; it
                // does not fall back to a global one.
                if (countrySpecificQuery) {
                    if (checkLocally == "1") {
                        callQuery = "checklocal" // Country specific query
                    }
                } else {
                    if (checkGlobally == "1") {
                        countryCode = "" // Global query does not use a country prefix
                        callQuery = "checkglobal"
                    }
                }
                if (callQuery != "") { // DNS is enabled and should be used
                    // A non-empty cached address skips the network and goes straight to
                    // storeResult with the same key parts.
                    val storedDNSData = AppSettings.lookupAddress(callerID, countryCode) // Stored locally?
                    if (storedDNSData!="") {
                        storeResult(context, callerID, countryCode, storedDNSData)
                    } else {
                        // The lookup runs on its own thread so the wait can be cut off. join
                        // returns after at most timeoutMilliSeconds, and a thread still running is
                        // then interrupted. This blocks the IO coroutine for up to the timeout.
                        val dnsLookupThread = Thread {
                            queryBlacklist(callerID, dnsBasedomain, countrySpecificQuery, countryCode, timeoutMilliSeconds, this@DnsChecker, context)
                        }
                        dnsLookupThread.start()
                        try {
                            dnsLookupThread.join(timeoutMilliSeconds.toLong())
                        } catch (e: Exception) {
                        }
                        try {
                            if (dnsLookupThread.isAlive) {
                                dnsLookupThread.interrupt()
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }
    }

    companion object {
        // Do remote DNS Query for SMS blacklisting
        private fun queryBlacklist(
            queryNumber: String,
            dnsBaseDomain: String,
            callingFromCountry: Boolean,
            countryCode: String,
            timeoutMS: Int,
            dnsChecker: DnsChecker,
            appContext: Context
        ) {
            try {
                // For caller 12345, code 44 and base domain d, the name is 12345.smsbl.d, or
                // 12345.44.smsbl.d for a country-specific query. callingFromCountry is already
                // false when no country code is known.
                var dnsQuery: String =
                    queryNumber + ".smsbl." + dnsBaseDomain // Basic query
                if (callingFromCountry) {
                    dnsQuery = queryNumber + "." + countryCode + ".smsbl." + dnsBaseDomain
                } // Add the country code for a country specific query
                DnsLookup.companion.resolveHost(dnsQuery, timeoutMS+100) { result: String? ->
                    if (result != null && result != "" && result.contains(".")) {
                        AppSettings.storeAddress(queryNumber, countryCode, result) // Cache the result for this ID
                        dnsChecker.storeResult(appContext, queryNumber, countryCode, result)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }
}
