/*
 * Ties table regras_s700 to the rule type, which reads its chave column and passes other columns
 * upward.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "regras_s700". */
@Tabela(nome = "regras_s700")
public class ItemTabelaDinamicaS700Regras extends ItemTabelaDinamicaRegras {

	private static final long serialVersionUID = 1L;
}
