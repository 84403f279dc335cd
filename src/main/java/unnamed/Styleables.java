/*
 * Holds attribute-ID arrays for two styleable groups, plus index constants. Each index names the
 * slot in its group's array where that attribute's value is read from styled attributes.
 */
package unnamed;

public final class Styleables {

  public static final int[] LoadingImageView = {
          2130968743, 2130969044, 2130969045
  };

  public static final int LoadingImageView_circleCrop = 0;

  public static final int LoadingImageView_imageAspectRatio = 1;

  public static final int LoadingImageView_imageAspectRatioAdjust = 2;

  public static final int[] SignInButton = {
          2130968699, 2130968783, 2130969336
  };

  public static final int SignInButton_buttonSize = 0;

  public static final int SignInButton_colorScheme = 1;

  public static final int SignInButton_scopeUris = 2;
}
