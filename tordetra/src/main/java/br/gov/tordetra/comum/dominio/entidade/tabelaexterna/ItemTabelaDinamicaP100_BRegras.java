/*
 * Ties table regras_p100_b to the rule type, which reads its chave column and passes other columns
 * upward.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "regras_p100_b". */
@Tabela(nome = "regras_p100_b")
public class ItemTabelaDinamicaP100_BRegras extends ItemTabelaDinamicaRegras {

	private static final long serialVersionUID = 1L;
}
