package app.analytics

/** The kind of an event, sent as its category. */
enum class AnalyticsAction(val category: String) {
    ACAO_USUARIO("acao_usuario")
}
