/*
 * Builds and styles the views for "text" cells. Each view is a HighlightTextView that ellipsizes
 * at the end. initView sets the gravity, and styleView applies the text, line limit, font and
 * color. Each value comes either from the cell model itself or from the grid model's lists at the
 * cell's binding index. Where the grid list has an entry at that index, it takes priority.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import client.core.model.CellModel;
import client.remote.protocol.base.core.data.Font;

import com.eclipsesource.tabris.android.ResId;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.view.util.ColorUtil;
import com.eclipsesource.tabris.android.view.util.ResourceHelper;
import com.eclipsesource.tabris.android.view.util.TextViewHelper;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextItemFactory extends AbstractCellViewFactory<HighlightTextView> {

  private final static Pattern NEWLINE_PATTERN = Pattern.compile("\\n");
  /**
   * The theme's primary text color is the last fallback in applyTextColor. This initializer runs
   * after the superclass constructor, so getActivity is already available.
   */
  private final int defaultTextColor = ResourceHelper.getThemeColor(getActivity(),
      android.R.attr.textColorPrimary);
  private final int textAppearance;

  public TextItemFactory(TabrisActivity activity) {
    super(activity);
    textAppearance = android.R.style.TextAppearance;
  }

  @Override
  public String getType() {
    return "text";
  }

  @Override
  protected HighlightTextView createView(TabrisActivity activity) {
    HighlightTextView textView = new HighlightTextView(activity, new SelectionHighlight(activity));
    textView.setEllipsize(TextUtils.TruncateAt.END);
    return textView;
  }

  @Override
  protected void initView(HighlightTextView cellView, CellModel item) {
    applyGravity(cellView, item);
  }

  protected void applyGravity(HighlightTextView textView, CellModel item) {
    // LEFT and TOP are passed to combineGravity as the fallback alignments.
    int gravity = combineGravity(item.getHorizontalAlignment(),
        item.getVerticalAlignment(),
        Gravity.LEFT, Gravity.TOP);
    textView.setGravity(gravity);
  }

  @Override
  protected void styleView(HighlightTextView cellView, CellModel item, GridModel gridModel) {
    bindTextView(cellView, item, gridModel);
  }

  protected void bindTextView(HighlightTextView textView,
                              CellModel item,
                              GridModel gridModel) {
    applyText(textView,
        item,
        gridModel);
    applyMaxLines(textView,
        item,
        gridModel);
    applyTextAppearance(textView,
        item,
        gridModel);
    applyTextColor(textView,
        item,
        gridModel);
  }

  private void applyText(HighlightTextView textView, CellModel item, GridModel gridModel) {
    String text = null;
    // Without a binding index the cell's own text is used. With one, the name at that index is
    // used, and an index past the end leaves the text null, which clears the view.
    if (item.getBindingIndex() == null) {
      text = item.getText();
    } else {
      List<String> names = gridModel.getNames();
      if (names != null && item.getBindingIndex() < names.size()) {
        text = names.get(item.getBindingIndex());
      }
    }
    if (text == null) {
      textView.setText(null);
    } else {
      applyMarkup(textView, text, gridModel.getHost());
    }
  }

  private void applyMarkup(TextView textView, String text, CellGrid host) {
    // Markup is read from the host grid's markup_enabled tag and is off when the tag is absent.
    Boolean markupObj = (Boolean)host.getTag(ResId.markup_enabled);
    boolean markupEnabled = markupObj != null ? markupObj.booleanValue() : false;
    TextViewHelper.setHtmlText(textView, text, markupEnabled, false);
  }

  private void applyMaxLines(HighlightTextView textView,
                             CellModel itemModel,
                             GridModel gridModel) {
    // Single-line cells scroll horizontally instead of wrapping. When such a cell is bound, its
    // line limit is the newline count plus one, so "a\nb" allows 2 lines. Multi-line cells keep
    // their current limit.
    textView.setHorizontallyScrolling(!itemModel.isMultiLine());
    List<String> names = gridModel.getNames();
    if (!itemModel.isMultiLine() && itemModel.getBindingIndex() != null && names != null
        && itemModel.getBindingIndex() < names.size()) {
      String string = names.get(itemModel.getBindingIndex());
      int newlines = countNewLines(string);
      textView.setMaxLines(newlines + 1);
    }
  }

  private void applyTextAppearance(HighlightTextView textView,
                                   CellModel item,
                                   GridModel gridModel) {
    List<Font> fonts = gridModel.getFonts();
    // Priority is the grid font at the binding index, then the cell's own font, then the default
    // TextAppearance style.
    if (!hasValue(fonts, item.getBindingIndex())) {
      if (item.getFont() == null) {
        textView.setTextAppearance(getActivity(), textAppearance);
      } else {
        TextViewHelper.applyTextStyle(textView, item.getFont());
      }
    } else {
      TextViewHelper.applyTextStyle(textView, fonts.get(item.getBindingIndex() ));
    }
  }

  private void applyTextColor(HighlightTextView textView,
                              CellModel itemModel,
                              GridModel gridModel) {
    // Priority is the grid foreground at the binding index, then the cell's color, then the grid
    // foreground, then the theme's primary color.
    if (hasValue(gridModel.getCellForegrounds(), itemModel.getBindingIndex())) {
      textView.setTextColor(gridModel.getCellForegrounds().get(itemModel.getBindingIndex()));
    } else {
      if (itemModel.getColor() != null) {
        textView.setTextColor(ColorUtil.toColor(itemModel.getColor()));
      } else {
        textView.setTextColor(gridModel.getForeground() == null
            ? defaultTextColor
            : gridModel.getForeground());
      }
    }
  }

  /**
   * An index past the end of the list has no value.
   */
  private boolean hasValue(List<?> values, Integer index) {
    // A null list, a null index or a null entry also counts as having no value.
    return values != null && index != null && index < values.size() && values.get(index) != null;
  }

  /**
   * Counts "\n" only, so "\r\n" counts as one.
   */
  private int countNewLines(String string) {
    int count = 0;
    Matcher matcher = NEWLINE_PATTERN.matcher(string);
    while(matcher.find()) {
      count++;
    }
    return count;
  }
}
