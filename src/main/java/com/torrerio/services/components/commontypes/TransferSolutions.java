/*
 * Holds the full result of a transit transfer analysis: the candidate solutions, a default
 * step-by-step guide and a walking-suggestion flag. The copy constructor copies down both chains,
 * TransferSolution to TransferLines for the solutions and TransferGuide to TransferGuideItem for
 * the guide, building new objects for each non-null solution, line group, guide and guide item.
 * equals and hashCode use the same three fields, comparing the solution array element by element
 * and the guide through TransferGuide's equals.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * <p>
 * 公交换乘结果集合类，包含了公共综合换乘分析完成后所生成的所有的公交换乘方案集及其信息数组。
 */

public class TransferSolutions implements Serializable {
    private static final long serialVersionUID = -582009586818111590L;
    private static final ResourceManager resource = ResourceManager.getCommontypesResource();
    /**
     * 公交换乘方案的集合结果。请参照TransferSolution的相关介绍
     * @see TransferSolution
     */
    public TransferSolution[] solutionItems;
    /**
     * 默认的换乘方案，包括换乘步骤总数，总距离以及换乘点数目，请参照TransferGuide的相关介绍
     * @see TransferGuide
     */
    public TransferGuide defaultGuide;
    /**
     * 是否建议步行
     */
    public boolean suggestWalking = false;

    public TransferSolutions() {
    }

    public TransferSolutions(TransferSolutions copy) {
        if (copy == null) {
            // A null copy raises IllegalArgumentException with a localized message built from the
            // class name.
            throw new IllegalArgumentException(resource.getMessage("constructor.argument.null", TransferSolutions.class.getName()));
        }
        if (copy.solutionItems != null) {
            this.solutionItems = new TransferSolution[copy.solutionItems.length];
            for (int i = 0; i < this.solutionItems.length; i++) {
                if (copy.solutionItems[i] != null) {
                    this.solutionItems[i] = new TransferSolution(copy.solutionItems[i]);
                }
            }
        }
        // A null defaultGuide stays null instead of becoming an empty guide.
        if (copy.defaultGuide != null){
            this.defaultGuide = new TransferGuide(copy.defaultGuide);
        }
        this.suggestWalking = copy.suggestWalking;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TransferSolutions)) {
            return false;
        }
        TransferSolutions val = (TransferSolutions) obj;
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(this.solutionItems, val.solutionItems);
        // A guide that is present on one side and null on the other makes the two results unequal.
        equalsBuilder.append(this.defaultGuide, val.defaultGuide);
        equalsBuilder.append(this.suggestWalking, val.suggestWalking);
        return equalsBuilder.isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(179, 381)
                .append(this.solutionItems)
                .append(this.defaultGuide)
                .append(this.suggestWalking)
                .toHashCode();
    }
}
