package br.gov.tordetra.comum.progresso;

import java.io.InputStream;

/** InputStream que sabe quanto já foi lido, em percentual (0 a 100). */
public abstract class InputStreamComProgresso extends InputStream {

	/** Percentual já lido, de 0 a 100. */
	public abstract int obterProgresso();
}
