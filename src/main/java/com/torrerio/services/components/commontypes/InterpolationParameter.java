/*
 * Base of every interpolation parameter type in this package: input fields (datasource and dataset
 * names, a Point3D array, a filter query, a z field name and scale), output names, raster settings
 * (pixel format, bounds, resolution), search settings, point count limits and an optional clip.
 * The copy constructor gives the new object its own array, points, query, bounds and clip.
 * Strings, numbers and the remaining references are assigned directly. Subclasses call
 * super(value) in their copy constructors, super.equals before their own checks and super.hashCode
 * inside their own hash. As a result, every field here takes part in each variant's equality.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public abstract class InterpolationParameter implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Supplies the localized text for the null-argument error thrown by the copy constructor.
	 */
	private static final ResourceManager resource = ResourceManager.getCommontypesResource();
	public String inputDatasourceName;
	public String inputDatasetName;
	public Point3D[] inputPoints;
	public QueryParameter filterQueryParameter;
	public String zValueFieldName;
	public double zValueScale;
	public String outputDatasourceName;
	public String outputDatasetName;
	public PixelFormat pixelFormat;
	public Rectangle2D bounds;
	public double resolution;
	public SearchMode searchMode;
	public double searchRadius;
	public int expectedCount;
	public int maxPointCountForInterpolation;
	public int maxPointCountInNode;
	public ClipParameter clipParam;

	public InterpolationParameter() {
		
	}

	public InterpolationParameter(InterpolationParameter value) {
		// A null source throws IllegalArgumentException. Every subclass copy constructor calls
		// super(value) first, so it fails here before touching its own fields.
		if (null == value) {
			throw new IllegalArgumentException(resource.getMessage("constructor.argument.null",
					InterpolationParameter.class.getName()));
		}
		this.inputDatasourceName = value.inputDatasourceName;
		this.inputDatasetName = value.inputDatasetName;
		// Builds a new array of the same length. Null slots stay null and each non-null point goes
		// through Point3D's copy constructor, so replacing an entry in the source array leaves
		// this one unchanged.
		if (value.inputPoints != null) {
			this.inputPoints = new Point3D[value.inputPoints.length];
			for (int i = 0; i < value.inputPoints.length; i++) {
				if (value.inputPoints[i] != null) {
					this.inputPoints[i] = new Point3D(value.inputPoints[i]);
				}
			}
		}
		// Query, bounds and clip each get a new instance from their copy constructors. A null in
		// the source leaves the matching field null.
		if (value.filterQueryParameter != null) {
			this.filterQueryParameter = new QueryParameter(value.filterQueryParameter);
		}
		this.zValueFieldName = value.zValueFieldName;
		this.zValueScale = value.zValueScale;
		this.outputDatasourceName = value.outputDatasourceName;
		this.outputDatasetName = value.outputDatasetName;
		// pixelFormat and searchMode are assigned by reference.
		this.pixelFormat = value.pixelFormat;
		if (value.bounds != null) {
			this.bounds = new Rectangle2D(value.bounds);
		}
		this.resolution = value.resolution;
		this.searchMode = value.searchMode;
		this.searchRadius = value.searchRadius;
		this.expectedCount = value.expectedCount;
		this.maxPointCountForInterpolation = value.maxPointCountForInterpolation;
		this.maxPointCountInNode = value.maxPointCountInNode;
		if (value.clipParam != null) {
			this.clipParam = new ClipParameter(value.clipParam);
		}
	}

	private boolean equalTo(Object obj) {
		// Null and unrelated types fail this test. Any subclass instance passes, and the subclass
		// equals methods add their own type checks.
		if (!(obj instanceof InterpolationParameter)) {
			return false;
		}
		InterpolationParameter compareObj = (InterpolationParameter) obj;
		EqualsBuilder equals = new EqualsBuilder();
		equals.append(this.inputDatasourceName, compareObj.inputDatasourceName);
		equals.append(this.inputDatasetName, compareObj.inputDatasetName);
		// The arrays are compared element by element with each Point3D's equals. Lengths must
		// agree, and two null arrays count as equal.
		equals.append(this.inputPoints, compareObj.inputPoints);
		equals.append(this.filterQueryParameter, compareObj.filterQueryParameter);
		equals.append(this.zValueFieldName, compareObj.zValueFieldName);
		equals.append(this.zValueScale, compareObj.zValueScale);
		equals.append(this.outputDatasourceName, compareObj.outputDatasourceName);
		equals.append(this.outputDatasetName, compareObj.outputDatasetName);
		equals.append(this.pixelFormat, compareObj.pixelFormat);
		equals.append(this.bounds, compareObj.bounds);
		equals.append(this.resolution, compareObj.resolution);
		equals.append(this.searchMode, compareObj.searchMode);
		equals.append(this.searchRadius, compareObj.searchRadius);
		equals.append(this.expectedCount, compareObj.expectedCount);
		equals.append(this.maxPointCountForInterpolation, compareObj.maxPointCountForInterpolation);
		equals.append(this.maxPointCountInNode, compareObj.maxPointCountInNode);
		equals.append(this.clipParam, compareObj.clipParam);
		return equals.isEquals();
	}

	private boolean preEqual(Object obj) {
		// The superclass is Object, so this always returns true, and the identity-based
		// Object.equals is never consulted.
		if (InterpolationParameter.class.getSuperclass().equals(Object.class)) {
			return true;
		}
		return super.equals(obj);
	}

	@Override
	public boolean equals(Object obj) {

		if (obj == this) {
			return true;
		}
		return preEqual(obj) && equalTo(obj);
	}

	@Override
	public int hashCode() {
		// The point array is hashed by its elements, in line with the element-wise comparison in
		// equalTo, so equal objects hash alike.
		HashCodeBuilder hashBulider = new HashCodeBuilder(1241, 1243);
		hashBulider.append(this.inputDatasourceName);
		hashBulider.append(this.inputDatasetName);
		hashBulider.append(this.inputPoints);
		hashBulider.append(this.filterQueryParameter);
		hashBulider.append(this.zValueFieldName);
		hashBulider.append(this.zValueScale);
		hashBulider.append(this.outputDatasourceName);
		hashBulider.append(this.outputDatasetName);
		hashBulider.append(this.pixelFormat);
		hashBulider.append(this.bounds);
		hashBulider.append(this.resolution);
		hashBulider.append(this.searchMode);
		hashBulider.append(this.searchRadius);
		hashBulider.append(this.expectedCount);
		hashBulider.append(this.maxPointCountForInterpolation);
		hashBulider.append(this.maxPointCountInNode);
		hashBulider.append(this.clipParam);
		return hashBulider.toHashCode();
	}
}
