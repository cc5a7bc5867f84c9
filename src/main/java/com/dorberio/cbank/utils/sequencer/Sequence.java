/*
 * A persistent named counter that hands out values in blocks. getValueAfterIncrementingBy adds the
 * block size to index, which starts at 0, and returns the new value.
 */
package com.dorberio.cbank.utils.sequencer;

import coop.bancocredicoop.common.data.Persistible;

/**
 *  Entity for sequence pattern implementation.
 * 
 **/
public class Sequence implements Persistible {

    private Long id;
    private String name;
    private Long index = new Long(0) ;

	public Sequence(String theName){
		name = theName;
	}
	
	public Sequence(){}
		
	/**
	 * Example: with index 0 and blockSize 50, index becomes 50 and the method returns 50; the next
	 * call returns 100.
	 */
	public long getValueAfterIncrementingBy(int blockSize){
		setIndex(new Long(getIndex().longValue() + blockSize));
		return getIndex().longValue();		
	}
	
	public Long getIndex(){
		return index;
	}
	
	public String getName(){
		return name;
	}

	public void setIndex(Long theIndex){
		index = theIndex;
	}

	public void setName(String theName){
		name = theName;
	}

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }	

}
