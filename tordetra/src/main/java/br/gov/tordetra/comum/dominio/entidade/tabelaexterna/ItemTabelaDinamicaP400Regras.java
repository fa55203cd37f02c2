/*
 * Ties table regras_p400 to the rule type, which reads its chave column and passes other columns
 * upward.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "regras_p400". */
@Tabela(nome = "regras_p400")
public class ItemTabelaDinamicaP400Regras extends ItemTabelaDinamicaRegras {

	private static final long serialVersionUID = 1L;
}
