/*
 * Unless hidden, each h call passes colorAnimation's p() value to setColor on the inherited field
 * i, adds a color filter when one is set, then calls super.h; d can install or clear that filter
 * animation from a callback.
 */
package v1;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;

import com.airbnb.lottie.n_2;

import a2.r_2;
import g2.c_2;
import t1.u_2;

public class ColorContent extends a_2 {

  private final String layerName;
  private final w1.a_2<Integer, Integer> colorAnimation;
  private w1.a_2<ColorFilter, ColorFilter> colorFilterAnimation;
  private final boolean hidden;
  private final b2.b_2 layer;

  public ColorContent(n_2 lottieDrawable, b2.b_2 layer, r_2 content) {
    super(
            lottieDrawable, layer,
            content.b().a(),
            content.e().a(),
            content.g(),
            content.i(),
            content.j(),
            content.f(),
            content.d());
    this.layer = layer;
    this.layerName = content.h();
    this.hidden = content.k();
    this.colorAnimation = content.c().a();
    // The same pair of calls, a(this) then layer.i, is made for each new filter animation in d.
    this.colorAnimation.a(this);
    layer.i(this.colorAnimation);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> void d(T property, c_2<T> callback) {
    super.d(property, callback);
    if (property == u_2.b) {
      colorAnimation.n((c_2<Integer>) callback);
    } else if (property == u_2.K) {
      // The previous filter animation goes to layer.G before being replaced or cleared, matching
      // the layer.i call made when it was set.
      if (colorFilterAnimation != null) {
        layer.G(colorFilterAnimation);
      }

      // A null callback removes the filter animation, after which h no longer calls
      // setColorFilter.
      if (callback == null) {
        colorFilterAnimation = null;
      } else {
        colorFilterAnimation = new w1.q_2<>((c_2<ColorFilter>) callback);
        colorFilterAnimation.a(this);
        layer.i(colorFilterAnimation);
      }
    }
  }

  @Override
  public String getName() {
    return layerName;
  }

  @Override
  public void h(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    if (hidden) {
      return;
    }
    // The cast requires colorAnimation, typed as w1.a_2, to be a w1.b_2 at run time, or h throws
    // ClassCastException.
    this.i.setColor(((w1.b_2) colorAnimation).p());
    if (colorFilterAnimation != null) {
      this.i.setColorFilter(colorFilterAnimation.h());
    }
    super.h(canvas, parentMatrix, parentAlpha);
  }
}
