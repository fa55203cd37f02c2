/*
 * Entity with no fields of its own, mapped by @Tabela to the name reg_nula, taking everything from
 * ItemTabelaContasRef.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaContasRef;

@Tabela(nome = "reg_nula")
public class ItemTabelaDinamicaNulo extends ItemTabelaContasRef {

	private static final long serialVersionUID = 1L;

}
