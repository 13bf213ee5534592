/*
 * Creates or binds a CoordinatorLayout screen that includes an attendee chip list and a UOToolbar.
 * inflate loads toolbar_chip_list detached and passes the root to bind. bind finds the include by
 * content_event_attendees, wraps it in a nested ChipListBinding, then finds the toolbar. The
 * binding is built only when both succeed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import br.com.obnelia.appmail.R;
import br.com.obnelia.appmail.custom.UOToolbar;

public final class UoAppBarToolbarBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ChipListBinding contentEventAttendees;

  @NonNull
  public final UOToolbar toolbar;

  private UoAppBarToolbarBinding(@NonNull final CoordinatorLayout rootView,
      @NonNull final ChipListBinding contentEventAttendees, @NonNull final UOToolbar toolbar) {
    this.rootView = rootView;
    this.contentEventAttendees = contentEventAttendees;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UoAppBarToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UoAppBarToolbarBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.toolbar_chip_list, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UoAppBarToolbarBinding bind(@NonNull final View rootView) {
    int id;
    missingId: {
      id = R.id.content_event_attendees;
      final View contentEventAttendees = ViewBindings.findChildViewById(rootView, id);
      if (contentEventAttendees == null) {
        break missingId;
      }
      // The nested bind receives the include's own view, not the screen root. Any exception from
      // it escapes before the toolbar lookup runs.
      final ChipListBinding binding_contentEventAttendees = ChipListBinding.bind(contentEventAttendees);

      id = R.id.toolbar;
      final UOToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new UoAppBarToolbarBinding((CoordinatorLayout) rootView, binding_contentEventAttendees, toolbar);
    }
    // After a break, id is content_event_attendees or toolbar, whichever was tried last.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
