package app.ui

import br.com.obnelia.appmail.model.recyclerview.ItemBox

/**
 *  Sorts the items by the date of their mail preview; missing dates count as empty text.
 */
fun MutableList<ItemBox>.sortByDate() {
    sortWith { o, o2 -> compareDates(o, o2) }
}

private fun compareDates(o1: ItemBox?, o2: ItemBox?): Int {
    val date1 = o1?.mailPreview?.date.orEmpty()
    val date2 = o2?.mailPreview?.date.orEmpty()
    // Dates are compared as text, so missing dates sort first, as empty strings.
    return (date1).compareTo(date2)
}
