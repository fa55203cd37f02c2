package br.gov.tordetra.vepxml.persistencia.querydinamica;

import br.gov.tordetra.bdembutido.querydinamica.ordenacao.EnumOrdenacaoConsulta;

/**
 * Critério de ordenação da seleção de registros (campo e sentido). É um
 * bdembutido ParametrosOrdenacao, de modo que o DAO de registros aceita ambos.
 */
public class ParametrosOrdenacao extends br.gov.tordetra.bdembutido.querydinamica.ordenacao.ParametrosOrdenacao {

	public ParametrosOrdenacao(EnumOrdenacao ordenacao, String campo) {
		// Only DESCENDENTE sorts descending. ASCENDENTE and null both sort ascending.
		super(campo, ordenacao == EnumOrdenacao.DESCENDENTE ? EnumOrdenacaoConsulta.DESCENDENTE : EnumOrdenacaoConsulta.ASCENDENTE);
	}
}
