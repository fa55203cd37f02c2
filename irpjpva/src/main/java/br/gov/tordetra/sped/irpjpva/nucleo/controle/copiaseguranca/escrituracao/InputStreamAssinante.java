package br.gov.tordetra.sped.irpjpva.nucleo.controle.copiaseguranca.escrituracao;

import br.gov.tordetra.comum.dominio.entidade.Assinante;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorPaginas;

/**
 * Realiza a leitura dos assinantes, utilizando o {@code IIteradorPaginas} e
 * os convertendo em um fluxo.
 */
public class InputStreamAssinante extends InputStreamAbstrato<Assinante> {

	/**
	 * Only passes the iterator to the base class, which turns assinante rows into # separated
	 * lines.
	 */
	public InputStreamAssinante(IIteradorPaginas<Assinante> assinates) {
		super(assinates);
	}

}
