package com.obbero.positiveenergy.adapter.help;

/**
 * Same shape as GetCountInterface, but with its own method name, getCount2.
 */
public interface GetCountInterface2 {

	/**
	 * 数量接口
	 * @param count2
	 */
	public void getCount2(String count2);
}
