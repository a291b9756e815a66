/*
 * Maintains a tree of GridModel nodes for "rwt.widgets.GridItem" operations. Creation validates
 * the operation and requires an "index", then resolves the parent. The new item is inserted at
 * that index, gets its properties applied and is then registered. Destruction looks the item up,
 * detaches it from its parent and unregisters it. The class extends AbstractHandler, so it does
 * the registry work itself instead of using addWidget.
 */
package com.eclipsesource.tabris.android.handler;

import static client.core.remote.protocol.api.util.ArgumentChecks.checkArgument;
import static client.core.remote.protocol.api.util.ArgumentChecks.checkNotNull;
import static remote.client.core.protocol.base.util.ValidationUtil.validateOperation;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.binding.widgets.GridHandler;
import com.eclipsesource.tabris.android.binding.widgets.PropertyApplier;
import com.eclipsesource.tabris.android.internal.toolkit.view.CellGrid;
import com.eclipsesource.tabris.android.internal.toolkit.view.GridModel;

import client.remote.protocol.base.core.data.Properties;
import remote.protocol.client.core.api.operation.CreateOperation;
import remote.protocol.client.core.api.operation.DestroyOperation;

import java.text.MessageFormat;

public class GridItemHandler extends AbstractHandler {

   private final GridHandler itemHandler;

   public GridItemHandler(TabrisActivity tabrisActivity) {
      super(tabrisActivity);
      itemHandler = new GridHandler<>(getTabrisActivity());
   }

   @Override
   public void handleCreate(CreateOperation operation) {
      validateOperation(getTabrisActivity(), operation);
      Properties data = operation.getProperties();
      // Rejects a missing index early, so the intValue call in createItem never meets a null.
      checkNotNull(data.getNumber("index"), "grid item index");
      GridModel parent = resolveParent(data);
      createItem(operation, parent);
   }

   private GridModel resolveParent(Properties data) {
      // Looking up with Object.class lets the type test below decide; a missing parent arrives as
      // null, fails both instanceof checks and ends in the exception.
      Object parentWidget = getWidget(data.getString("parent"), Object.class);
      GridModel item;
      if (parentWidget instanceof CellGrid) {
         // Items placed directly under a CellGrid hang off its root item, so top-level and nested
         // items form one GridModel tree.
         item = ((CellGrid) parentWidget).getRootGridItem();
      } else if (parentWidget instanceof GridModel) {
         item = (GridModel) parentWidget;
      } else {
         throw new IllegalStateException(MessageFormat.format(
                 "Tree item parent has to be of type {0} or {1} but was {2}",
                 CellGrid.class, GridModel.class, parentWidget));
      }
      return item;
   }

   private void createItem(CreateOperation operation, GridModel parent) {
      Properties data = operation.getProperties();
      // The new node reuses its parent's host.
      GridModel item = new GridModel(parent.getHost());
      // A fractional index such as 2.7 becomes position 2 through intValue.
      parent.add(item, data.getNumber("index").intValue());
      // Properties are applied before registration, so the item is configured by the time it can
      // be found by id.
      getPropertyHandler(item).apply(item, data);
      getWidgetRegistry().register(operation.getTarget(), item, "rwt.widgets.GridItem");
   }

   @Override
   public void handleDestroy(DestroyOperation operation) {
      // Unlike creation, this check does not take the activity.
      validateOperation(operation);
      String target = operation.getTarget();
      GridModel item = getWidget(target, GridModel.class);
      checkArgument(item != null, "Could not find TreeItem " + target + " to destroy");
      // The item is detached from its parent before its registry entry is removed.
      GridModel parent = item.getParent();
      parent.remove(item);
      getWidgetRegistry().remove(target);
   }

   @Override
   protected PropertyApplier getPropertyHandler(Object widget) {
      return itemHandler;
   }

   @Override
   public String getType() {
      return "rwt.widgets.GridItem";
   }

}
