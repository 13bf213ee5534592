/*
 * Binds a ConstraintLayout tree holding an image, a nested web_inner section, a ScrollView and a
 * UOWebView. bind is its only factory. It resolves web_image, wraps web_inner with
 * WebInnerBinding, then finds scrollView and web. It throws a NullPointerException naming the
 * first id that is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.obnelia.appmail.R;
import br.com.obnelia.appmail.webview.UOWebView;

import androidx.viewbinding.ViewBindings;

public final class ScrollWebBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  /**
   * Built by WebInnerBinding.bind from the web_inner child, rather than stored as a raw view.
   */
  @NonNull
  public final WebInnerBinding innerBinding;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final UOWebView webView;

  private ScrollWebBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
      @NonNull WebInnerBinding innerBinding, @NonNull ScrollView scrollView,
      @NonNull UOWebView webView) {
    this.rootView = rootView;
    this.image = image;
    this.innerBinding = innerBinding;
    this.scrollView = scrollView;
    this.webView = webView;
  }

  @NonNull
  public static ScrollWebBinding bind(@NonNull View rootView) {
    // id names the view looked up last, for the error below.
    int id;
    missingId: {
      id = R.id.web_image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.web_inner;
      View innerLayout = ViewBindings.findChildViewById(rootView, id);
      if (innerLayout == null) {
        break missingId;
      }
      // Wrapped only after web_inner is found. The scroll and web views are searched after this
      // step.
      WebInnerBinding binding_innerLayout = WebInnerBinding.bind(innerLayout);

      // This id is scrollView in camel case, unlike the other snake_case ids here.
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.web;
      UOWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ScrollWebBinding((ConstraintLayout) rootView, image, binding_innerLayout,
          scrollView, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
