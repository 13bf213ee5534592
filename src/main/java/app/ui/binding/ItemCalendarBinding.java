/*
 * Wraps an inflated item_calendar view: inflate builds it from the layout and bind finds the
 * required more_label child, keeping it with the LinearLayout root. Both inflate overloads end in
 * bind, so a returned binding never holds a null view.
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
 * Binding for the layout item_calendar.
 */
public final class ItemCalendarBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView moreLabel;

  private ItemCalendarBinding(@NonNull LinearLayout rootView, @NonNull TextView moreLabel) {
    this.rootView = rootView;
    this.moreLabel = moreLabel;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout's root layout_ attributes produce no LayoutParams, and the
    // view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCalendarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_calendar, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCalendarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.more_label;
      TextView moreLabel = ViewBindings.findChildViewById(rootView, id);
      if (moreLabel == null) {
        break missingId;
      }
      return new ItemCalendarBinding((LinearLayout) rootView, moreLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
