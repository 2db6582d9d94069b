/*
 * Reads and writes UTF-8 text files. Line lists come from readTextFile, whole-file reads and
 * overwrites use java.nio Files, and saveFile chains createDir, createFile and contentToTxt to
 * store content under a new timestamped name.
 */
package cn.net.belsanor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * 文本文件读写（UTF-8）
 */
public class FileOperation {

	/** 逐行读取，跳过空行 */
	public List<String> readByIO(String path) throws IOException {
		List<String> list = new ArrayList<String>();
		for (String line : readTextFile(new File(path))) {
			// Only zero-length lines are dropped; a line holding only spaces is kept.
			if (!line.isEmpty()) {
				list.add(line);
			}
		}
		return list;
	}

	/** 逐行读取全部行 */
	public List<String> readTextFile(File file) throws IOException {
		List<String> list = new ArrayList<String>();
		// try-with-resources closes the reader even when readLine throws, and readLine strips the
		// line terminators.
		try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
			String line;
			while ((line = br.readLine()) != null) {
				list.add(line);
			}
		}
		return list;
	}

	/** 读取整个文件为字符串 */
	public static String readTxtFile(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/** 创建目录（含上级目录） */
	public static void createDir(String dir) {
		// The boolean result of mkdirs is ignored, so a directory that cannot be created only
		// shows up later, when the file is written.
		new File(dir).mkdirs();
	}

	/** 文件不存在时创建空文件 */
	public static void createFile(File file) throws IOException {
		if (!file.exists()) {
			file.createNewFile();
		}
	}

	/** 把内容写入文件，覆盖原内容 */
	public static void contentToTxt(String path, String content) throws IOException {
		writeTxtFile(content, new File(path));
	}

	/** 把内容写入文件，覆盖原内容 */
	public static void writeTxtFile(String content, File file) throws IOException {
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	/** 在目录下保存 文件名+毫秒时间.txt，同一天多次保存不会互相覆盖 */
	public void saveFile(String dir, String fileName, String content) throws IOException {
		createDir(dir);
		// Example: dir "/a", fileName "log" and a clock reading of 12345 give "/a/log12345.txt";
		// two saves in the same millisecond get the same name.
		String txt = dir + File.separator + fileName + System.currentTimeMillis() + ".txt";
		createFile(new File(txt));
		contentToTxt(txt, content);
	}
}
