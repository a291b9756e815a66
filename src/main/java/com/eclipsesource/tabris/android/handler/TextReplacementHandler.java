/*
 * Keeps text replacement tables as registry objects. Create builds an empty TextReplacements,
 * fills it from "texts" and registers it under the target id. Set looks the table up and refills
 * it, and destroy only removes the id from the registry.
 */
package com.eclipsesource.tabris.android.handler;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.toolkit.view.TextReplacements;
import client.remote.protocol.base.core.data.Properties;
import remote.client.core.protocol.base.util.ValidationUtil;
import remote.protocol.client.core.api.operation.CreateOperation;
import remote.protocol.client.core.api.operation.DestroyOperation;
import remote.protocol.client.core.api.operation.SetOperation;

import java.util.Map;

public class TextReplacementHandler extends AbstractHandler {

  public TextReplacementHandler( TabrisActivity activity ) {
    super( activity );
  }

  @Override
  public String getType() {
    return "tabris.TextReplacement";
  }

  @Override
  public void handleCreate( CreateOperation operation ) {
    ValidationUtil.validateOperation( operation );
    TextReplacements replacements = new TextReplacements();
    applyProperties( replacements, operation.getProperties() );
    getWidgetRegistry().register( operation.getTarget(), replacements, operation.getType() );
  }

  @Override
  public void handleDestroy( DestroyOperation operation ) {
    ValidationUtil.validateOperation( operation );
    getWidgetRegistry().remove( operation.getTarget() );
  }

  @Override
  public void handleSetProperties( SetOperation operation ) {
    ValidationUtil.validateOperation( operation );
    String replacementId = operation.getTarget();
    TextReplacements replacements = getWidget( replacementId, TextReplacements.class );
    applyProperties( replacements, operation.getProperties() );
  }

  private void applyProperties( TextReplacements replacements, Properties properties ) {
    applyTexts( replacements, properties );
  }

  private void applyTexts( TextReplacements replacements, Properties properties ) {
    Map<String, String> texts = properties.getMap( "texts", String.class );
    // An absent "texts" map leaves the table untouched, while a present one replaces it whole,
    // because clear runs first. A table holding {a: x} followed by a set with {b: y} keeps only b,
    // and an empty map empties the table.
    if( texts != null ) {
      replacements.clear();
      for( Map.Entry<String, String> entry : texts.entrySet() ) {
        replacements.add( entry.getKey(), entry.getValue() );
      }
    }
  }
}
