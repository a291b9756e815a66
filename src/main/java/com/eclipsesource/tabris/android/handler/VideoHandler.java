/*
 * Handles video widgets. Create inflates a VideoHolder from a layout, registers it as a lifecycle
 * listener and adds it through addWidget. Destroy unregisters that listener before the base
 * disposal. Calls named stepToTime and skip scale a time value into a seek. All property updates
 * go through one VideoBinder held by the handler.
 */
package com.eclipsesource.tabris.android.handler;

import com.eclipsesource.tabris.android.ResLayout;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.toolkit.view.Video;
import com.eclipsesource.tabris.android.internal.toolkit.view.VideoHolder;
import com.eclipsesource.tabris.android.binding.widgets.PropertyApplier;
import com.eclipsesource.tabris.android.binding.widgets.VideoBinder;

import remote.protocol.client.core.api.operation.CallOperation;
import remote.protocol.client.core.api.operation.CreateOperation;
import remote.protocol.client.core.api.operation.DestroyOperation;

public class VideoHandler extends AbstractWidgetHandler {

  private final PropertyApplier propertyHandler;

  public VideoHandler(TabrisActivity activity) {
    super(activity);
    this.propertyHandler = new VideoBinder<>(activity);
  }

  @Override
  public void handleCreate(CreateOperation operation) {
    VideoHolder videoHolder = (VideoHolder) getTabrisActivity().getLayoutInflater().inflate(ResLayout.video_holder, null);
    getRegistry().addLifecycleListener(videoHolder);
    addWidget(operation, videoHolder);
  }

  @Override
  public void handleDestroy(DestroyOperation operation) {
    VideoHolder videoHolder = getWidget(operation.getTarget(), VideoHolder.class);
    // The holder is looked up before the base destroy removes its id from the registry, so this
    // lookup must come first.
    getRegistry().removeLifecycleListener(videoHolder);
    super.handleDestroy(operation);
  }

  @Override
  public void handleCall(CallOperation operation) {
    super.handleCall(operation);
    VideoHolder widget = getWidget(operation.getTarget(), VideoHolder.class);
    Video view = widget.getVideo();
    String method = operation.getMethod();
    // Other method names have no effect beyond the base call.
    switch (method) {
    case "stepToTime":
      // The time is scaled by 1000 and rounded, so 1.25 becomes 1250. stepToTime seeks to that
      // absolute position, while skip moves by it relative to the current one.
      int timeToStep = Math.round(operation.getProperties().getNumber("time").floatValue() * 1000);
      view.seekTo(timeToStep);
      break;
    case "skip":
      int timeToSkip = Math.round(operation.getProperties().getNumber("time").floatValue() * 1000);
      view.seekBy(timeToSkip);
      break;
    }
  }

  @Override
  protected PropertyApplier getPropertyHandler(Object widget) {
    return propertyHandler;
  }

  @Override
  public String getType() {
    return "tabris.widgets.Video";
  }
}
