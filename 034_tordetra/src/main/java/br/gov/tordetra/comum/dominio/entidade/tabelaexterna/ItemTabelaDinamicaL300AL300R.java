package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "dinamica_l300_al300_r". */
@Tabela(nome = "dinamica_l300_al300_r")
public class ItemTabelaDinamicaL300AL300R extends ItemTabelaContasRef {

	private static final long serialVersionUID = 1L;
}
