package app.analytics

/** Screen names for [Analytics.trackScreen]: "lista de emails" is reported as "lista_de_emails". */
object AnalyticsLabels {
    @JvmStatic
    fun of(name: String): String = name.trim().lowercase().replace(Regex("\\s+"), "_")
}
