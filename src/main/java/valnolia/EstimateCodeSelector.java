package valnolia;

import java.awt.Dialog;

/**
 * Document code selector that lists estimates.
 */
public class EstimateCodeSelector extends DocumentCodeSelector {

	/**
	 * Creates a new estimate selector.
	 * @param parent Parent frame to this modal frame.
	 * @param modal Indicator if modal or not.
	 */
	public EstimateCodeSelector(Dialog parent, boolean modal) {
		super(parent, modal);
	}

	public EstimateCodeSelector(Dialog parent, boolean modal, String title) {
		super(parent, modal, title);
	}

        /**
         * Runs the base setup, then replaces the prompt, tooltip and title with estimate wording.
         */
        void initComponents() {
		super.initComponents();
		msg.setText("Select an estimate from the drop list below.");
		jComboBox_Item.setToolTipText("Selects an estimate");
		setTitle("Estimate Account Code Selection");
	}

	String getDocs() {
		// Lists the estimates for clientID.
		return Global.jniext.getEstimates(clientID);
	}

	String getLinePrefix() {return "Estimate Number ";}

}
