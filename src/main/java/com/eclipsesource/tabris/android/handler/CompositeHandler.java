/*
 * Turns each "rwt.widgets.Composite" create operation into one of three container views, chosen by
 * keys in the optional "data" object. A "swipe" key gives a ManagedViewPager, a "refreshComposite"
 * key gives a RefreshLayout, and anything else gives a RadioLayout. getPropertyHandler later picks
 * a binder from the widget's runtime class. The two methods must therefore agree on which view
 * classes exist.
 */
package com.eclipsesource.tabris.android.handler;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.binding.widgets.PropertyApplier;
import com.eclipsesource.tabris.android.binding.widgets.ViewBinder;
import com.eclipsesource.tabris.android.view.util.ParentValidator;
import com.eclipsesource.tabris.android.internal.toolkit.view.ManagedViewPager;
import com.eclipsesource.tabris.android.internal.toolkit.view.RadioLayout;
import com.eclipsesource.tabris.android.internal.toolkit.view.RefreshLayout;
import client.remote.protocol.base.core.data.Properties;
import remote.protocol.client.core.api.operation.CreateOperation;

public class CompositeHandler extends AbstractWidgetHandler {

   /**
    * The binding-layer CompositeHandler shares this class's simple name, so it is written fully
    * qualified in the constructor.
    */
   private final PropertyApplier plainHandler;
   /**
    * Despite its name, this binder serves both pager and refresh layouts.
    */
   private final PropertyApplier refreshHandler;

   public CompositeHandler(TabrisActivity tabrisActivity) {
      super(tabrisActivity);
      plainHandler = new com.eclipsesource.tabris.android.binding.widgets.CompositeHandler<>(tabrisActivity);
      refreshHandler = new ViewBinder<>(tabrisActivity);
   }

   @Override
   public void handleCreate(CreateOperation operation) {
      ParentValidator.validate(getTabrisActivity(), operation);
      // Only the "data" object selects the variant; without a variant key a plain RadioLayout is
      // built.
      Properties data = operation.getProperties().getObject("data");
      if (data != null) {
         // "swipe" is tested first, so data containing both {"swipe", "refreshComposite"} produces
         // a ManagedViewPager.
         if (data.has("swipe")) {
            createSwipeComposite(operation);
         } else if (data.has("refreshComposite")) {
            createRefreshComposite(operation);
         } else {
            createPlainComposite(operation);
         }
      } else {
         createPlainComposite(operation);
      }
   }

   private void createRefreshComposite(CreateOperation operation) {
      addWidget(operation, new RefreshLayout(getTabrisActivity()));
   }

   private void createPlainComposite(CreateOperation operation) {
      addWidget(operation, new RadioLayout(getTabrisActivity()));
   }

   private void createSwipeComposite(CreateOperation operation) {
      addWidget(operation, new ManagedViewPager(getTabrisActivity()));
   }

   /**
    * This mapping must match the view types created in handleCreate: pager and refresh layouts
    * share the ViewBinder, while everything else is treated as a plain composite.
    */
   @Override
   protected PropertyApplier getPropertyHandler(Object widget) {
      // A RadioLayout, or any other class, falls through to plainHandler.
      if (widget instanceof ManagedViewPager || widget instanceof RefreshLayout) {
         return refreshHandler;
      }
      return plainHandler;
   }

   @Override
   public String getType() {
      return "rwt.widgets.Composite";
   }

}
