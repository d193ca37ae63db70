package valnolia;

import java.awt.Dialog;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Shows a file's text: setFileName names the file, and setVisible(true) reads it and shows it in a
 * text dialog, titled with the file name.
 */
public class Util_File_Show {

	String fileName = "";

	public void setFileName(String name) {
		fileName = name;
	}

	public void setVisible(boolean show) {
		if (!show)
			return;
		String text;
		try {
			text = new String(Files.readAllBytes(Paths.get(fileName)));
		} catch (IOException e) {
			text = "Unable to read " + fileName + "\n" + e;
		}
		Util_TextAreaDialog tad = new Util_TextAreaDialog((Dialog) null, false);
		tad.setTitle(fileName);
		tad.setText(text);
		tad.setVisible(true);
	}
}
