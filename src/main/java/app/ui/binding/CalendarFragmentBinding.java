/*
 * Creates and binds the calendar screen's view tree. inflate builds the hierarchy from its layout
 * resource and hands the root to bind. bind resolves each required child by id and wraps the
 * included error layout in a ButtonTextBinding of its own. Callers that already have an inflated
 * root can call bind directly. Either path ends in the private constructor with all seven
 * references non-null, or in an exception that names the first id not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import br.com.obnelia.appmail.R;

/**
 * Binds a ConstraintLayout root with a fragment container, a calendar, a list area with its header
 * and separator, and an included error layout held as a nested binding.
 */
public final class CalendarFragmentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final ConstraintLayout calendarContainer;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final ConstraintLayout listContainer;

  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final View separator;

  @NonNull
  public final ButtonTextBinding layoutError;

  private CalendarFragmentBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final FragmentContainerView fragmentContainer,
      @NonNull final ConstraintLayout calendarContainer, @NonNull final CalendarView calendarView,
      @NonNull final ConstraintLayout listContainer,
      @NonNull final ConstraintLayout headerContainer, @NonNull final View separator,
      @NonNull final ButtonTextBinding layoutError) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.calendarContainer = calendarContainer;
    this.calendarView = calendarView;
    this.listContainer = listContainer;
    this.headerContainer = headerContainer;
    this.separator = separator;
    this.layoutError = layoutError;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarFragmentBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout root itself; a
    // non-null parent still supplies its layout parameters. Attaching is done separately below.
    final View root = inflater.inflate(R.layout.calendar_fragment, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException, so a null
    // parent works only when not attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarFragmentBinding bind(@NonNull final View rootView) {
    int id;
    // Each failed lookup breaks out of this block to the shared throw, with id left at the id
    // tried last.
    missingId: {
      id = R.id.fr_calendar_container;
      final FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.layout_calendar;
      final ConstraintLayout calendarContainer = ViewBindings.findChildViewById(rootView, id);
      if (calendarContainer == null) {
        break missingId;
      }

      id = R.id.calendar_view;
      final CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.ll_container_list;
      final ConstraintLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.ll_list_header;
      final ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.separator_view;
      final View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.layout_error;
      // The include is looked up as a plain View by its include id. ButtonTextBinding.bind then
      // resolves its children, and any exception from that call passes straight out of this
      // method.
      final View layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }
      final ButtonTextBinding binding_layoutError = ButtonTextBinding.bind(layoutError);

      // Throws ClassCastException if the root passed in is not a ConstraintLayout.
      return new CalendarFragmentBinding((ConstraintLayout) rootView, fragmentContainer,
          calendarContainer, calendarView, listContainer, headerContainer, separator,
          binding_layoutError);
    }
    // The lookups run in declaration order, so if both calendar_view and separator_view are
    // absent, only calendar_view is reported.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
