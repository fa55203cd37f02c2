/*
 * Ties table regras_p150_r to the rule type, which reads its chave column and passes other columns
 * upward.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "regras_p150_r". */
@Tabela(nome = "regras_p150_r")
public class ItemTabelaDinamicaP150RRegras extends ItemTabelaDinamicaRegras {

	private static final long serialVersionUID = 1L;
}
