/*
 * Copies the input stream to the output stream in 8192-byte chunks, feeding each chunk to a SHA-1
 * digest, and keeps the digest as the result once the input ends. Progress is read from the
 * progress-aware input stream. A stop request only takes effect between chunks. Both streams are
 * closed on every path, and failures are recorded instead of thrown.
 */
package br.gov.tordetra.comum.stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.progresso.AcaoProgressiva;
import br.gov.tordetra.comum.progresso.InputStreamComProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;

/**
 * Copia a entrada para a saída calculando o SHA-1 dos bytes copiados; o resultado é o hash em
 * hexadecimal. Fecha as duas ao final.
 */
public class CopiaStreamComHashAcaoProgressiva extends AcaoProgressiva<InputStream, String> {

	private final InputStreamComProgresso entrada;

	private final OutputStream saida;

	private final MessageDigest md = UtilitarioHash.obterAlgoritmo("SHA-1");

	/**
	 * Volatile so that a call to encerrar from another thread is seen by the loop in run.
	 */
	private volatile boolean encerrado;

	/**
	 * Stays null when the copy fails, because the digest line is skipped.
	 */
	private String hash;

	public CopiaStreamComHashAcaoProgressiva(InputStreamComProgresso entrada, OutputStream saida) {
		this.entrada = entrada;
		this.saida = saida;
	}

	@Override
	public void run() {
		try {
			byte[] buffer = new byte[8192];
			int n;
			// The flag is checked before each read, so a stop leaves the loop without error, and
			// the hash is then taken over only the bytes copied so far.
			while (!encerrado && (n = entrada.read(buffer)) != -1) {
				saida.write(buffer, 0, n);
				md.update(buffer, 0, n);
			}
			hash = UtilitarioHash.formataHash(md.digest());
		} catch (IOException e) {
			registrarExcecao(new ExcecaoAcaoProgressiva("Erro ao copiar Stream.", e));
		} catch (RuntimeException e) {
			registrarExcecao(new ExcecaoAcaoProgressiva(e.getMessage(), e));
		} finally {
			// Each close has its own try, so a failure closing the input still lets the output
			// close.
			try {
				entrada.close();
			} catch (IOException e) {
				registrarExcecao(new ExcecaoAcaoProgressiva("Erro ao copiar Stream.", e));
			}
			try {
				saida.close();
			} catch (IOException e) {
				registrarExcecao(new ExcecaoAcaoProgressiva("Erro ao copiar Stream.", e));
			}
		}
	}

	@Override
	public int getProgresso() {
		return entrada.obterProgresso();
	}

	@Override
	public void encerrar() {
		encerrado = true;
	}

	@Override
	public InputStream getObjetoProcessado() {
		return entrada;
	}

	/** O SHA-1 (hexadecimal) do que foi copiado. */
	@Override
	public String getResultadoProcessamento() {
		return hash;
	}
}
