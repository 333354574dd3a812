/*
 * Holds one row of string cells with a per-cell selection flag array of the same length; each
 * accessor indexes the arrays directly, so a position outside 0..length-1 throws
 * ArrayIndexOutOfBoundsException.
 */
package oak.widget.spreadsheetview;

public class SpreadsheetRow
{
	private String values[];
	private boolean selected[];
	
	public SpreadsheetRow(int len)
	{
		values = new String[len];
		selected = new boolean[len];
		
		for(int i = 0; i < selected.length; i++)
			selected[i] = false;
	}
	
	/**
	 * Keeps the caller's array itself rather than a copy, so setValue changes are visible to the
	 * caller and the caller's changes show up here.
	 */
	public SpreadsheetRow(String values[])
	{
		this.values = values;
		selected = new boolean[this.values.length];
		
		for(int i = 0; i < selected.length; i++)
			selected[i] = false;
	}
	
	public String getValueAt(int pos) {return values[pos];}
	public void setValue(int pos, String val) {values[pos] = val;}
	
	public boolean isSelected(int pos) {return selected[pos];}
	public void select(int pos, boolean sel) {selected[pos] = sel;}
	
	public void selectRow(boolean sel)
	{
		for(int i = 0; i < selected.length; i++)
			selected[i] = sel;
	}
	
	public int getLength() {return values.length;}
}
