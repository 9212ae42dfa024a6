/*
 * Reads a file inside a privileged action, either as raw bytes (mode 1) or as text (mode 0), keeps
 * the result in fields and also returns it from run. On a missing file or a read error, it prints
 * the exception and writes a status code into the first byte of contentBytes.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.PrivilegedAction;

class FileLoader implements PrivilegedAction
{
	private File file;
	private String content;
	/**
	 * Starts as one byte so the error handlers have a slot 0 to write a status into, even when no
	 * read ever allocated a bigger array.
	 */
	private byte[] contentBytes = new byte[1];
	private byte mode = 0;

	public FileLoader(File file)
	{
		this.file = file;

	}

	public FileLoader(File file, byte mode)
	{
		this.file = file;
		this.mode = mode;

	}

	public Object run()
	{
		String line;
		content = "";

		try
		{
			if (mode == 1)
			{
				long len = file.length();
				FileInputStream fr = new FileInputStream(file);
				contentBytes = new byte[(int) len];
				fr.read(contentBytes);
				fr.close();
			} else
			{// load a String
				// readLine drops line terminators, so lines are joined with no separator: "a\nb"
				// becomes "ab".
				BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
					while ((line = in.readLine()) != null)
					{
						content += line;
					}
					in.close();
				}

		} catch (FileNotFoundException fnfe)
		{
			System.out.println(xorChars("") + fnfe);
			contentBytes[0] = (byte) AppSettings.statusFileNotFound;

		} catch (IOException ioe)
		{
			System.out.println(xorChars("") + ioe);
			contentBytes[0] = (byte) AppSettings.statusIoError;

		}

		// Mode 0 returns the text and any other mode returns the byte array.
		if (mode == 0)
		{
			return content;
		} else
		{
			return contentBytes;
		}
	}// end run

	public String getContent()
	{
		return content;
	}

	public byte[] getContentBytes()
	{
		return contentBytes;
	}

	// decodes an obfuscated string literal with a repeating five-value XOR key
	private static String xorChars(String in)
	{
		char[] ch = in.toCharArray();
		int ln = ch.length;
		int i = 0;
		while (i < ln)
		{
			int key;
			// The key repeats every five characters: index 7 gives 7 % 5 = 2, so key 27.
			switch (i % 5)
			{
				case 0:
					key = 84;
					break;
				case 1:
					key = 81;
					break;
				case 2:
					key = 27;
					break;
				case 3:
					key = 33;
					break;
				default:
					key = 35;
					break;
			}
			// XOR with the same key twice gives back the original character.
			ch[i] = (char) (ch[i] ^ key);
			i++;
		}
		return new String(ch);
	}

}
