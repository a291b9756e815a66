/*
 * Holds fixed int id values as public constants, one per attribute, set once when the class loads.
 */
package com.eclipsesource.tabris.android;

public final class AttrIds {

   /**
    * Fields without an initializer are set in the static block, so they are not compile-time
    * constants: other classes read them at run time and cannot use them as switch case labels,
    * unlike the fields assigned inline.
    */
   public static final int alertDialogIcon;

   public static final int alertDialogTheme;

   public static final int buttonBarButtonStyle = 2130837506;

   public static final int buttonBarStyle = 2130837507;

   public static final int circleCrop = 2130837508;

   public static final int dividerHorizontal = 2130837509;

   public static final int editTextBackground = 2130837510;

   public static final int editTextColor = 2130837511;

   public static final int groupSeparatorColor;

   public static final int groupTitleTextColor;

   public static final int imageAspectRatio = 2130837514;

   public static final int imageAspectRatioAdjust = 2130837515;

   public static final int searchResultListItemHeight = 2130837516;

   public static final int searchViewEditQuery = 2130837517;

   public static final int searchViewEditQueryBackground = 2130837518;

   public static final int toolbarBackground;

   public static final int toolbarSeparatorGradient;

   public static final int windowAnimationModalBackgroundStyle;

   public static final int windowAnimationModalStyle;

   static {
      alertDialogIcon = 2130837504;
      alertDialogTheme = 2130837505;
      groupSeparatorColor = 2130837512;
      groupTitleTextColor = 2130837513;
      toolbarBackground = 2130837519;
      toolbarSeparatorGradient = 2130837520;
      windowAnimationModalBackgroundStyle = 2130837521;
      windowAnimationModalStyle = 2130837522;
   }

}
