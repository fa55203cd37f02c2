/*
 * Binds table regras_n630_a to the fields and column handling inherited from
 * ItemTabelaDinamicaRegras, adding nothing beyond its serial version.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "regras_n630_a". */
@Tabela(nome = "regras_n630_a")
public class ItemTabelaDinamicaN630_A_Regras extends ItemTabelaDinamicaRegras {

	private static final long serialVersionUID = 1L;
}
