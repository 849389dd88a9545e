package brilato.ase;

/**
 * What the scripting items share: a file, and a text form ({@link #toString()}) made of a header
 * line, with the kind of the item and a name, and then a body. Example: a snippet of the
 * repository R1 is <code>snippet R1</code> followed by its code.
 */
abstract class Item {

	/**
	 * Kind of the item, the first word of its text form.
	 */
	private final String kind;

	/**
	 * File of the item.
	 */
	private String file;

	/**
	 * Name in the header: the name of a category, or the name of the category (module) that a
	 * script (module binding) belongs to.
	 */
	String name;

	/**
	 * Body: the code of a script, the content of a module binding.
	 */
	private final String body;

	/**
	 * Reads the text form of an item.
	 * @param kind - Expected kind.
	 * @param text - Text form.
	 * @throws IllegalArgumentException if the text is not of that kind.
	 */
	Item(String kind, String text) {
		String[] parts = text.split("\\R", 2);
		String header = kind + " ";
		if (!parts[0].startsWith(header) || parts[0].length() == header.length()) {
			throw new IllegalArgumentException(parts[0]);
		}
		this.kind = kind;
		name = parts[0].substring(header.length()).trim();
		body = parts.length > 1 ? parts[1] : "";
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	@Override
	public String toString() {
		return kind + " " + name + "\n" + body;
	}
}
