/*
 * Binds the web_view_screen layout: a ConstraintLayout root with a button, an image button, four
 * ConstraintLayout sections, two plain views and a UOWebView. Both inflate overloads inflate the
 * layout without attaching and pass the root to bind. bind resolves nine children in a fixed
 * order. The first child not found ends bind with a NullPointerException carrying that id's
 * resource name, so later children are never searched.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.obnelia.appmail.R;
import br.com.obnelia.appmail.webview.UOWebView;
import androidx.viewbinding.ViewBindings;

public final class WebViewScreenBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageButton imageButton;

  /**
   * The four section layouts are found by id inside the root and are distinct from rootView, even
   * though all share the ConstraintLayout type.
   */
  @NonNull
  public final ConstraintLayout layoutTop;

  @NonNull
  public final ConstraintLayout layoutMiddle;

  @NonNull
  public final ConstraintLayout layoutBottom;

  @NonNull
  public final ConstraintLayout layoutFooter;

  /**
   * divider and separator are typed as plain View, so any view class with those ids satisfies
   * bind.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View separator;

  @NonNull
  public final UOWebView webView;

  private WebViewScreenBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull ImageButton imageButton, @NonNull ConstraintLayout layoutTop,
      @NonNull ConstraintLayout layoutMiddle, @NonNull ConstraintLayout layoutBottom,
      @NonNull ConstraintLayout layoutFooter, @NonNull View divider, @NonNull View separator,
      @NonNull UOWebView webView) {
    this.rootView = rootView;
    this.button = button;
    this.imageButton = imageButton;
    this.layoutTop = layoutTop;
    this.layoutMiddle = layoutMiddle;
    this.layoutBottom = layoutBottom;
    this.layoutFooter = layoutFooter;
    this.divider = divider;
    this.separator = separator;
    this.webView = webView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with a null parent and no attaching. The root then has no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root. When attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.web_view_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order: button, image_button, layout_top, layout_middle, layout_bottom, layout_footer,
   * divider, separator, web_view. For example, with both divider and web_view absent, the error
   * names divider because the search stops there.
   */
  @NonNull
  public static WebViewScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.image_button;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.layout_top;
      ConstraintLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.layout_middle;
      ConstraintLayout layoutMiddle = ViewBindings.findChildViewById(rootView, id);
      if (layoutMiddle == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      ConstraintLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_footer;
      ConstraintLayout layoutFooter = ViewBindings.findChildViewById(rootView, id);
      if (layoutFooter == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.web_view;
      UOWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The root cast then throws ClassCastException
      // for a root that is not a ConstraintLayout.
      return new WebViewScreenBinding((ConstraintLayout) rootView, button, imageButton, layoutTop,
          layoutMiddle, layoutBottom, layoutFooter, divider, separator, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
