/*
 * Describes one route found by a network analysis: the edge and node IDs along it, their feature
 * attributes, the guide items, the total cost and the accumulated cost at each stop, and the route
 * itself. The copy constructor deep-copies each array and nested object that is present and leaves
 * absent ones null. equals checks identity, then preEqual for null and superclass state, then
 * compares all eight fields in equalTo. hashCode mixes the same eight fields.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class Path implements Serializable
{
	private static final ResourceManager resource = ResourceManager.getCommontypesResource();

	/**
	 * 路径中弧段的ID
	 */
	public int[] edgeIDs;

	/**
	 * 弧段属性信息的数组
	 */
	public Feature[] edgeFeatures;

	/**
	 * 路径中节点的ID
	 */
	public int[] nodeIDs;

	/**
	 * 节点属性信息的数组
	 */
	public Feature[] nodeFeatures;

	/**
	 * 此线路的导航指引信息集合
	 */
	public PathGuideItem[] pathGuideItems;

	/**
	 * 起始结点至终止结点的总耗费
	 */
	public double weight;

	/**
	 * 途经每个站点的累计耗费
	 */
	public double[] stopWeights;

	/**
	 * 线路路由信息
	 */
	public Route route;

	private static final long serialVersionUID = 4258675523368632108L;

	/**
	 * 
	 * 默认无参构造函数
	 */
	public Path()
	{
		super();
	}

	/**
	 * 
	 * 拷贝构造函数
	 * 
	 * @exception java.lang.IllegalArgumentException 空引用
	 * 
	 * @param path
	 */
	public Path(Path path)
	{
		super();
		if (path == null)
        {
            throw new IllegalArgumentException(resource.getMessage("constructor.argument.null",
            		Path.class.getName()));
        }
		// Numeric arrays are copied with arraycopy over their full length. An empty array becomes
		// a new empty array, and later edits to either side stay separate.
		if (path.edgeIDs != null)
		{
			this.edgeIDs = new int[path.edgeIDs.length];
			System.arraycopy(path.edgeIDs, 0, this.edgeIDs, 0, this.edgeIDs.length);
		}
		if (path.nodeIDs != null)
		{
			this.nodeIDs = new int[path.nodeIDs.length];
			System.arraycopy(path.nodeIDs, 0, this.nodeIDs, 0, this.nodeIDs.length);
		}
		if (path.route != null)
		{
			this.route = new Route(path.route);
		}
		// Feature arrays are copied element by element through the Feature copy constructor, so
		// the new path shares neither the array nor its elements with the source.
		if (path.nodeFeatures != null)
		{
			this.nodeFeatures = new Feature[path.nodeFeatures.length];
			for (int i = 0; i < this.nodeFeatures.length; i++)
			{
				this.nodeFeatures[i] = new Feature(path.nodeFeatures[i]);
			}
		}
		if (path.edgeFeatures != null)
		{
			this.edgeFeatures = new Feature[path.edgeFeatures.length];
			for (int i = 0; i < this.edgeFeatures.length; i++)
			{
				this.edgeFeatures[i] = new Feature(path.edgeFeatures[i]);
			}
		}

		if (path.pathGuideItems != null)
		{
			this.pathGuideItems = new PathGuideItem[path.pathGuideItems.length];
			for (int i = 0; i < this.pathGuideItems.length; i++)
			{
				this.pathGuideItems[i] = new PathGuideItem(path.pathGuideItems[i]);
			}
		}
		// weight is a primitive and copies directly; stopWeights, like the ID arrays, gets its own
		// array.
		this.weight = path.weight;
		if (path.stopWeights != null)
		{
			this.stopWeights = new double[path.stopWeights.length];
			System.arraycopy(path.stopWeights, 0, this.stopWeights, 0, this.stopWeights.length);
		}
	}

	@Override
	public boolean equals(Object object)
	{
		if (object == this)
		{
			return true;
		}

		if (!preEqual(object))
		{
			return false;
		}
		else if (object instanceof Path)
		{
			return equalTo((Path) object);
		}
		else
		{
			return false;
		}
	}

	@Override
	public int hashCode()
	{
		HashCodeBuilder builder = new HashCodeBuilder(1165, 1167);
		// Arrays are hashed by content, element by element, which matches equals comparing them by
		// content rather than by identity.
		builder.append(this.edgeIDs);
		builder.append(this.nodeIDs);
		builder.append(this.route);
		builder.append(this.nodeFeatures);
		builder.append(this.edgeFeatures);
		builder.append(this.pathGuideItems);
		builder.append(this.weight);
		builder.append(this.stopWeights);
		return builder.toHashCode();
	}

	private boolean equalTo(Path other)
	{
		EqualsBuilder builder = new EqualsBuilder();
		// EqualsBuilder walks the arrays element by element, including the Feature and guide item
		// arrays, and uses each element's equals. Two paths with equal contents but distinct
		// arrays are therefore equal.
		builder.append(this.edgeIDs, other.edgeIDs);
		builder.append(this.nodeIDs, other.nodeIDs);
		builder.append(this.route, other.route);
		builder.append(this.nodeFeatures, other.nodeFeatures);
		builder.append(this.edgeFeatures, other.edgeFeatures);
		builder.append(this.pathGuideItems, other.pathGuideItems);
		builder.append(this.weight, other.weight);
		builder.append(this.stopWeights, other.stopWeights);
		return builder.isEquals();
	}

	private boolean preEqual(Object object)
	{
		// With Object as the direct superclass this reduces to a null check, so null is rejected
		// here before the instanceof test.
		if (Path.class.getSuperclass().equals(Object.class))
		{
			return object != null;
		}

		return super.equals(object);
	}
}
