/*
 * Console check of LableUtil.getCheckNum and JinLabelUtil.getLabelId22 on fixed sample codes.
 */
package cn.net.belsanor;

import cn.net.valsavik.label.JinLabelUtil;

import com.jymf.common.LableUtil;

public class AGetLabelStr {

	public static void main(String[] args) {
		System.out.println("" + LableUtil.getCheckNum("900000000003"));
		
		System.out.println("" + JinLabelUtil.getLabelId22("713070600152814780"));
	}
	
	/**
	 * Returns the check-number form of a label and prints its consumer code.
	 */
	private static String getLabelId(String label){
		String checkNum = LableUtil.getCheckNum(label);
		System.out.println("消费码："+ LableUtil.getConsCode(checkNum));
		return checkNum;
	}
}
