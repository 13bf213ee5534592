package app.mail.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.ItemAdapter
import app.ui.binding.RecyclerBinding
import br.com.obnelia.appmail.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet listing the given items in a vertical list. Recreated by the system it has no items
 * (their actions are not saved), and it closes.
 */
class StoryListSheet(private val items: List<Any> = emptyList()) : BottomSheetDialogFragment() {

    override fun getTheme(): Int {
        // Style resource of the bottom sheet dialog
        return R.style.SheetTheme
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return RecyclerBinding.inflate(inflater).root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        if (items.isEmpty()) return dismissSheet()
        // The view was already inflated in onCreateView; this only binds its existing children.
        val binding = RecyclerBinding.bind(view)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The adapter's callback dismisses the sheet.
        binding.recyclerView.adapter = ItemAdapter(items) {
            dismissSheet()
        }
    }

    private fun dismissSheet() {
        dismiss()
    }
}
