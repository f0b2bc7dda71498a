package cn.zalreria.iprotect.plugin;

/**
 * What the keyboard needs to know of an input box: its name and how many characters it takes
 * (0 for no limit).
 */
public class CEditTextAttrSet {
	public String name;
	public int maxLength;
}
