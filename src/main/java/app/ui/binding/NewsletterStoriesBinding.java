/*
 * Wraps a newsletter_stories view: inflate builds it from the layout and bind finds the single
 * NewsletterView child, keeping it with the FrameLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import br.com.obnelia.app.mail.newsletter.ui.customs.NewsletterView;
import br.com.obnelia.appmail.R;

/**
 * Binding for the layout newsletter_stories.
 */
public final class NewsletterStoriesBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NewsletterView newsletterView;

  private NewsletterStoriesBinding(@NonNull FrameLayout rootView, @NonNull NewsletterView newsletterView) {
    this.rootView = rootView;
    this.newsletterView = newsletterView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsletterStoriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.newsletter_stories, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsletterStoriesBinding bind(@NonNull View rootView) {
    // With one required view, the id is named directly and the error is thrown in place rather
    // than through a labeled break.
    NewsletterView newsletterView = ViewBindings.findChildViewById(rootView, R.id.newsletter_view);
    if (newsletterView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.newsletter_view);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The FrameLayout cast runs only after the NewsletterView was found, so a wrong root type
    // throws ClassCastException instead of the missing-view error.
    return new NewsletterStoriesBinding((FrameLayout) rootView, newsletterView);
  }
}
