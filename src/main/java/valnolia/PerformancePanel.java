/*
 * Shows one job's schedule and budget as planned and actual values, shows their variances, and
 * edits the supplier rating and rating comment. The constructor builds a fixed-position layout
 * (null layout manager) and wires the listeners. setjob then loads a Job_Record_Data into the
 * widgets and computes the variance labels. savejob writes the plan dates, both budget amounts,
 * the rating index and the comment back into that same record. savejob and the rating listener
 * both read the job field, so setjob must run before either of them.
 */
package valnolia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**  This pane shows schedule and performance data and records supplier rating data. 
  */
public class PerformancePanel extends JPanel
{
	JLabel jlabel_supplier   = new JLabel("Supplier");
	JLabel jlabel_plan       = new JLabel("Planned");
	JLabel jlabel_actual     = new JLabel("Actual");
	JLabel jlabel_var        = new JLabel("Variance");
	JLabel jlabel_var_ADD    = new JLabel("ADD");
	JLabel jlabel_var_PDD    = new JLabel("PDD");
	JLabel jlabel_var_DDD    = new JLabel("DDD");
	JLabel jlabel_var_BGT    = new JLabel("BGT");
	JTextField jtf_art_plan  = new JTextField();
	JTextField jtf_art_act   = new JTextField();
	JLabel jlabel_Art        = new JLabel("Art Ready");
	JTextField jtf_proof_plan = new JTextField();
	JTextField jtf_proof_act  = new JTextField();
	JLabel jlabel_proof      = new JLabel("Proof Due");
	JTextField jtf_delvy_plan = new JTextField();
	JTextField jtf_delvy_act  = new JTextField();
	JLabel jlabel_delvy      = new JLabel("Delivery Due");
	Util_Price_Field jtf_budget_plan = new Util_Price_Field(0.0, 15);
	Util_Price_Field jtf_budget_act  = new Util_Price_Field(0.0, 15);
	JLabel jlabel_budget     = new JLabel("Budget Amount");
	JButton jButton_record   = new JButton("Record Plan");
	/**
	 * The rating choices are read from the user settings once, when the panel is built, so later
	 * changes to that list do not reach this combo box.
	 */
	JComboBox jComboBox_rate   = new JComboBox(Data_User_Settings.get_Pointer().networkdata.supplierratings);
	JLabel jlabel_rateing    = new JLabel("Rating");
	JLabel jlabel_comment    = new JLabel("Rating Comment");
	JScrollPane jScrollPane_comment = new JScrollPane();
	JTextArea jTextArea_comment     = new JTextArea();

  /**
   * Set only by setjob and then shared by the rating listener and savejob; it stays null until
   * setjob runs.
   */
  Job_Record_Data job;
	Data_User_Settings user = Data_User_Settings.get_Pointer();
	
	/**
	 * Inside an anonymous listener, this means the listener, so the rating dialog uses this
	 * reference to get the panel as its parent.
	 */
	PerformancePanel ourthis = null;

	public PerformancePanel()   // constructor
	{		
		ourthis = this;

		setLayout(null);
	  setSize(new Dimension(370, 220));
	  jlabel_supplier.setSize(new Dimension(180, 20));
	  jlabel_supplier.setLocation(new Point(15, 3));
		jlabel_supplier.setVisible(true);
		jlabel_supplier.setFont(new java.awt.Font("Dialog", 1, 12));
		add(jlabel_supplier);

	  jButton_record.setToolTipText("Click to record schedule dates");
	  jButton_record.setVisible(false); //Hidden
	  jButton_record.setSize(new Dimension(90, 20));
	  jButton_record.setLocation(new Point(205, 5));
	  jButton_record.setFont(new Font("Dialog", 0, 10));
	  jButton_record.setMargin(new Insets(1, 1, 1, 1));
		add(jButton_record);		
		// Copies the three actual date texts into the plan fields, so a later savejob stores the
		// actual dates as the planned ones.
		jButton_record.addActionListener(
		  new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					jtf_art_plan.setText(jtf_art_act.getText());
					jtf_proof_plan.setText(jtf_proof_act.getText());
					jtf_delvy_plan.setText(jtf_delvy_act.getText());		
				}
			}
		);
		
	  // Column and row metrics for the grid: label column width 125, value column width 100 with a
	  // 10 pixel gap, rows 20 high with a 1 pixel gap, header row at y 20.
	  int x1 = 5;
	  int w1 = 125;
	  int w2 = 100;
	  int ww = 10;
	  int y1 = 20;
	  int h1 = 20;
	  int hh = 1;
	  
    jlabel_plan.setSize(new Dimension(w2, h1));
		jlabel_plan.setVisible(true);
		jlabel_plan.setFont(new Font("Dialog", 1, 11));
		jlabel_plan.setHorizontalAlignment(SwingConstants.CENTER);
		add(jlabel_plan);
 
	  jtf_art_plan.setVisible(true);
	  jtf_art_plan.setSize(new Dimension(w2, h1));
	  jtf_art_plan.setHorizontalAlignment(JTextField.CENTER);
	  // Plan and actual date fields are read-only, so their text changes only through setjob or
	  // the record button.
	  jtf_art_plan.setEditable(false);
	  jtf_art_plan.setBackground(new Color(255,255,255));
	  add(jtf_art_plan);
	  
	  jtf_proof_plan.setVisible(true);
	  jtf_proof_plan.setSize(new Dimension(w2, h1));
	  jtf_proof_plan.setHorizontalAlignment(JTextField.CENTER);
	  jtf_proof_plan.setEditable(false);
	  jtf_proof_plan.setBackground(new Color(255,255,255));
	  add(jtf_proof_plan);

		jtf_delvy_plan.setVisible(true);
		jtf_delvy_plan.setSize(new Dimension(w2, h1));
		jtf_delvy_plan.setHorizontalAlignment(JTextField.CENTER);
		jtf_delvy_plan.setEditable(false);
		jtf_delvy_plan.setBackground(new Color(255,255,255));
		add(jtf_delvy_plan);

    jlabel_actual.setSize(new Dimension(w2, h1));
		jlabel_actual.setVisible(true);
		jlabel_actual.setFont(new Font("Dialog", 1, 11));
		jlabel_actual.setHorizontalAlignment(SwingConstants.CENTER);
		add(jlabel_actual);

    jlabel_var.setSize(new Dimension(w2, h1));
		jlabel_var.setVisible(true);
		jlabel_var.setFont(new Font("Dialog", 1, 11));
		jlabel_var.setHorizontalAlignment(SwingConstants.LEFT);
		add(jlabel_var);

	  jtf_art_act.setVisible(true);
	  jtf_art_act.setSize(new Dimension(w2, h1));
	  jtf_art_act.setHorizontalAlignment(JTextField.CENTER);
	  jtf_art_act.setEditable(false);
	  jtf_art_act.setBackground(new Color(255,255,255));
	  add(jtf_art_act);
	  
	  jtf_proof_act.setVisible(true);
	  jtf_proof_act.setSize(new Dimension(w2, h1));
	  jtf_proof_act.setHorizontalAlignment(JTextField.CENTER);
	  jtf_proof_act.setEditable(false);
	  jtf_proof_act.setBackground(new Color(255,255,255));
	  add(jtf_proof_act);

		jtf_delvy_act.setVisible(true);
		jtf_delvy_act.setSize(new Dimension(w2, h1));
		jtf_delvy_act.setHorizontalAlignment(JTextField.CENTER);
		jtf_delvy_act.setEditable(false);
		jtf_delvy_act.setBackground(new Color(255,255,255));
		add(jtf_delvy_act);

    jlabel_var_ADD.setSize(new Dimension(w2, h1));
		jlabel_var_ADD.setVisible(true);
		jlabel_var_ADD.setFont(new Font("Dialog", 0, 11));
		jlabel_var_ADD.setHorizontalAlignment(SwingConstants.LEFT);
		add(jlabel_var_ADD);

    jlabel_var_PDD.setSize(new Dimension(w2, h1));
		jlabel_var_PDD.setVisible(true);
		jlabel_var_PDD.setFont(new Font("Dialog", 0, 11));
		jlabel_var_PDD.setHorizontalAlignment(SwingConstants.LEFT);
		add(jlabel_var_PDD);

    jlabel_var_DDD.setSize(new Dimension(w2, h1));
		jlabel_var_DDD.setVisible(true);
		jlabel_var_DDD.setFont(new Font("Dialog", 0, 11));
		jlabel_var_DDD.setHorizontalAlignment(SwingConstants.LEFT);
		add(jlabel_var_DDD);

    jlabel_var_BGT.setSize(new Dimension(w2, h1));
		jlabel_var_BGT.setVisible(true);
		jlabel_var_BGT.setFont(new Font("Dialog", 0, 11));
		jlabel_var_BGT.setHorizontalAlignment(SwingConstants.LEFT);
		add(jlabel_var_BGT);

		jlabel_Art.setSize(new Dimension(w1, h1));
		jlabel_Art.setVisible(true);
		jlabel_Art.setFont(new Font("Dialog", 0, 10));  
		jlabel_Art.setHorizontalAlignment(SwingConstants.RIGHT);
		add(jlabel_Art);
		
		jlabel_proof.setSize(new Dimension(w1, h1));
		jlabel_proof.setVisible(true);
		jlabel_proof.setFont(new Font("Dialog", 0, 10));
		jlabel_proof.setHorizontalAlignment(SwingConstants.RIGHT);
		add(jlabel_proof);

		jlabel_delvy.setSize(new Dimension(w1, h1));
		jlabel_delvy.setVisible(true);
		jlabel_delvy.setFont(new Font("Dialog", 0, 10));
		jlabel_delvy.setHorizontalAlignment(SwingConstants.RIGHT);
		add(jlabel_delvy);

		jtf_budget_plan.setVisible(true);
		jtf_budget_plan.setSize(new Dimension(w2, h1));
		jtf_budget_plan.setHorizontalAlignment(JTextField.CENTER);
		// The two budget fields are the only editable values in the grid, and savejob reads them
		// back with getValue.
		jtf_budget_plan.setEditable(true);
		jtf_budget_plan.setBackground(new Color(255,255,255));
		add(jtf_budget_plan);
		// Every focus gain is paired with a focus loss, so each budget field switches into edit
		// form while it is focused and back to display form when focus moves elsewhere.
		jtf_budget_plan.addFocusListener(
			new FocusListener() 
			{
				public void focusGained(FocusEvent e) 
				{  
					jtf_budget_plan.setToEdit();
				}

				public void focusLost(FocusEvent e) 
				{  
					jtf_budget_plan.setToDisplay();
				}
			}	 
		);	

		jtf_budget_act.setVisible(true);
		jtf_budget_act.setSize(new Dimension(w2, h1));
		jtf_budget_act.setHorizontalAlignment(JTextField.CENTER);
		jtf_budget_act.setEditable(true);
		jtf_budget_act.setBackground(new Color(255,255,255));
		add(jtf_budget_act);
		jtf_budget_act.addFocusListener(
			new FocusListener() 
			{
				public void focusGained(FocusEvent e) 
				{  
					jtf_budget_act.setToEdit();
				}

				public void focusLost(FocusEvent e) 
				{  
					jtf_budget_act.setToDisplay();
				}
			}	 
		);
		
		jlabel_budget.setSize(new Dimension(w1, h1));
		jlabel_budget.setVisible(true);
		jlabel_budget.setFont(new Font("Dialog", 0, 10));
		jlabel_budget.setHorizontalAlignment(SwingConstants.RIGHT);
		add(jlabel_budget);

		// Worked positions: labels at x 0, plan column at x 5+125 = 130, actual column at
		// 5+100+10+125 = 240, variance column at 350, and date rows at y 41, 62 and 83.
		jlabel_Art.setLocation(new Point(x1-5, y1+h1+hh));
		jlabel_proof.setLocation(new Point(x1-5, y1+h1*2+hh*2));
		jlabel_delvy.setLocation(new Point(x1-5, y1+h1*3+hh*3));
		jlabel_plan.setLocation(new Point(x1+w1, y1));
		jtf_art_plan.setLocation(new Point(x1+w1, y1+h1+hh));
		jtf_proof_plan.setLocation(new Point(x1+w1, y1+h1*2+hh*2));
		jtf_delvy_plan.setLocation(new Point(x1+w1, y1+h1*3+hh*3));
		jlabel_actual.setLocation(new Point(x1+w2+ww+w1, y1));
		jtf_art_act.setLocation(new Point(x1+w2+ww+w1, y1+h1+hh));
		jtf_proof_act.setLocation(new Point(x1+w2+ww+w1, y1+h1*2+hh*2));
		jtf_delvy_act.setLocation(new Point(x1+w2+ww+w1, y1+h1*3+hh*3));
		jlabel_var.setLocation(new Point(x1+w2*2+ww*2+w1, y1));
		jlabel_var_ADD.setLocation(new Point(x1+w2*2+ww*2+w1, y1+h1+hh));
		jlabel_var_PDD.setLocation(new Point(x1+w2*2+ww*2+w1, y1+h1*2+hh*2));
		jlabel_var_DDD.setLocation(new Point(x1+w2*2+ww*2+w1, y1+h1*3+hh*3));
			
		// Adds a 5 pixel gap above the budget row, which lands at y 25+80+4 = 109.
		y1 += 5;
 		jlabel_budget.setLocation(new Point(x1-5, y1+h1*4+hh*4));
		jtf_budget_plan.setLocation(new Point(x1+w1, y1+h1*4+hh*4));
		jtf_budget_act.setLocation(new Point(x1+w2+ww+w1, y1+h1*4+hh*4));
		jlabel_var_BGT.setLocation(new Point(x1+w2*2+ww*2+w1, y1+h1*4+hh*4));

		// Adds another 5 pixels, so the rating row sits at y 30+100+5 = 135.
		y1 += 5;		
		jlabel_rateing.setLocation(new Point(x1-5, y1+h1*5+hh*5));
		jComboBox_rate.setLocation(new Point(x1+w1, y1+h1*5+hh*5));

		// With y1 now 55, the comment label is at y 160 and the scroll pane at y 55+120+6 = 181.
		y1 += 25;		
	  jlabel_comment.setLocation(new Point(15, y1+h1*5+hh*5));
	  jScrollPane_comment.setLocation(new Point(15, y1+h1*6+hh*6));

		jComboBox_rate.setSize(new Dimension(w2*2+ww, 20));
		jComboBox_rate.setVisible(true);
		jComboBox_rate.setEditable(false);
		jComboBox_rate.setFont(new java.awt.Font("dialog", 0, 11));
		jComboBox_rate.setBackground(new Color(255,255,255));
		add(jComboBox_rate);
		// Asks for confirmation when an already-rated job gets a different rating. The check
		// compares against the stored rating, which changes only in savejob, so every change
		// before a save prompts again.
		jComboBox_rate.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					int index = jComboBox_rate.getSelectedIndex();
					// -1 means nothing is selected, so there is no rating to check.
					if(index == -1) return;
					// A stored rating of 0 counts as unrated, so no dialog appears until a nonzero
					// rating has been saved. The & evaluates both sides, so job must already be
					// set.
					if((index != job.job_Record.SUPRATE.Data2) & job.job_Record.SUPRATE.Data2 != 0)
					{	
						String[] ok_cancel = {"Yes", "No"};
						int response = JOptionPane.showOptionDialog(ourthis, 
							"This job has already been rated. Are you sure you\n"
							+"want to change the rating?", 
							"Supplier Rating Change Attempt", 
							JOptionPane.YES_NO_OPTION, 
							JOptionPane.WARNING_MESSAGE, 
							null, 
							ok_cancel, 
							ok_cancel[0]
						);
						// Index 0 is the Yes button, which keeps the new selection. No, or closing
						// the dialog (-1), falls through to the revert.
						if(response == 0) return;
						// Restoring the stored index fires this listener again, but the index now
						// equals the stored rating, so no second dialog appears.
						jComboBox_rate.setSelectedIndex(job.job_Record.SUPRATE.Data2);	
					} 
				}
			}
		);

		jlabel_rateing.setSize(new Dimension(w1, h1));
		jlabel_rateing.setVisible(true);
		jlabel_rateing.setFont(new java.awt.Font("Dialog", 0, 10));
		jlabel_rateing.setHorizontalAlignment(SwingConstants.RIGHT);
	  add(jlabel_rateing);

		jlabel_comment.setSize(new Dimension(w1, h1));
		jlabel_comment.setVisible(true);
		jlabel_comment.setFont(new java.awt.Font("Dialog", 1, 11));
		jlabel_comment.setHorizontalAlignment(SwingConstants.LEFT);
	  add(jlabel_comment);

	  jScrollPane_comment.setSize(new Dimension(415, 50));
	  jScrollPane_comment.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		jScrollPane_comment.setVisible(true);
	  jScrollPane_comment.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		jTextArea_comment.setWrapStyleWord(true);
	  jTextArea_comment.setLineWrap(true);
		jTextArea_comment.setVisible(true);
	  jTextArea_comment.setFont(new java.awt.Font("Monospaced", 0, 11));
	  jTextArea_comment.setEditable(true);
	  jScrollPane_comment.getViewport().add(jTextArea_comment);
	  add(jScrollPane_comment);
	}
	
	/**
	 * Loads every widget from the given job and then computes the variances. It assigns job before
	 * calling setSelectedIndex, because that call fires the rating listener, which reads job.
	 */
	protected void setjob(Job_Record_Data job)
	{
		this.job = job;
		Job_Record_Data.Bidder_Subrecord bdr = null;
		// Every bidder whose award flag is 1 overwrites the label, so the last such bidder wins.
		// If no bidder has the flag, the label keeps its previous text.
		for(int i = 0; i < this.job.bidder_List.size(); i++)
		{
			bdr = (Job_Record_Data.Bidder_Subrecord)this.job.bidder_List.elementAt(i);
			if(bdr.BDAWARD.Data2 == 1) jlabel_supplier.setText(bdr.BDNAME.Data0);
		}

		
		jtf_art_act.setText(user.dateFormat(this.job.job_Record.TOPRNDATE.Data0));
		// A nonzero flag shades both the actual and the plan field of the row light blue, and a
		// zero flag resets both to white. This reset is needed because the panel is reused from
		// one job to the next.
		if(this.job.job_Record.XTOPRNDATE.Data2 != 0)
		{
			jtf_art_act.setBackground(new Color(187,187,255));	
			jtf_art_plan.setBackground(new Color(187,187,255));
		}
		else
		{
			jtf_art_act.setBackground(new Color(255,255,255));	
			jtf_art_plan.setBackground(new Color(255,255,255));
		}
		jtf_art_plan.setText(user.dateFormat(this.job.job_Record.RTOPRNDATE.Data0));

		jtf_proof_act.setText(user.dateFormat(this.job.job_Record.PROOFDATE.Data0));
		if(this.job.job_Record.XPROOFDATE.Data2 != 0)
		{
			jtf_proof_act.setBackground(new Color(187,187,255));
			jtf_proof_plan.setBackground(new Color(187,187,255));
		}
		else
		{
			jtf_proof_act.setBackground(new Color(255,255,255));
			jtf_proof_plan.setBackground(new Color(255,255,255));
		}
		jtf_proof_plan.setText(user.dateFormat(this.job.job_Record.RPROOFDATE.Data0));
		
		jtf_delvy_act.setText(user.dateFormat(this.job.job_Record.DUEDATE.Data0));
		if(this.job.job_Record.XDUEDATE.Data2 != 0)
		{
			jtf_delvy_act.setBackground(new Color(187,187,255));
			jtf_delvy_plan.setBackground(new Color(187,187,255));
		}
		else
		{
			jtf_delvy_act.setBackground(new Color(255,255,255));
			jtf_delvy_plan.setBackground(new Color(255,255,255));
		}
		jtf_delvy_plan.setText(user.dateFormat(this.job.job_Record.RDUEDATE.Data0));
		
		// Each price field is given the job before its value is set.
		jtf_budget_act.setjob(this.job);
		jtf_budget_act.setValue(this.job.job_Record.FINALPRICE.Data0);
		jtf_budget_plan.setjob(this.job);
		jtf_budget_plan.setValue(this.job.job_Record.PBUDGET.Data0);

		// The index set here equals the stored rating, so the listener that fires returns without
		// a dialog.
		jComboBox_rate.setSelectedIndex(this.job.job_Record.SUPRATE.Data2);

		jTextArea_comment.setText(this.job.job_Record.SUPNOTE.Data0);
		// Moves the caret to the start so the comment is shown from its first line and not
		// scrolled to the end.
		jTextArea_comment.setCaretPosition(0);
		
		// 32000 marks a variance that cannot be computed (no plan date)
		int act_pln;
		int prf_pln;
		int due_pln;
		long J1 = 0;
		// Each row pairs the two cvtplanactdays indexes (0,1), (2,3) and (4,5). If the first value
		// is 100 and the second is 103, the variance is 3. A first value of 0 yields 32000.
		J1 = job.cvtplanactdays(0);
		if(J1 != 0)	
			act_pln = (int)(job.cvtplanactdays(1) - J1);
		else
			act_pln = (int)32000;
		J1 = job.cvtplanactdays(2);
		if(J1 != 0)	
			prf_pln = (int)(job.cvtplanactdays(3) - J1);
		else
			prf_pln = (int)32000;
		J1 = job.cvtplanactdays(4);
		if(J1 != 0)	
			due_pln = (int)(job.cvtplanactdays(5) - J1);
		else
			due_pln = (int)32000;


		jlabel_var_ADD.setText(Print_Bid_Report.fmtDateVarLong(act_pln));
		jlabel_var_PDD.setText(Print_Bid_Report.fmtDateVarLong(prf_pln));
		jlabel_var_DDD.setText(Print_Bid_Report.fmtDateVarLong(due_pln));
		
		// Always shows two decimals, using the default locale grouping. For example, a plan of
		// 1500.0 and an actual of 1234.5 give 265.50.
		NumberFormat amtf = NumberFormat.getInstance();
		amtf.setMaximumFractionDigits(2);
		amtf.setMinimumFractionDigits(2);
		jlabel_var_BGT.setText(amtf.format(jtf_budget_plan.getValue() - jtf_budget_act.getValue()));	
	}	
	
	/**
	 * Writes back only the plan dates and not the actual dates, converting each through
	 * dateEuro2US. It needs setjob to have run first, since it dereferences job.
	 */
	protected void savejob( ) 
	{
		job.job_Record.RTOPRNDATE.Data0 = user.dateEuro2US(jtf_art_plan.getText());
		job.job_Record.RPROOFDATE.Data0 = user.dateEuro2US(jtf_proof_plan.getText());
		job.job_Record.RDUEDATE.Data0 = user.dateEuro2US(jtf_delvy_plan.getText());
		// Concatenating the double gives text such as "1500.0" for 1500.
		job.job_Record.PBUDGET.Data0 = (new String()+jtf_budget_plan.getValue());
		job.job_Record.FINALPRICE.Data0 = (new String()+jtf_budget_act.getValue());
		// No selection (-1) is stored as 0, the same value the rating listener treats as unrated.
		// Any other index is stored as a byte.
		int index = jComboBox_rate.getSelectedIndex();
		if(index == -1)
			job.job_Record.SUPRATE.Data2 = 0;
		else
			job.job_Record.SUPRATE.Data2 = (byte)index;

		job.job_Record.SUPNOTE.Data0 = jTextArea_comment.getText();
  }
}
