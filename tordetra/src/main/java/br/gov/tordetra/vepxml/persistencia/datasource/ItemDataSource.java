package br.gov.tordetra.vepxml.persistencia.datasource;

/** Item simples de lista de valores: código e descrição. */
public class ItemDataSource implements IItemDataSource {

	private String codigo;

	private String descricao;

	public ItemDataSource() {
	}

	@Override
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Override
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/** Exibido nas listas: "código - descrição". */
	@Override
	public String toString() {
		// A null description is shown as "null", for example "AC - null".
		return codigo + " - " + descricao;
	}
}
