package br.gov.tordetra.sped.piscofinspva.dominio.entidade.mensagensusuario;

import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

/** Uma mensagem aos usuários (código e texto do item da tabela) e se já foi lida. */
public class MensagemUsuario {

	private final IItemDataSourceComValidade item;
	/**
	 * Mutable so the table can mark the message read in place; the item never changes.
	 */
	private boolean lida;

	public MensagemUsuario(IItemDataSourceComValidade item, boolean lida) {
		this.item = item;
		this.lida = lida;
	}

	public IItemDataSourceComValidade getItem() {
		return item;
	}

	public boolean foiLida() {
		return lida;
	}

	public void setLida(boolean lida) {
		this.lida = lida;
	}
}
