import java.io.File;
import java.security.AccessController;
import java.security.PrivilegedAction;

final class PlaybackTask implements PrivilegedAction
{
	final RPApplet applet;
	private final String path;
	private final String fileName;
	private final RPApplet appletContext;
	private final boolean withPrefix;

	PlaybackTask(RPApplet applet, String path, String fileName, RPApplet appletContext, boolean withPrefix)
	{
		this.applet = applet;
		this.path = path;
		this.fileName = fileName;
		this.appletContext = appletContext;
		this.withPrefix = withPrefix;
	}

	public Object run()
	{

		String tempPath = path;
		String tempFileName = fileName;
		boolean played;
		int k;
		int len;

		// PLAYBACK the file -->
		if(applet.recorder.isRec())
		{
			applet.STOP_RP(xorChars(""));

		} else
			if(applet.recorder.isPlay())
			{
				applet.STOP_RP(xorChars(""));

			}

		if(AppSettings.playbackEnabled)
		{
			boolean uploading = (applet.activeJob != null || applet.waitingJob != null);

			if(!uploading)
			{
				System.out.println(xorChars(""));

			} else
			{
				return (new Boolean(false));
			}

			// Load the file
			played = false;
			len = 0;
			if(path == null && fileName == null)
			{
				// Get the file location and name from the path chooser
				PathChooser pc = new PathChooser(appletContext, false);
				AccessController.doPrivileged(pc);
				tempPath = pc.getPath();
				tempFileName = pc.getFilename();
			}
			if(tempFileName.equals(""))
			{
				applet.setStatus(AppSettings.statusNoFileName, AppSettings.statusNoFileNameText);
				System.out.println(xorChars(""));
				return (new Boolean(false));
			} else
			{
				k = tempFileName.indexOf(".");
				if(k == -1)
				{
					tempFileName = tempFileName + AppSettings.defaultExtension;
				}
				k = RPApplet.indexOfBadCharacter(applet, tempFileName);
				if(k == -1)
				{
					if(tempPath == null)
					{
						tempPath = (AppSettings.customDir == null) ? AppSettings.defaultDir : AppSettings.customDir;
						System.out.println(xorChars("") + tempPath);

					} else
						if(tempPath.equals(""))
						{
							tempPath = (AppSettings.customDir == null) ? AppSettings.defaultDir : AppSettings.customDir;
							System.out.println(xorChars("") + tempPath);

						} else
							if(tempPath.startsWith("."))
							{
								tempPath = ((AppSettings.customDir == null) ? AppSettings.defaultDir : AppSettings.customDir) + System.getProperty(xorChars("#\u0009;u\u00116\u0005'qM$\u00148b")) + path + System.getProperty(xorChars("#\u0009;u\u00116\u0005'qM$\u00148b"));
								System.out.println(xorChars("") + tempPath);
							} else
							{
								if(tempPath.startsWith("~"))
								{
									tempPath = AppSettings.basePath + ((withPrefix) ? xorChars("") : "") + applet.replaceAll(tempPath, xorChars(";"), "") + System.getProperty(xorChars("#\u0009;u\u00116\u0005'qM$\u00148b"));
								}

								System.out.println(xorChars("") + tempPath);
							}
					File f = new File(tempPath);
					FileCheck fc = new FileCheck(f);
					AccessController.doPrivileged(fc);
					System.out.println(xorChars("") + fc.getValue());
					if(fc.getValue())
					{
						// Load the file
						System.out.println(xorChars("") + tempFileName);
						byte[] message = RPApplet.loadFile(appletContext, tempPath, tempFileName);
						len = message.length;
						if(len == 1)
						{
							System.out.println(xorChars("") + tempPath + "" + tempFileName);
							if(message[0] == (byte) AppSettings.statusFileNotFound)
							{
								applet.setStatus(AppSettings.statusFileNotFound, AppSettings.statusFileNotFoundText);
								System.out.println(xorChars(""));
								return (new Boolean(false));
							} else
								if(message[0] == (byte) AppSettings.statusIoError)
								{
									applet.setStatus(AppSettings.statusIoError, AppSettings.statusIoErrorText);
									System.out.println(xorChars(""));
									return (new Boolean(false));
								} else
								{
									System.out.println(xorChars(""));
									return (new Boolean(false));
								}
						} else
						{

							AppSettings.totalSeconds = 0.008 * message.length / AppSettings.bitRate;
							AppSettings.seconds = (int) AppSettings.totalSeconds % 60;
							AppSettings.minutes = (int) (AppSettings.totalSeconds / 60.0) % 60;
							AppSettings.hours = (int) (AppSettings.totalSeconds / 3600.0);

							applet.recorder.buffer.reset();
							applet.recorder.buffer.write(message, message.length);
							applet.recorder.buffer.setEOF();

							System.out.println(xorChars(""));
							played = applet.PLAYBACK();
							System.out.println(xorChars("") + played);
							return (new Boolean(played));
						}
					} else
					{
						return (new Boolean(false));
					}
				}
			}
			applet.setStatus(AppSettings.statusBadFileName, AppSettings.statusBadFileNameText);
			System.out.println(xorChars(""));
			return (new Boolean(false));
		}

		return (new Boolean(false));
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
			switch (i % 5)
			{
				case 0:
					key = 69;
					break;
				case 1:
					key = 96;
					break;
				case 2:
					key = 87;
					break;
				case 3:
					key = 16;
					break;
				default:
					key = 63;
					break;
			}
			ch[i] = (char) (ch[i] ^ key);
			i++;
		}
		return new String(ch);
	}
}
