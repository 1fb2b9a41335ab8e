/*
 * Holds the settings for one composite query: an array of per-layer QueryParameter items, plus
 * paging, result-content, projection and aggregation options that apply to all of them. The
 * no-argument constructor sets the defaults. The single-item constructor builds on those defaults,
 * and the copy constructor builds its own queryParams array. equals and hashCode cover the same
 * nine fields, and standardize clamps paging values below 1 to zero.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/** <p>复合空间查询和属性查询的参数设置。</P>
 * <p> 另外，queryOption参数是服务端为优化性能而设置的。因此需要注意，如需要返回地理对象，
 * 请勿将queryOption设置为ATTRIBUTEONLY值，否则服务端只会返回属性信息。</p>
 * @see QueryParameter 
 * */
public class QueryParameterSet implements Serializable{	
	private static final long serialVersionUID = 1L;
	private static final ResourceManager resource =  ResourceManager.getCommontypesResource();
	/**<p>是否忽略查询结果总数的统计，默认为false。</p>
     */
	public boolean ignoreTotalCount = false;
	
	/**<p>网络分析时使用，制定网络分析时的网络类型
	 */
	public GeometryType networkType;
	/**<p>设置返回的数目，也就是最大命中数</p>
	 */
	public int expectCount;
	/**<p>查询结果包含的内容，默认为属性和几何对象。</p>
	 */
	public QueryOption queryOption;
	/**
     * <p>查询子项目数组。 <P>
     * <p>每个子项目制定一个目的图层进行查询，
     * 但是所有的子项目必须具备相同的坐标系和查询类型。</P>
     */
	public QueryParameter[] queryParams;
	/**
     * <p>用户可设置的可定制的查询服务（</p>
     * <p>如查询记录按某个字段进行分组的参数groupBy，指定用于计算的字段及计算类型的参数mode等）。</p>
     * <p>例如设置查询的某个子参数的 customParams为<code>"groupBy=FIELDNAME,mode=sum"</code>形式的字符串。</p>
     * <p>目前支持的 Mode 包括 sum, avg, max, min, varp, stdp, varS, stds。分别为求和、求平均、
     * 最大值、最小值、总体方差、总体标准差、样本方差、样本标准差。</p>
     * <p>groupBy 仅支持一个字段，其有用于计算的字段必须为数值型，不支持字符型等其他类型的字段。</p>
     */
	public String customParams;	
	/**     
     * 查询结果记录的起始索引号，从0开始计数。
     * 默认情况下，将返回一个查询的结果集（包含符合查询过滤条件的从0开始编号的记录信息），
     * 如果结果集较大不方便一次显示，可以通过设置该参数和参数expectCount控制查询记录的返回行数。
     */
	public int startRecord;
	/**
     * 返回地图的目标投影坐标系，它在地图和查询结果需要转到同一坐标系下是有用。
     */
	public PrjCoordSys prjCoordSys;
	/** <p>期望返回的查询对象个数，也用于量算，也就是返回的距离数组的大小，
     */
	public int resampleExpectCount=-1;
	
	/**
	 * 查询参数集构造函数
	 */
	public QueryParameterSet(){
		// These defaults apply only through this constructor and the one that calls this(). An
		// expectCount of -1 stays until standardize turns it into 0.
		networkType = GeometryType.LINE;
		expectCount = -1;
		queryOption = QueryOption.ATTRIBUTEANDGEOMETRY;
	}
	/**
	 * 用单个查询参数来构造查询参数集合。
	 * @param queryParams 指定的查询参数。
	 */
	public QueryParameterSet(QueryParameter queryParams){
		// Runs the default constructor first, so networkType, expectCount and queryOption keep
		// their defaults. A null argument gives a one-element array whose only slot is null.
		this();
		this.queryParams =new QueryParameter[]{queryParams};
	}

	/**
	 * 根据 source 参数构造一个 QueryParameterSet 的对象，即是 source 的一个拷贝。
	 * 注意：返回值是一个新的引用，而不是原对象的引用。
	 * @param source 用于制作 QuertParmeterSet 的原对象
	 */
	public QueryParameterSet(QueryParameterSet source) {
		// A null source is rejected with a localized message before any field is read.
		if (source == null) {
			throw new IllegalArgumentException(resource.getMessage("constructor.argument.null", QueryParameterSet.class.getName()));
		}

		// Each non-null item is copied through QueryParameter's own copy constructor, so the two
		// sets do not share items. Null slots stay null at the same index, so the array keeps its
		// length.
		if (source.queryParams != null) {
			this.queryParams = new QueryParameter[source.queryParams.length];
			for (int i = 0; i < source.queryParams.length; i++) {
				if (source.queryParams[i] != null) {
					this.queryParams[i] = new QueryParameter(source.queryParams[i]);
				}
			}
		}

		// This constructor does not call this(), so a null networkType or queryOption in source
		// stays null here instead of taking the LINE or ATTRIBUTEANDGEOMETRY default.
		if (source.networkType != null) {
			this.networkType = source.networkType;
		}

		if (source.queryOption != null) {
			this.queryOption = source.queryOption;
		}

		customParams = source.customParams;
		startRecord = source.startRecord;
		expectCount = source.expectCount;
		resampleExpectCount=source.resampleExpectCount;
		ignoreTotalCount = source.ignoreTotalCount;
		// prjCoordSys is assigned by reference, so both sets point at the same projection object.
		prjCoordSys = source.prjCoordSys;
	}	

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj == this) {
            return true;
        } else if (!(obj instanceof QueryParameterSet)) {
            return false;
        } else {
        	QueryParameterSet other = (QueryParameterSet) obj;
            // EqualsBuilder compares the queryParams arrays element by element, so two sets with
            // equal items in the same order match even when the arrays are different objects.
            return new EqualsBuilder()
                .append(queryParams,other.queryParams)
                .append(startRecord, other.startRecord)
                .append(expectCount,other.expectCount)
                .append(networkType,other.networkType)
                .append(customParams,other.customParams)
                .append(queryOption,other.queryOption)                
                .append(resampleExpectCount,other.resampleExpectCount)
                .append(ignoreTotalCount,other.ignoreTotalCount)
                .append(prjCoordSys,other.prjCoordSys)
                .isEquals();
        }
    }
    
    @Override
    public int hashCode() {
        HashCodeBuilder hashCodeBuilder= new HashCodeBuilder(87, 89)
        .append(queryParams)
        .append(startRecord)
        .append(expectCount)
        .append(customParams)
        .append(resampleExpectCount)
        .append(ignoreTotalCount)
        .append(prjCoordSys);
        // networkType and queryOption are hashed by their name() text and left out when null,
        // while the other fields are appended directly.
        if (networkType != null) {
            hashCodeBuilder.append(networkType.name());
        }
        if (queryOption != null) {
            hashCodeBuilder.append(queryOption.name());
        }
        return hashCodeBuilder.toHashCode();
    }
	/**
     * <p>标准化参数设置<p>
     * <p>如果startRecord 和expectCount 参数设置为非法值，则将其修正为合法值。例如，将startRecord值设置为0，将expectCount值设置为0。
     * <p>
     */
	public void standardize(){
        // Any value below 1 becomes 0 and 1 or more is kept; for example the default expectCount
        // of -1 becomes 0, while startRecord 5 stays 5.
        if(this.startRecord < 1){
            this.startRecord = 0;
        }
        if(this.expectCount < 1){
            this.expectCount = 0;
        }
	}

}
