package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "dinamica_l100_cl300_c". */
@Tabela(nome = "dinamica_l100_cl300_c")
public class ItemTabelaDinamicaL100CL300C extends ItemTabelaContasRef {

	private static final long serialVersionUID = 1L;
}
