/*
 * Appends time-stamped lines and stack traces to visualizador.log in a given folder, through one
 * shared instance. getInstance swaps that instance when the requested folder differs from the
 * current log file's parent. Each log call opens the file in append mode, writes and closes it, so
 * no file stays open between calls.
 */
package br.gov.tordetra.sped.nfe.visualizador.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Registro do visualizador: acrescenta linhas datadas ao arquivo visualizador.log da pasta dada.
 */
public class FileLogger {

	private static FileLogger unicaInstancia;
	private File arquivo;

	private FileLogger(String pasta) {
		File dir = new File(pasta);
		// The result is ignored; if the folder cannot be created, opening the file fails and log
		// falls back to standard error.
		Arquivos.checkDir(dir);
		this.arquivo = new File(dir, "visualizador.log");
	}

	/**
	 * Uma instância por pasta: outra pasta (preferência alterada) troca a instância.
	 */
	public static synchronized FileLogger getInstance(String pasta) {
		// File.equals compares path strings, so a relative and an absolute spelling of the same
		// folder count as different and create a new instance.
		if (unicaInstancia == null || !unicaInstancia.arquivo.getParentFile().equals(new File(pasta))) {
			unicaInstancia = new FileLogger(pasta);
		}
		return unicaInstancia;
	}

	public synchronized void log(String msg) {
		PrintWriter out = null;
		try {
			out = new PrintWriter(new FileWriter(arquivo, true));
			out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + msg);
		} catch (IOException e) {
			System.err.println(msg);
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	public synchronized void log(Throwable t) {
		PrintWriter out = null;
		try {
			out = new PrintWriter(new FileWriter(arquivo, true));
			out.print(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " ");
			t.printStackTrace(out);
		} catch (IOException e) {
			t.printStackTrace();
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}
}
