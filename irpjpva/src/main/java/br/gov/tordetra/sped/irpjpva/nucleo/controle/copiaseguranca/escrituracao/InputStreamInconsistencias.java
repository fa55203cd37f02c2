package br.gov.tordetra.sped.irpjpva.nucleo.controle.copiaseguranca.escrituracao;

import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorPaginas;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

/**
 * Realiza a leitura das inconsistências, utilizando o {@code IIteradorPaginas} e
 * as convertendo em um fluxo.
 */
public class InputStreamInconsistencias extends InputStreamAbstrato<Inconsistencia> {

	/**
	 * Only passes the iterator to the base class, which turns inconsistency rows into # separated
	 * lines.
	 */
	public InputStreamInconsistencias(IIteradorPaginas<Inconsistencia> inconsistencias) {
		super(inconsistencias);
	}

}
