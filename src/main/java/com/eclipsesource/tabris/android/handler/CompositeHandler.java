package com.eclipsesource.tabris.android.handler;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.binding.widgets.property.CompositeBinder;
import com.eclipsesource.tabris.android.binding.widgets.PropertyApplier;
import com.eclipsesource.tabris.android.binding.widgets.ViewBinder;
import com.eclipsesource.tabris.android.view.util.ParentValidator;
import com.eclipsesource.tabris.android.internal.toolkit.view.ManagedViewPager;
import com.eclipsesource.tabris.android.internal.toolkit.view.RadioLayout;
import com.eclipsesource.tabris.android.internal.toolkit.view.RefreshLayout;
import remote.client.core.protocol.model.json.JsonObject;
import remote.client.core.protocol.model.operation.Operation;

public class CompositeHandler extends AbstractWidgetHandler {

   private final PropertyApplier plainHandler;
   private final PropertyApplier refreshHandler;

   public CompositeHandler(TabrisActivity tabrisActivity) {
      super(tabrisActivity);
      plainHandler = new CompositeBinder<>(tabrisActivity);
      refreshHandler = new ViewBinder<>(tabrisActivity);
   }

   @Override
   public void renderWidget(Operation operation) {
      ParentValidator.validate(getTabrisActivity(), operation);
      // Only the "data" object selects the variant; without it a plain RadioLayout is built.
      JsonObject data = operation.getProperties().getObject("data");
      if (data != null) {
         // "swipe" is checked first, so it wins when both keys are present.
         if (data.has("swipe")) {
            createSwipeComposite(operation);
         } else if (data.has("refreshComposite")) {
            createRefreshComposite(operation);
         }
      } else {
         createPlainComposite(operation);
      }
   }

   private void createRefreshComposite(Operation operation) {
      addWidget(operation, new RefreshLayout(getTabrisActivity()));
   }

   private void createPlainComposite(Operation operation) {
      addWidget(operation, new RadioLayout(getTabrisActivity()));
   }

   private void createSwipeComposite(Operation operation) {
      addWidget(operation, new ManagedViewPager(getTabrisActivity()));
   }

   /**
    * This mapping must match the view types created in renderWidget: pager and refresh layouts
    * share the ViewBinder, while everything else is treated as a plain composite.
    */
   @Override
   protected PropertyApplier getPropertyHandler(Object widget) {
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
