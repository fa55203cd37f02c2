package br.gov.tordetra.sped.contabilpva.nucleo.controle.copiaseguranca.escrituracao;

import br.gov.tordetra.sped.contabilpva.dominio.entidade.AssinanteTermo;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorPaginas;

/**
 * Serialises AssinanteTermo rows in the column order LeitorAssinanteTermo reads them.
 */
public class InputStreamAssinanteTermo extends InputStreamAbstrato<AssinanteTermo>{

	public InputStreamAssinanteTermo(IIteradorPaginas<AssinanteTermo> assinantes) {
		super(assinantes);
	}

}
