/*
 * Checks that a create operation names a parent that the client's service registry holds as a
 * ViewGroup, after the inherited operation checks.
 */
package com.eclipsesource.tabris.android.view.util;

import android.view.ViewGroup;

import client.remote.protocol.base.core.data.Properties;
import rap.client.core.runtime.engine.ServiceRegistry;
import remote.client.core.protocol.base.util.ValidationUtil;
import remote.protocol.client.core.api.operation.CreateOperation;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.request.IllegalClientStateException;

import java.text.MessageFormat;

public class ParentValidator extends ValidationUtil {
  public static void validate( TabrisActivity activity, CreateOperation operation ) {
    validateOperation( activity, operation );
    Properties properties = operation.getProperties();
    ServiceRegistry registry = activity.getClient().getServiceRegistry();
    String parentId = properties.getString( "parent" );
    ViewGroup parentView = registry.getObject( parentId, ViewGroup.class );
    // instanceof is false for null, so a parent id for which the registry lookup returns null also
    // ends in IllegalClientStateException. Its message names the parent id, the operation and the
    // expected type.
    if( parentView instanceof ViewGroup == false ) {
      throw new IllegalClientStateException( MessageFormat.format( "The parent \"{0}\" of a {1} is not of type {2}",
                                                                   parentId,
                                                                   operation,
                                                                   ViewGroup.class.getName() ) );
    }
  }
}
