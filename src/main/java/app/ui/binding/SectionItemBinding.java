/*
 * Inflates or binds a LinearLayout row that exposes one title TextView. inflate always creates the
 * view detached and then adds it itself when asked. Both overloads finish in bind, which checks
 * for the title before casting the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import br.com.obnelia.appmail.R;

/**
 * Binding for the layout section_item.
 */
public final class SectionItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView sectionTitle;

  private SectionItemBinding(@NonNull LinearLayout rootView, @NonNull TextView sectionTitle) {
    this.rootView = rootView;
    this.sectionTitle = sectionTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets it supply layout params even though the view is not attached. A null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.section_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionItemBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block returns on success. A break leaves it with id still set to the missing
    // view, so the code after the block can name that view.
    missingId: {
      id = R.id.section_title;
      TextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitle == null) {
        break missingId;
      }
      return new SectionItemBinding((LinearLayout) rootView, sectionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
