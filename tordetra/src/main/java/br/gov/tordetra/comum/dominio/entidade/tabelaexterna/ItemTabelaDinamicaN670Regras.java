/*
 * Ties table regras_n670 to the rule type, which reads its chave column and passes other columns
 * upward.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "regras_n670". */
@Tabela(nome = "regras_n670")
public class ItemTabelaDinamicaN670Regras extends ItemTabelaDinamicaRegras {

	private static final long serialVersionUID = 1L;
}
