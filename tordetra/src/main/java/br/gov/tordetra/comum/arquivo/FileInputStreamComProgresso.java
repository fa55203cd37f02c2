/*
 * Wraps a FileInputStream and counts the bytes consumed through read and skip, so obterProgresso
 * can report how much of the file has been read, measured against the file length taken when the
 * stream was opened.
 */
package br.gov.tordetra.comum.arquivo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import br.gov.tordetra.comum.progresso.InputStreamComProgresso;

/** Leitura de um arquivo que informa o percentual já lido. */
public class FileInputStreamComProgresso extends InputStreamComProgresso {

	private final FileInputStream entrada;

	private final long tamanho;

	private long lidos;

	public FileInputStreamComProgresso(String caminho) throws FileNotFoundException {
		this(new File(caminho));
	}

	public FileInputStreamComProgresso(File arquivo) throws FileNotFoundException {
		this.entrada = new FileInputStream(arquivo);
		this.tamanho = arquivo.length();
	}

	@Override
	public int obterProgresso() {
		// Integer division truncates, the result is capped at 100, and an empty file reports 100;
		// for example, 250 of 1000 bytes read gives 25.
		return tamanho <= 0 ? 100 : (int) Math.min(100, lidos * 100 / tamanho);
	}

	@Override
	public int read() throws IOException {
		int b = entrada.read();
		if (b >= 0) {
			lidos++;
		}
		return b;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		int n = entrada.read(b, off, len);
		if (n > 0) {
			lidos += n;
		}
		return n;
	}

	@Override
	public long skip(long n) throws IOException {
		// skip may move fewer bytes than asked, so only the count it returns advances the counter.
		long pulados = entrada.skip(n);
		lidos += pulados;
		return pulados;
	}

	@Override
	public int available() throws IOException {
		return entrada.available();
	}

	@Override
	public void close() throws IOException {
		entrada.close();
	}
}
