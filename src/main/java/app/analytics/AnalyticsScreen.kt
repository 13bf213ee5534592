package app.analytics

/** The screens that analytics events are reported under; NONE for events outside a screen. */
enum class AnalyticsScreen {
    NONE,
    ADICIONAR_CONTATO,
    AUTENTICACAO,
    AUTENTICACAO_ADICIONAL,
    BUSCA,
    CALENDARIO_DETALHE_EVENTO,
    CALENDARIO_EDITAR_LOCAL_EVENTO,
    COMUNICAR_PROBLEMA,
    CONFIGURACAO_CONTA,
    CONTATO,
    ESCRITA,
    LEITURA,
    LISTA_DE_EMAILS,
    PASTAS,
    PRODUTOS_UOL,
    PROTECAO_DO_APP,
    TUTORIAL;

    /** The name sent with the events: "lista_de_emails", "" for NONE. */
    val label: String
        get() = if (this == NONE) "" else name.lowercase()
}
