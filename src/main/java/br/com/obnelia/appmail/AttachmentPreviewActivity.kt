package br.com.obnelia.appmail

import android.os.Bundle
import android.widget.TextView
import app.mail.base.BaseActivity2
import br.com.obnelia.appmail.model.Attachment

/** The preview of an attachment (issue 11 writes its download and preview; this shows its name). */
class AttachmentPreviewActivity : BaseActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val attachment = intent.getSerializableExtra("attachment") as? Attachment
        setContentView(TextView(this).apply { text = attachment?.filename.orEmpty() })
    }
}
