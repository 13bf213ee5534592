/*
 * Pairs a filter kind with an on/off flag that starts false and changes only through setActive, so
 * whoever holds the chips switches one on and the others off.
 */
package br.com.obnelia.appmail.model.recyclerview;

/** One chip of the search filters; exactly one chip is active at a time. */
public class ItemSearchFilter {

    /** The filter kinds, each with the analytics action sent when it is chosen. */
    public enum Type {
        ALL("filtro_tudo"),
        FROM("filtro_remetente"),
        SUBJECT("filtro_assunto"),
        ATTACHMENT("filtro_anexo"),
        LAST_MONTH("filtro_ultimo_mes"),
        LAST_THREE_MONTHS("filtro_ultimos_tres_meses"),
        LAST_YEAR("filtro_ultimo_ano");

        /**
         * Sent as the analytics action when the filter is picked, so changing a string changes
         * what gets reported for that filter.
         */
        private final String metric;

        Type(String metric) {
            this.metric = metric;
        }

        public String metric() {
            return metric;
        }
    }

    private final Type type;
    private boolean active;

    public ItemSearchFilter(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
