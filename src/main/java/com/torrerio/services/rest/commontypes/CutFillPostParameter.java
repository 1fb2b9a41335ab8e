/*
 * Bundles the inputs of a cut-and-fill analysis: the analysis type, and a base surface given as a
 * buffered 3D line, a region with an altitude, or a named raster dataset. It also holds the
 * options for the result dataset. The copy constructor, equals and hashCode each use the same ten
 * public fields, so a fresh copy matches its source field by field.
 */
package com.torrerio.services.rest.commontypes;

import com.torrerio.services.components.commontypes.Geometry;
import com.torrerio.services.components.commontypes.Geometry3D;
import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class CutFillPostParameter implements Serializable {
	private static final long serialVersionUID = 5239516168564025819L;
	/**
	 * Shared message source, used here only to build the error text when the copy constructor
	 * receives null.
	 */
	private static final ResourceManager resource=ResourceManager.getCommontypesResource();

	/**
	 * 填挖方分析的类型。
	 */
	public CutFillType cutFillType=CutFillType.GRID;
	/**
	 * 基准面。
	 */
	public Geometry3D line3D;
	/**
	 * 基准面为线时，对基准面进行缓冲时的半径。
	 */
	public double bufferRadius;
	/**
	 * 基准面为线时，对基准线缓冲区分析时，是否是圆头。
	 */
	public boolean isRoundHead=false;
	/**
	 * 基准面为面时，设置面数据。
	 */
	public Geometry region;
	/**
	 * 基准面为面时的高程。
	 */
	public double baseAltitude ;
	/**
	 * 基准面为栅格数据集时的基准栅格数据集名称。
	 */
	public String afterCutFillDataset;
	/**
	 * 结果数据集名称。
	 */
	public String resultDataset;
	/**
	 * 是否删除已存在的结果数据集。
	 */
	public boolean deleteExistResultDataset=false;
	/**
	 * 是否为结果栅格数据集构建金字塔。
	 */
	public boolean buildPyramid=false;

	public CutFillPostParameter() {
	}
	/**
	 * Makes a shallow copy. line3D and region refer to the same geometry objects as p, so changing
	 * one of those objects affects both parameters.
	 */
	public CutFillPostParameter(CutFillPostParameter p){
		// A null source is rejected with a localized message, rather than failing with a
		// NullPointerException on the first field read.
		if( p == null ){
			throw new IllegalArgumentException(resource.getMessage("constructor.argument.null", CutFillPostParameter.class.getName() )) ;
		}
		this.cutFillType = p.cutFillType;
		this.afterCutFillDataset  = p.afterCutFillDataset;

		this.line3D = p.line3D;
		this.bufferRadius =  p.bufferRadius;
		this.isRoundHead = p.isRoundHead;

		this.region =  p.region;
		this.baseAltitude =  p.baseAltitude;

		this.resultDataset =  p.resultDataset;
		this.deleteExistResultDataset = p.deleteExistResultDataset;
		this.buildPyramid = p.buildPyramid;
	
	}
		@Override
	public boolean equals(Object object){
			if(object == null){
				return false;
			}
			if(object == this) {
				return true;
			}
			if(!(object instanceof  CutFillPostParameter)) {
			    return false;
			}

			CutFillPostParameter rhs = (CutFillPostParameter) object;
			// Doubles are compared by bit pattern, so NaN matches NaN but 0.0 and -0.0 differ.
			// Geometries are compared with their own equals.
			return new EqualsBuilder()
			.append(this.cutFillType, rhs.cutFillType )
			.append(this.afterCutFillDataset, rhs.afterCutFillDataset )
			.append(this.line3D, rhs.line3D )
			.append(this.bufferRadius, rhs.bufferRadius)
			.append(this.isRoundHead, rhs.isRoundHead )
			.append(this.region, rhs.region )
			.append(this.baseAltitude,  rhs.baseAltitude)
			.append(this.resultDataset  , rhs.resultDataset  )
			.append(this.deleteExistResultDataset,  rhs.deleteExistResultDataset)
			.append(this.buildPyramid,  rhs.buildPyramid)
						.isEquals();

		}
		 
		@Override
	public int hashCode(){
			 // 1215 and 1217 are both odd, as HashCodeBuilder requires. The same ten fields that
			 // equals compares are appended, so equal objects get equal hashes.
			 HashCodeBuilder hashCodeBuilder =  new HashCodeBuilder(1215,1217) ;
			return hashCodeBuilder
					.append(cutFillType)
					.append(afterCutFillDataset)
					.append(line3D)
					.append(bufferRadius)
					.append(isRoundHead)
					.append(region)
					.append(baseAltitude)
					.append(resultDataset)
					.append(deleteExistResultDataset)
					.append(buildPyramid)
					.toHashCode();
		} 
}
