/*
 * Orders Escrituracao objects by the natural ordering of their FormaEscrituracao's ordem value.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.util.transmissao;

import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;

import java.util.Comparator;

public class FormaEscrituracaoComparator implements Comparator<Escrituracao> {

	@Override
	public int compare(Escrituracao e1, Escrituracao e2) {
		// Both arguments need a non-null FormaEscrituracao and ordem, since compareTo is called on
		// them directly.
		return e1.getFormaEscrituracao().getOrdem().compareTo(e2.getFormaEscrituracao().getOrdem());
	}

}
