/*
 * Ties table regras_n630_b to the rule type, which reads its chave column and passes all other
 * columns upward.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "regras_n630_b". */
@Tabela(nome = "regras_n630_b")
public class ItemTabelaDinamicaN630_B_Regras extends ItemTabelaDinamicaRegras {

	private static final long serialVersionUID = 1L;
}
