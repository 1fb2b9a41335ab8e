/*
 * Describes a label theme whose type is LABEL. It covers how label text is drawn (styles, back
 * shape, offsets, size limits, over-length handling), where labels are placed (along lines,
 * repetition, overlap) and how text varies, either by range through items or by cell layout
 * through matrixCells. The copy constructor, used by copy(), builds new style, item and cell
 * objects and a new memoryData map from the source, and assigns strings, enums and primitives.
 * equals compares every field declared here, and hashCode hashes the same fields but adds enums by
 * name. isHavingValidItems checks that the items form an ordered, gap-free chain of non-empty
 * ranges.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.util.HashMap;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ThemeLabel extends Theme {
    private static final long       serialVersionUID = -5325730524090885010L;

    private static final ResourceManager resource = ResourceManager.getCommontypesResource();

    public LabelBackShape           labelBackShape;

    public LabelOverLengthMode      labelOverLengthMode;

    public int                      maxLabelLength;

    public boolean                  alongLine;

    public AlongLineDirection       alongLineDirection;

    public boolean                  angleFixed;

    public Style                    backStyle;

    public boolean                  flowEnabled;

    public ThemeLabelItem[]         items;

    public String                   labelExpression;

    public double                   labelRepeatInterval;

    public boolean                  leaderLineDisplayed;

    public Style                    leaderLineStyle;

    public LabelMatrixCell[][]      matrixCells;

    public int                      maxTextHeight;

    public int                      maxTextWidth;

    public int                      minTextHeight;

    public int                      minTextWidth;

    public int                      numericPrecision;

    public boolean                  offsetFixed;

    public String                   offsetX;

    public String                   offsetY;

    public boolean                  overlapAvoided;

    public String                   rangeExpression;

    public boolean                  repeatedLabelAvoided;

    public boolean                  repeatIntervalFixed;

    public boolean                  smallGeometryLabeled;

    public LabelMixedTextStyle      uniformMixedStyle;

    public TextStyle                uniformStyle;

    /**
     * A new label theme starts with no back shape, OMIT for over-long labels and a maxLabelLength
     * of 256. The other fields of this class keep the Java defaults of false, 0 or null.
     */
    public ThemeLabel() {
        this.type = ThemeType.LABEL;
        this.labelBackShape = LabelBackShape.NONE;
        this.labelOverLengthMode = LabelOverLengthMode.OMIT;
        this.maxLabelLength = 256;
    }

    public ThemeLabel(ThemeLabel theme) {
        super(theme);
        // The type is taken from the source only when it is LABEL; for any other source type, the
        // value left by super(theme) stays.
        if (ThemeType.LABEL.equals(theme.type)) {
            this.type = theme.type;
        }

        this.alongLine = theme.alongLine;
        this.alongLineDirection = theme.alongLineDirection;
        this.angleFixed = theme.angleFixed;
        // Each nested style gets its own new object, so the copy and the source never hold the
        // same Style instance. A null style stays null.
        if (theme.backStyle != null)
            this.backStyle = new Style(theme.backStyle);
        this.flowEnabled = theme.flowEnabled;
        // Items are rebuilt one by one; a null array and null entries are kept as null.
        if (theme.items != null) {
            this.items = new ThemeLabelItem[theme.items.length];
            for (int i = 0; i < this.items.length; i++) {
                if (theme.items[i] != null)
                    this.items[i] = new ThemeLabelItem(theme.items[i]);
            }
        }
        this.labelBackShape = theme.labelBackShape;
        this.labelExpression = theme.labelExpression;
        this.labelOverLengthMode = theme.labelOverLengthMode;
        this.labelRepeatInterval = theme.labelRepeatInterval;
        this.leaderLineDisplayed = theme.leaderLineDisplayed;
        if (theme.leaderLineStyle != null)
            this.leaderLineStyle = new Style(theme.leaderLineStyle);
        // matrixCells may be ragged: each row is sized from its own source row, and null rows or
        // null cells stay null.
        if (theme.matrixCells != null) {
            this.matrixCells = new LabelMatrixCell[theme.matrixCells.length][];
            for (int i = 0; i < this.matrixCells.length; i++) {
                if (theme.matrixCells[i] != null) {
                    this.matrixCells[i] = new LabelMatrixCell[theme.matrixCells[i].length];
                    for (int j = 0; j < this.matrixCells[i].length; j++) {
                        if (theme.matrixCells[i][j] != null) {
                            // Each cell is rebuilt with the copy constructor of its runtime
                            // subclass. A LabelMatrixCell of any type other than an image, symbol
                            // or theme cell makes the whole copy fail with IllegalStateException,
                            // so any new cell subclass needs its own branch here.
                            if (theme.matrixCells[i][j] instanceof LabelImageCell) {
                                this.matrixCells[i][j] = new LabelImageCell(
                                        (LabelImageCell) theme.matrixCells[i][j]);
                            } else if (theme.matrixCells[i][j] instanceof LabelSymbolCell) {
                                this.matrixCells[i][j] = new LabelSymbolCell(
                                        (LabelSymbolCell) theme.matrixCells[i][j]);
                            } else if (theme.matrixCells[i][j] instanceof LabelThemeCell) {
                                this.matrixCells[i][j] = new LabelThemeCell(
                                        (LabelThemeCell) theme.matrixCells[i][j]);
                            } else {
                                throw new IllegalStateException(
                                        resource.getMessage("ThemeLabel.constructor.LabelMatrixCell.unknown"));
                            }
                        }
                    }
                }
            }
        }

        this.maxLabelLength = theme.maxLabelLength;
        this.maxTextHeight = theme.maxTextHeight;
        this.maxTextWidth = theme.maxTextWidth;
        this.minTextHeight = theme.minTextHeight;
        this.minTextWidth = theme.minTextWidth;
        this.numericPrecision = theme.numericPrecision;
        this.offsetFixed = theme.offsetFixed;
        this.offsetX = theme.offsetX;
        this.offsetY = theme.offsetY;
        this.overlapAvoided = theme.overlapAvoided;
        this.rangeExpression = theme.rangeExpression;
        this.repeatedLabelAvoided = theme.repeatedLabelAvoided;
        this.repeatIntervalFixed = theme.repeatIntervalFixed;
        this.smallGeometryLabeled = theme.smallGeometryLabeled;
        if (theme.uniformMixedStyle != null)
            this.uniformMixedStyle = new LabelMixedTextStyle(theme.uniformMixedStyle);
        if (theme.uniformStyle != null)
            this.uniformStyle = new TextStyle(theme.uniformStyle);
        // The copy gets a new HashMap holding the same keys and values, so adding or removing
        // entries on the copy leaves the source's map alone. A null map stays null.
        if (theme.memoryData == null) {
            this.memoryData = null;
        } else {
            this.memoryData = new HashMap<>();
            this.memoryData.putAll(theme.memoryData);
        }

    }

    @Override
    public Theme copy() {
        return new ThemeLabel(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ThemeLabel)) {
            return false;
        }
        ThemeLabel comp = (ThemeLabel) obj;
        // Enums are compared directly here. items and the two-dimensional matrixCells are compared
        // element by element through EqualsBuilder's array handling, and the double
        // labelRepeatInterval is compared by its bit pattern.
        return new EqualsBuilder().appendSuper(super.equals(obj)).append(items, comp.items)
                .append(backStyle, comp.backStyle).append(labelBackShape, comp.labelBackShape)
                .append(labelOverLengthMode, comp.labelOverLengthMode)
                .append(flowEnabled, comp.flowEnabled).append(alongLine, comp.alongLine)
                .append(angleFixed, comp.angleFixed).append(overlapAvoided, comp.overlapAvoided)
                .append(repeatedLabelAvoided, comp.repeatedLabelAvoided)
                .append(labelRepeatInterval, comp.labelRepeatInterval).append(offsetX, comp.offsetX)
                .append(offsetY, comp.offsetY).append(maxLabelLength, comp.maxLabelLength)
                .append(leaderLineStyle, comp.leaderLineStyle)
                .append(leaderLineDisplayed, comp.leaderLineDisplayed)
                .append(rangeExpression, comp.rangeExpression)
                .append(labelExpression, comp.labelExpression).append(uniformStyle, comp.uniformStyle)
                .append(uniformMixedStyle, comp.uniformMixedStyle)
                .append(matrixCells, comp.matrixCells)
                .append(alongLineDirection, comp.alongLineDirection)
                .append(maxTextHeight, comp.maxTextHeight)
                .append(maxTextWidth, comp.maxTextWidth)
                .append(minTextHeight, comp.minTextHeight)
                .append(minTextWidth, comp.minTextWidth)
                .append(numericPrecision, comp.numericPrecision)
                .append(offsetFixed, comp.offsetFixed)
                .append(repeatIntervalFixed, comp.repeatIntervalFixed)
                .append(smallGeometryLabeled, comp.smallGeometryLabeled)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Arrays are hashed by content, so two themes whose arrays hold equal elements get the
        // same code.
        HashCodeBuilder builder = new HashCodeBuilder(133, 135).appendSuper(super.hashCode())
                .append(items).append(backStyle)
                .append(flowEnabled).append(alongLine).append(angleFixed)
                .append(overlapAvoided).append(repeatedLabelAvoided)
                .append(labelRepeatInterval).append(offsetX).append(offsetY)
                .append(maxLabelLength).append(leaderLineStyle).append(leaderLineDisplayed)
                .append(rangeExpression).append(labelExpression).append(uniformStyle)
                .append(uniformMixedStyle).append(matrixCells).append(maxTextHeight)
                .append(maxTextWidth).append(minTextHeight)
                .append(minTextWidth).append(numericPrecision).append(offsetFixed)
                .append(repeatIntervalFixed).append(smallGeometryLabeled);
        // These three enums are hashed by name() because an enum's own hashCode is identity-based
        // and can differ between JVM runs. A null enum adds nothing, which still agrees with
        // equals.
        if (alongLineDirection != null) {
            builder.append(alongLineDirection.name());
        }
        if (labelBackShape != null) {
            builder.append(labelBackShape.name());
        }
        if (labelOverLengthMode != null) {
            builder.append(labelOverLengthMode.name());
        }
        return builder.toHashCode();
    }

    /**
     * 判断是否有正确的 Items，标签专题图要求 items 要有序不交叉
     */
    public boolean isHavingValidItems() {
        // To be valid, there must be at least one non-null item and each item needs start below
        // end. Each start must also equal the previous end within 1e-10. For example, 0 to 10
        // followed by 10 to 25 passes, while 0 to 10 followed by 12 to 25 fails on the gap.
        if (items == null || items.length == 0) {
            return false;
        }

        if (items.length > 1) {
            // The starting 0 is never compared: the first item sets lastEnd before any later item
            // reads it.
            double lastEnd = 0;
            for (int i = 0; i < items.length; i++) {
                if (items[i] == null) {
                    return false;
                }
                if (i > 0) {
                    // The chain is checked against the previous item's end before lastEnd moves on
                    // to this item's end. The 1e-10 tolerance absorbs rounding, so a start of
                    // 10.00000000001 after an end of 10 still chains.
                    if (!(Math.abs(items[i].start - lastEnd) < 1e-10)) {
                        return false;
                    }
                    lastEnd = items[i].end;
                    // Once lastEnd holds this item's end, start >= lastEnd rejects empty or
                    // reversed ranges such as 10 to 10 or 10 to 5.
                    if (items[i].start >= lastEnd) {
                        return false;
                    }
                } else {
                    lastEnd = items[i].end;
                    if (items[i].start >= lastEnd) {
                        return false;
                    }
                }
            }
        } else {
            // A single item only has to be non-null with end strictly above start, since it has no
            // previous end to chain to.
            if (items[0] == null) {
                return false;
            }
            if (items[0].end <= items[0].start) {
                return false;
            }
        }

        return true;
    }
}
