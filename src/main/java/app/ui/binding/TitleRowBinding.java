/*
 * Binds the title_row layout, exposing a header layout with a bold title and a regular subtitle
 * under a LinearLayout root. Only the three-argument inflate exists; it inflates, optionally
 * attaches, and passes the root to bind. bind resolves layout_header, title_text and subtitle_text
 * in order and throws for the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.obnelia.appmail.R;
import br.com.obnelia.appmail.custom.fonts.UOTextBold;
import br.com.obnelia.appmail.custom.fonts.UOTextRegular;
import androidx.viewbinding.ViewBindings;

public final class TitleRowBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutHeader;

  /**
   * titleText and subtitleText use different text types, so the views carrying these ids must be
   * of the matching class. A mismatch fails at the typed assignment from findChildViewById.
   */
  @NonNull
  public final UOTextBold titleText;

  @NonNull
  public final UOTextRegular subtitleText;

  private TitleRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutHeader,
      @NonNull UOTextBold titleText, @NonNull UOTextRegular subtitleText) {
    this.rootView = rootView;
    this.layoutHeader = layoutHeader;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; addView below attaches and needs parent non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.title_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.layout_header;
      LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      // The header is checked first, so a layout without any of the three views reports
      // layout_header.
      id = R.id.title_text;
      UOTextBold titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      UOTextRegular subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      return new TitleRowBinding((LinearLayout) rootView, layoutHeader, titleText, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
