/*
 * Binds ItemTabela entries to the versao_leiaute table through the Tabela annotation, adding no
 * behaviour of its own.
 */
package br.gov.tordetra.sped.contabilpva.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

@Tabela(nome = "versao_leiaute")
public class ItemTabelaVersaoLeiaute extends ItemTabela {

	private static final long serialVersionUID = 1L;

}
