/*
 * Ties table regras_u180 to the rule type, which reads its chave column and passes other columns
 * upward.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "regras_u180". */
@Tabela(nome = "regras_u180")
public class ItemTabelaDinamicaU180Regras extends ItemTabelaDinamicaRegras {

	private static final long serialVersionUID = 1L;
}
