/*
 * Ties table reg_u100_d to ItemTabelaContasRef through @Tabela, declaring no columns beyond those
 * it inherits here.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "reg_u100_d". */
@Tabela(nome = "reg_u100_d")
public class ItemTabelaDinamicaU100D extends ItemTabelaContasRef {

	private static final long serialVersionUID = 1L;
}
