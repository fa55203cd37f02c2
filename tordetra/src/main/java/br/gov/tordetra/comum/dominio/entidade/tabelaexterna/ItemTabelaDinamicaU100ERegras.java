/*
 * Ties table regras_u100_e to the rule type, which reads its chave column and passes other columns
 * upward.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "regras_u100_e". */
@Tabela(nome = "regras_u100_e")
public class ItemTabelaDinamicaU100ERegras extends ItemTabelaDinamicaRegras {

	private static final long serialVersionUID = 1L;
}
