/*
 * Ties table regras_t181 to the rule type, which reads its chave column and passes other columns
 * upward.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "regras_t181". */
@Tabela(nome = "regras_t181")
public class ItemTabelaDinamicaT181Regras extends ItemTabelaDinamicaRegras {

	private static final long serialVersionUID = 1L;
}
