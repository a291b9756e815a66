package com.eclipsesource.tabris.android.view.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * <p>A visitor pattern implementation for views.</p>
 */
public class ViewVisitor {

  /**
   * <p>Traverses all child views of the start view recursively.</p>
   * @param startView The root view to start the traversal from.
   * @param visitor The visitor instance that will be callee for every view.
   */
  public static void traverse(final View startView, final ViewVisitor visitor) {
    // Pre-order traversal: a group is visited before its children. A null start view is silently
    // skipped.
    if (startView instanceof ViewGroup) {
      ViewGroup viewGroup = (ViewGroup) startView;
      visitor.visitGroup(viewGroup);
      traverseGroup(viewGroup, visitor);
    } else if (startView != null) {
      visitor.visitView(startView);
    }
  }

  private static void traverseGroup(final ViewGroup viewGroup, final ViewVisitor visitor) {
    // The child count is read once, so the loop visits the children present when it starts.
    for (int i = 0, count = viewGroup.getChildCount(); i < count; i++) {
      traverse(viewGroup.getChildAt(i), visitor);
    }
  }

  /**
   * <p>Visitor method for any view that is not a subclass of ViewGroup.</p>
   * @param view The view instance that has been visited.
   */
  public void visitView(final View view) {
    throw null;
  }

  /**
   * <p>Visitor method for any view that is a subclass of ViewGroup.</p>
   * @param viewGroup The view group instance that has been visited.
   */
  public void visitGroup(final ViewGroup viewGroup) {
  	throw null;
  }
  
  /**
   * Calls handleView only for views of the given type. The traversal still descends into every
   * group, whether or not that group matched.
   */
  public static abstract class TypedViewVisitor <T extends View> extends ViewVisitor {

    private final Class<T> viewClass;

    public TypedViewVisitor(final Class<T> viewClass) {
      this.viewClass = viewClass;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public void visitView(final View view) {
      // isAssignableFrom also matches subclasses, so a visitor for TextView receives Buttons too.
      if (viewClass.isAssignableFrom(view.getClass())) {
        handleView((T) view);
      }
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public void visitGroup(final ViewGroup viewGroup) {
      if (viewClass.isAssignableFrom(viewGroup.getClass())) {
        handleView((T) viewGroup);
      }
    }
    
    public abstract void handleView(final T view);
  }
}
