/*
 * Ties table regras_s500 to the rule type, which reads its chave column and passes other columns
 * upward.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "regras_s500". */
@Tabela(nome = "regras_s500")
public class ItemTabelaDinamicaS500Regras extends ItemTabelaDinamicaRegras {

	private static final long serialVersionUID = 1L;
}
