/*
 * Reply envelope with a result code, which starts as "0000", and a content text.
 */
package com.qualatec.sdk.vo;

import com.qualatec.sdk.util.ErrorCodeUtil;

/**
 * 用于封装返回的信息
 */
public class ReturnObject extends BaseVO {
	public ReturnObject(){}
	
	public String resultCode  = "0000" ;
	
	public String content;  
	public String getResultCode()
	{
		return resultCode;
	}

	public void setResultCode( String resultCode )
	{
		this.resultCode = resultCode;
		// Any other code overwrites content with ErrorCodeUtil's description. A null code throws
		// here.
		if(!resultCode.equals("0000")){
			setContent(ErrorCodeUtil.getDescription(resultCode));
		}
		
	}

	public void setContent( String content )
	{
		this.content = content;
	}

	public String getContent()
	{
		return content;
	}

	
}
