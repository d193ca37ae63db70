/*
 * Tests JCalendar by itself and as the date picker behind the job master's bids due button.
 * clickDay drives a day button as a mouse does, firing its action and then a click event. The
 * first test checks that the picked day reaches the text field in the user's date format. The
 * second records property changes: setting an unchanged calendar fires nothing, and a month change
 * fires "calendar". Clicking a day fires "calendar" and then "calfinal".
 */
package valnolia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class JCalendarTest {

	/** Clicks a day of the month grid the way the mouse does: the button's action, then the click. */
	static void clickDay(JCalendar cal, int day) {
		// Only a visible button counts, so a hidden button carrying the same number is never
		// clicked.
		for (JButton b : cal.dayChooser.days) {
			if (b.isVisible() && b.getText().equals(Integer.toString(day))) {
				b.doClick();
				b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
				return;
			}
		}
	}

	@Test
	void pickedDayLandsInTheJobsBidsDueField() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			Job_Record_Master_Dialog jrmd = new Job_Record_Master_Dialog(new JFrame(), false);
			Data_User_Settings user = Data_User_Settings.get_Pointer();
			jrmd.bids_Due.setText(user.dateFormat("3/14/24"));
			jrmd.jButton_NEEDQDATE.doClick();
			clickDay(jrmd.NQDcal, 20);
			assertEquals(user.dateFormat("3/20/24"), jrmd.bids_Due.getText());
		});
	}

	@Test
	void monthChangeFiresCalendarButSameValueFiresNothing() {
		JCalendar cal = new JCalendar();
		List<String> events = new ArrayList<>();
		cal.addPropertyChangeListener(e -> {
			if (e.getPropertyName().startsWith("cal")) {
				events.add(e.getPropertyName());
				// The listener feeds each value back through setCalendar; the expected lists show
				// that this echo adds no event.
				cal.setCalendar((Calendar) e.getNewValue());
			}
		});
		Calendar c = cal.getCalendar();
		c.set(2024, Calendar.JANUARY, 31);
		cal.setCalendar(c);
		assertEquals(List.of(), events);
		cal.monthChooser.comboBox.setSelectedIndex(Calendar.FEBRUARY);
		assertEquals(List.of("calendar"), events);
		// January 31 moved to February 2024 is expected to land on the 29th, that month's last day
		// in a leap year.
		assertEquals(29, cal.getCalendar().get(Calendar.DAY_OF_MONTH));
		clickDay(cal, 3);
		assertEquals(List.of("calendar", "calendar", "calfinal"), events);
	}
}
