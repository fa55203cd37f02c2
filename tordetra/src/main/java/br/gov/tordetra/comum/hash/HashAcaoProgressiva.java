/*
 * Computes the SHA-1 of the first tamanho bytes of a file as a progressive action. run reads the
 * file in 64 KiB blocks, feeding the digest and the lidos counter, which getProgresso turns into a
 * percentage. encerrar sets a flag that stops the loop and leaves the result null; an I/O failure
 * is recorded through registrarExcecao and also leaves it null.
 */
package br.gov.tordetra.comum.hash;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import br.gov.tordetra.comum.progresso.AcaoProgressiva;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;

/** Calcula, com progresso, o SHA-1 dos primeiros "tamanho" bytes de um arquivo. */
public class HashAcaoProgressiva extends AcaoProgressiva<File, byte[]> {

	private final File arquivo;

	private final long tamanho;

	private volatile long lidos;

	private volatile boolean encerrado;

	private byte[] hashArquivo;

	public HashAcaoProgressiva(File arquivo, long tamanho) {
		this.arquivo = arquivo;
		this.tamanho = tamanho;
	}

	public HashAcaoProgressiva(File arquivo, Long tamanho) {
		// A null size means the whole file, using its current length.
		this(arquivo, tamanho == null ? arquivo.length() : tamanho.longValue());
	}

	@Override
	public void run() {
		MessageDigest md = UtilitarioHash.obterAlgoritmo("SHA-1");
		try (InputStream in = new FileInputStream(arquivo)) {
			byte[] buffer = new byte[64 * 1024];
			long restante = tamanho;
			int n;
			// Each read is capped at the bytes still wanted, so nothing past tamanho enters the
			// digest; the loop also stops at end of file or when cancelled.
			while (!encerrado && restante > 0 && (n = in.read(buffer, 0, (int) Math.min(buffer.length, restante))) > 0) {
				md.update(buffer, 0, n);
				restante -= n;
				lidos += n;
			}
			if (!encerrado) {
				hashArquivo = md.digest();
			}
		} catch (IOException e) {
			registrarExcecao(new ExcecaoAcaoProgressiva("Erro ao calcular o hash do arquivo " + arquivo.getName(), e));
		}
	}

	@Override
	public int getProgresso() {
		// Example: tamanho 200000 and lidos 50000 give 25; a zero or negative size reports 100 at
		// once.
		return tamanho <= 0 ? 100 : (int) Math.min(100, lidos * 100 / tamanho);
	}

	@Override
	public void encerrar() {
		encerrado = true;
	}

	@Override
	public File getObjetoProcessado() {
		return arquivo;
	}

	@Override
	public byte[] getResultadoProcessamento() {
		return hashArquivo;
	}

	/** O SHA-1 calculado (null antes do fim ou se encerrado). */
	public byte[] getHashArquivo() {
		return hashArquivo;
	}
}
