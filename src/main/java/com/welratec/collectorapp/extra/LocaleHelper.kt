/*
 * Applies the stored app language to a Context and keeps the language code and display name in
 * DataManager preferences. onAttach reads the stored values, stores them again and returns a
 * context set to that locale. setLocale does the same for a newly chosen language. Language tags
 * are cut to their first subtag and mapped to the older Java codes before use.
 */
package com.welratec.collectorapp.extra

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build

import com.welratec.collectorapp.data.datamanager.DataManager

import java.util.Locale

object LocaleHelper {
    fun onAttach(context: Context): Context {
        val lang: String? = getPersistedData(context)
        return setLocale(context, lang, getLanguageName(context))
    }

    fun getLanguage(context: Context): String? {
        return getPersistedData(context)
    }

    /**
     * Both values must be non-null, because persist unwraps them with !!. Callers must use the
     * returned context, which on API 24 and up is a new one.
     */
    fun setLocale(context: Context, language: String?, languageName: String?): Context {
        persist(context, language, languageName)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) updateResources(
            context,
            language
        ) else updateResourcesLegacy(context, language)
    }

    private fun getPersistedData(context: Context?): String? {
        return DataManager.getInstance().preference.getString("languageCode", "en")
    }

    private fun getLanguageName(context: Context?): String? {
        return DataManager.getInstance().preference.getString("languageName", "English")
    }

    private fun persist(context: Context?, language: String?, languageName: String?) {
        DataManager.getInstance().preference.putString("languageCode", language!!)
        DataManager.getInstance().preference.putString(
            "languageName",
            languageName!!
        )
    }

    private fun updateResources(context: Context, language: String?): Context {
        val lang = if (language.isNullOrEmpty()) {
            "en"
        } else {
            // Keeps the part before the first hyphen, e.g. "pt-BR" becomes "pt". The codes he and
            // id are then mapped to iw and in.
            language.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].lowercase(Locale.ROOT)
        }
        val locale =
            Locale(if (lang == "he") "iw" else if (lang == "id") "in" else lang)
        // Changes the default Locale for the whole process as well as this context's
        // configuration.
        Locale.setDefault(locale)
        val configuration: Configuration = context.resources.configuration
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)
        return context.createConfigurationContext(configuration)
    }

    private fun updateResourcesLegacy(context: Context, language: String?): Context {
        val lang = if (language.isNullOrEmpty()) {
            "en"
        } else {
            language.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].lowercase(Locale.ROOT)
        }
        val locale =
            Locale(if (lang == "he") "iw" else if (lang == "id") "in" else lang)
        Locale.setDefault(locale)
        val resources: Resources = context.resources
        val configuration: Configuration = resources.configuration
        configuration.locale = locale
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLayoutDirection(locale)
        }
        // Older APIs update the existing resources in place, so the same context is returned.
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return context
    }
}
