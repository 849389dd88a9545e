package brilato.ase;

/**
 * The text form of the scripting items: a header line with the kind of the item and a name, then
 * a body. Example: a snippet of the repository R1 is <code>snippet R1</code> followed by its code.
 */
final class TextForm {

	private TextForm() {
	}

	/**
	 * Reads the text form of an item.
	 * @param kind - Expected kind.
	 * @param text - Text form.
	 * @return the name of the header and the body.
	 * @throws IllegalArgumentException if the text is not of that kind.
	 */
	static String[] read(String kind, String text) {
		String[] parts = text.split("\\R", 2);
		String header = kind + " ";
		if (!parts[0].startsWith(header) || parts[0].length() == header.length()) {
			throw new IllegalArgumentException(parts[0]);
		}
		return new String[] { parts[0].substring(header.length()).trim(), parts.length > 1 ? parts[1] : "" };
	}

	/**
	 * Writes the text form of an item.
	 * @param kind - Kind.
	 * @param name - Name of the header.
	 * @param body - Body.
	 * @return text form.
	 */
	static String write(String kind, String name, String body) {
		return kind + " " + name + "\n" + body;
	}
}
