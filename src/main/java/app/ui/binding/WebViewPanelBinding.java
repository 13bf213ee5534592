/*
 * Binds an already inflated panel under a ConstraintLayout root: a close button, a progress bar, a
 * custom web view and a frame, all found by id. bind resolves the four children in a labelled
 * block and leaves it with the failing id on the first null. Otherwise it casts the root and
 * returns an immutable holder. There is no inflate path.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.obnelia.appmail.R;
import br.com.obnelia.appmail.webview.OAuthWebView;

import androidx.viewbinding.ViewBindings;

/**
 * Screen holding a web view with a close button, a progress bar and a frame. The root must be a
 * ConstraintLayout.
 */
public final class WebViewPanelBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final OAuthWebView webView;

  @NonNull
  public final FrameLayout frame;

  private WebViewPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeButton, @NonNull ProgressBar progressBar,
      @NonNull OAuthWebView webView, @NonNull FrameLayout frame) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.progressBar = progressBar;
    this.webView = webView;
    this.frame = frame;
  }

  /**
   * Lookups run in the order close button, progress bar, web view, frame. When several are
   * missing, the error names the first in that order.
   */
  @NonNull
  public static WebViewPanelBinding bind(@NonNull View rootView) {
    // id names the view looked up last, for the error below.
    int id;
    missingId: {
      id = R.id.b_close;
      // The result is cast to the declared type. A view of another class under this id therefore
      // throws ClassCastException instead of breaking out.
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.f_progress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webview;
      // A view with this id that is not an OAuthWebView fails the cast with ClassCastException
      // rather than the missing-view error.
      OAuthWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.layout_webview;
      // For example, when the first three are found and this one is null, id stays at
      // layout_webview, which the error then names.
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      // The root cast comes last, after all four children are found.
      return new WebViewPanelBinding((ConstraintLayout) rootView, closeButton, progressBar,
          webView, frame);
    }
    // Reached only through a break. A root that is not a ViewGroup finds no children and is
    // reported under b_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
