/*
 * Shows a list of project management terms on the same screen as Formulas, with its own rows.
 * Overriding getEntries and setEntries points every inherited step at the terms array, so the
 * inherited sorting, shortening, label building and click handling all act on terms. The inherited
 * entries array is still created but is no longer reached through these accessors. With 26 rows,
 * the inherited shortening keeps 26 * 0.95 = 24.7, cast to 24, of the alphabetically sorted terms.
 */
package com.dramenex.main.formulas;

public class Terms extends Formulas {
	
	/**
	 * Same layout as the parent's rows: title at index 0, asset URL at index 1; sortEntries
	 * reorders this array in place.
	 */
	public String[][] terms = { 
		{ "Critical path method (Forward&Backward Pass Analysis)", "file:///android_asset/criticalpath.html" },
		{ "Pareto chart, Pareto's law(80-20 rule)", "file:///android_asset/pareto.html" },			
		{ "Resource Leveling", "file:///android_asset/leveling.html" },			
		{ "Maslow's Hierarchy of Needs", "file:///android_asset/maslows_hierarchy.html" },
		{ "X,Y,Z theory", "file:///android_asset/xyz.html" },			
		{ "TQM - Total Quality Management", "file:///android_asset/tqm.html" },			
		{ "Six Sigma - Management", "file:///android_asset/sixsigmaman.html" },			
		{ "CMMI Capability Maturity Model Integration", "file:///android_asset/cmmi.html" },
		{ "Herzberg's Motivation Hygiene Theory (good relations, working condition)", "file:///android_asset/herzberg.html" },
		{ "PDCA (Plan Do Check Act) - Process Improvement by Deming, Shewhart (by small continuous improvement).", "file:///android_asset/pdca.html" },
		{ "Ishikawa diagram (fishbone or cause-and-effect diagrams)", "file:///android_asset/ishikawa.html" },
		{ "Kaizen Diagram - focus on continues improvement and to eliminate waste", "file:///android_asset/kaizen.html" },
		{ "Control chart/Shewhart charts/process-behavior chart", "file:///android_asset/controlchart.html" },
		{ "SWOT analysis (Strengths, Weaknesses/Limitations, Opportunities, and Threats)", "file:///android_asset/swot.html" },
		{ "Scatter diagram", "file:///android_asset/scatterdiagram.html" },						
		{ "Contracts (FFP,FPIF,CPFF,CPIF,T&M..)", "file:///android_asset/contracts.html" },
		{ "Decision Tree Diagram and Expected Monetary Value", "file:///android_asset/decisiontree.html" },
		{ "RAM (and RACI chart format)", "file:///android_asset/ramraci.html" },						
		{ "Statement of work(SOW) vs Project scope", "file:///android_asset/scopevssow.html" },
		{ "Triple Constraint (Project Management Triangle)", "file:///android_asset/triple.html" },
		{ "Delphi technique", "file:///android_asset/delphi.html" },						
		{ "Risk response", "file:///android_asset/riskresponse.html" },
		{ "Conflict Resolution", "file:///android_asset/conflictresolution.html" },
		{ "Analytical Techniques", "file:///android_asset/analyticaltechniques.html" },
		{ "7QC - Seven Basic Quality Tools", "file:///android_asset/seven_basic_quality_tools.html" },
		{ "Code of Ethics and Professional Conduct", "file:///android_asset/codeofethics.html" }
	}; 
	
	/**
	 * The parent's onCreate calls this when it shortens the list, so the shortened copy replaces
	 * terms.
	 */
	@Override
	public void setEntries(String[][] entries) {
		this.terms = entries;
	}	

	/**
	 * Every inherited read of the list comes through here, which makes terms the list that is
	 * sorted and displayed.
	 */
	@Override
	public String[][] getEntries() {
		return this.terms;
	}		
	
	
}
