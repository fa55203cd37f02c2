package br.gov.tordetra.comum.util;

/** Cronômetro simples em milissegundos. */
public class Stopwatch {

	private long inicio;

	private long fim;

	private boolean rodando;

	public void start() {
		// Wall-clock time, so a change of the system clock while running alters the result.
		inicio = System.currentTimeMillis();
		rodando = true;
	}

	public void stop() {
		fim = System.currentTimeMillis();
		rodando = false;
	}

	/** Tempo decorrido desde start(), até stop() ou até agora se ainda rodando. */
	public long elapsedTimeMillis() {
		return (rodando ? System.currentTimeMillis() : fim) - inicio;
	}
}
