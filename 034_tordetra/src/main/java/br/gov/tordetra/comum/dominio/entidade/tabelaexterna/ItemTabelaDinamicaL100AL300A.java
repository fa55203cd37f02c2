package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "dinamica_l100_al300_a". */
@Tabela(nome = "dinamica_l100_al300_a")
public class ItemTabelaDinamicaL100AL300A extends ItemTabelaContasRef {

	private static final long serialVersionUID = 1L;
}
