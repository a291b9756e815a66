/*
 * Static helpers that resolve theme attributes and package metadata into resource ids or colors.
 * Failed lookups fall back: the activity label to the application label, and the app icon to a
 * bundled alert drawable after an error is logged.
 */
package com.eclipsesource.tabris.android.view.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.util.Log;
import android.util.TypedValue;

import com.eclipsesource.tabris.android.ResDrawable;

public class ResourceHelper {
  
  public static int getActivityLabelRes(Activity activity) {
    try {
      int labelRes = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).labelRes;
      // A labelRes of 0 means the activity declares no label of its own, so the application label
      // is used instead.
      if (labelRes == 0) {
        labelRes = getAppLabelRes(activity);
      }
      return labelRes;
    } catch (PackageManager.NameNotFoundException nameNotFoundException) {
      return getAppLabelRes(activity);
    }
  }

  public static int getAppIconRes(Context context) {
    PackageManager packageManager = context.getPackageManager();
    try {
      return packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).icon;
    } catch (PackageManager.NameNotFoundException e) {
      Log.e("Tabris", "No application icon found! Falling back to default icon.");
    }
    return ResDrawable.ic_dialog_alert_holo_dark;
  }

  public static int getThemeResourceId(Context context, int attributeId) {
    TypedValue typedValue = new TypedValue();
    // true resolves references to a final resource id. For an attribute the theme lacks,
    // resourceId stays at its default of 0.
    context.getTheme().resolveAttribute(attributeId, typedValue, true);
    return typedValue.resourceId;
  }
  
  public static int getStyledResourceId(Context context, int styleAttribute, int styledAttribute) {
    // Resolves the style from the theme first and then reads one attribute from it, giving 0 when
    // the style does not set that attribute. The array must not be used after recycle.
    TypedArray attrArray = context.obtainStyledAttributes(ResourceHelper.getThemeResourceId(context, styleAttribute), new int[] {styledAttribute});
    int value = attrArray.getResourceId(0, 0);
    attrArray.recycle();
    return value;
  }

  public static int getAppLabelRes(Context context) {
    return context.getApplicationInfo().labelRes;
  }
  
  public static int getThemeColor(Context context, int attribute) {
    int res = getThemeResourceId(context, attribute);
    // The attribute must resolve to a color resource; getColor throws Resources.NotFoundException
    // for an id of 0 or an unknown id.
    return context.getResources().getColor(res);
  }
}
