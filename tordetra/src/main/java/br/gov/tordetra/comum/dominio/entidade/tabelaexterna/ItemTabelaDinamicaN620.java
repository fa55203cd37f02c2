/*
 * Binds table reg_n620 to the fields and column handling inherited from
 * ItemTabelaDinamicaRegistro, adding nothing else.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "reg_n620". */
@Tabela(nome = "reg_n620")
public class ItemTabelaDinamicaN620 extends ItemTabelaDinamicaRegistro {

	private static final long serialVersionUID = 1L;
}
