/*
 * Ties table regras_n660 to the rule type, which reads its chave column and passes other columns
 * upward.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "regras_n660". */
@Tabela(nome = "regras_n660")
public class ItemTabelaDinamicaN660Regras extends ItemTabelaDinamicaRegras {

	private static final long serialVersionUID = 1L;
}
