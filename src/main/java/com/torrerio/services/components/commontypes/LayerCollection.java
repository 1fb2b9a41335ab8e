/*
 * Keeps an ordered, serializable list of Layer objects that can be reached by position or by each
 * layer's name field. Positional methods check indices through rangeCheck, which throws
 * IndexOutOfBoundsException with a message from the commontypes resource. Name-based methods scan
 * from the front, skip null slots and act on the first match. The plain add(Layer) appends without
 * looking at names, while the indexed and first/last insertions refuse a layer whose name is
 * already present. getLayers hands out the backing list itself, so changes made through it are
 * seen by every method here.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class LayerCollection implements Serializable {
    private static final long       serialVersionUID = 379359625771437531L;
    private static final ResourceManager resource         = ResourceManager
            .getCommontypesResource();
    /**
     * Backing list. setLayers replaces it wholesale, so every method works on whichever list was
     * assigned last.
     */
    private List<Layer>             layers           = new ArrayList<Layer>();

    public LayerCollection() {
    }

    /**
     * Appends at the end without checking names, so two layers with the same name can coexist
     * here. A null layer is ignored and false is returned.
     */
    public boolean add(Layer layer) {
        boolean added = false;
        if (null != layer) {
            added = layers.add(layer);
        }
        return added;
    }

    public Layer get(int index) {
        // The upper bound is size-1, so on an empty list every index throws.
        rangeCheck(index, 0, layers.size() - 1);
        return layers.get(index);
    }

    public Layer remove(int index) {
        rangeCheck(index, 0, layers.size() - 1);
        Object object = layers.remove(index);

        return (object instanceof Layer) ? ((Layer) object) : null;
    }

    public boolean add(int index, Layer layer) {
        boolean result = false;
        if (null != layer) {
            // The upper bound here is size rather than size-1, so an index equal to the size
            // appends. With 3 layers, index 3 is accepted and 4 throws. A null layer returns false
            // before this check runs.
            rangeCheck(index, 0, layers.size());
            // If a layer with the same name is already stored, nothing is inserted and false is
            // returned.
            Layer thisLayer = get(layer.name);
            if (null == thisLayer) {
                layers.add(index, layer);
                result = true;
            }
        }
        return result;
    }

    /**
     * Fills the new list with the result of each source layer's copy() rather than the source
     * instances. A null argument throws IllegalArgumentException.
     */
    public LayerCollection(LayerCollection layers) {
        if (null == layers) {
            throw new IllegalArgumentException(
                    resource.getMessage("constructor.argument.null",
                            LayerCollection.class.getName()));
        }

        for (int i = 0; i < layers.layers.size(); i++) {
            Layer layer = layers.layers.get(i);
            this.layers.add(layer.copy());
        }
    }

    public Layer get(String name) {
        Layer layer = null;
        // A null or empty name, or an empty list, skips the scan and returns null.
        if (null != name && name.length() > 0 && layers.size() > 0) {
            for (int i = 0; i < layers.size(); i++) {
                Object temp = layers.get(i);
                if (null != temp) {
                    layer = (Layer) temp;
                    if (name.equals(layer.name)) {
                        break;
                    }
                    // Reset after each miss, so a scan that finds nothing returns null rather than
                    // the last layer it checked.
                    layer = null;
                }
            }
        }
        return layer;
    }

    public boolean add(boolean addFirst, Layer layer) {
        boolean result = false;
        if (null != layer) {
            int index;
            // true inserts at position 0 and false appends at the end. Both positions are always
            // valid, so no range check is needed.
            index = addFirst ? 0 : layers.size();

            Layer thisLayer = get(layer.name);
            if (null == thisLayer) {
                layers.add(index, layer);
                result = true;
            }
        }
        return result;
    }

    public boolean remove(String name) {
        boolean removed = false;
        if (null != name) {
            int layersIndex = layers.size();
            if (layersIndex > 0) {

                for (int i = 0; i < layersIndex; i++) {
                    Object temp = layers.get(i);
                    if (null == temp) {
                        continue;
                    }

                    Layer layer = (Layer) temp;
                    if (name.equals(layer.name)) {
                        // Removes by object rather than by index and reports whether the list
                        // changed. The loop stops at the first name match.
                        removed = layers.remove(layer);
                        break;
                    }
                }
            }
        }

        return removed;
    }

    /**
     * Checks that the given index lies within [min, max]. If not, throws an
     * {@link IndexOutOfBoundsException}.
     *
     */
    private void rangeCheck(int index, int min, int max) {
        if (index < min || index > max) {
            throw new IndexOutOfBoundsException(resource.getMessage(
                    "LayerCollection.rangeCheck.index.outbounds",
                    Integer.toString(index), Integer.toString(min),
                    Integer.toString(max)));
        }
    }

    public void clear() {
        this.layers.clear();
    }

    @Override
    public boolean equals(Object obj) {

        if (null == obj) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        if (!(obj instanceof LayerCollection)) {
            return false;
        }

        LayerCollection another = (LayerCollection) obj;
        EqualsBuilder builder = new EqualsBuilder();
        // The lists are compared with List.equals, so two collections are equal when they hold
        // equal layers in the same order.
        builder.append(this.layers, another.layers);
        return builder.isEquals();
    }

    public List<Layer> getLayers() {
        return this.layers;
    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder(51, 53);
        // 组装hashCode
        if (null != this.layers) {
            for (int i = 0; i < this.layers.size(); i++) {
                if (null != this.layers.get(i)) {
                    builder.append(this.layers.get(i));
                }
            }
        }
        // The returned value comes from the list as a whole, so it follows List.hashCode over the
        // layers in order and matches the list comparison in equals.
        return new HashCodeBuilder(51, 53).append(this.layers).toHashCode();
    }

    /**
     * Returns the position of the first non-null layer with that name, or -1 for a null or empty
     * name or no match.
     */
    public int indexOf(String name) {
        int index = -1;
        if (null != name && name.length() > 0) {
            for (int i = 0; i < layers.size(); i++) {
                Object temp = layers.get(i);
                if (null == temp) {
                    continue;
                }

                Layer layer = (Layer) temp;
                if (name.equals(layer.name)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * 把当前LayerCollection中指定的图层移动到指定的位置，原位置的图层下移或上移(前提是图层集合中有多个图层)。
     *
     * @param fromLocation int -- 要移动图层的当前位置。
     * @param toLocation   int -- 移动图层的目标位置。
     * @return 移动成功返回true、否则返回false。
     */
    public boolean move(int fromLocation, int toLocation) {
        boolean moved = false;
        // An empty list returns false without range-checking either index.
        if (layers.size() > 0) {
            rangeCheck(fromLocation, 0, layers.size() - 1);
            rangeCheck(toLocation, 0, layers.size() - 1);

            if (fromLocation != toLocation) {
                // Removal happens first, so toLocation applies to the shortened list. Moving from
                // 0 to 2 in [A, B, C] gives [B, C], then [B, C, A].
                Object temp = layers.remove(fromLocation);
                layers.add(toLocation, (Layer) temp);
                moved = true;
            }
        }

        return moved;
    }

    /**
     * 把当前LayerCollection中指定位置的图层更换为指定的图层，原位置的图层自动被新的图层替换
     *
     * @param index int -- 要切换图层的位置。
     * @param newLayer Layer -- 切换图层的目标图层。不能为 null。
     * @return 切换前的图层。
     */
    public Layer set(int index, Layer newLayer) {
        // The null check comes before the range check, so a null layer is reported even when the
        // index is also out of range.
        if (null == newLayer) {
            throw new IllegalArgumentException(
                    resource.getMessage("LayerCollection.set.argument.layer.null"));
        }

        rangeCheck(index, 0, layers.size() - 1);

        Layer oldLayer = null;
        Object temp = layers.set(index, newLayer);
        oldLayer = null != temp ? (Layer) temp : null;

        return oldLayer;
    }

    public void setLayers(List<Layer> layers) {
        this.layers = layers;
    }

    /**
     * 获取 LayerCollection 中所含图层的数量
     *
     * @return int -- LayerCollection 中所含图层的数量
     */
    public int size() {
        return this.layers.size();
    }

    @Override
    public String toString() {
        // Builds the text by reflection, so the output covers the layers field.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SIMPLE_STYLE);
    }
}
