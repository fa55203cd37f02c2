/*
 * Ties table regras_n630_c to the rule type, which reads its chave column and passes all other
 * columns upward.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "regras_n630_c". */
@Tabela(nome = "regras_n630_c")
public class ItemTabelaDinamicaN630_C_Regras extends ItemTabelaDinamicaRegras {

	private static final long serialVersionUID = 1L;
}
