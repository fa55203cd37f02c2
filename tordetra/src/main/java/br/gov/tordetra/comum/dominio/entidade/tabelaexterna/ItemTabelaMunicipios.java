package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa de TabelaMunicipios: código, descrição, validade; as demais colunas do arquivo ficam em outros campos. */
@Tabela(nome = "municipios")
public class ItemTabelaMunicipios extends ItemTabela {

	/**
	 * Changing this value makes items serialized with the current value unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Keep this no-argument constructor public; the class declares no other way to build an item.
	 */
	public ItemTabelaMunicipios() {
	}
}
