/*
 * Binds table regras_n620 to the fields and column handling inherited from
 * ItemTabelaDinamicaRegras, adding nothing else.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "regras_n620". */
@Tabela(nome = "regras_n620")
public class ItemTabelaDinamicaN620Regras extends ItemTabelaDinamicaRegras {

	private static final long serialVersionUID = 1L;
}
