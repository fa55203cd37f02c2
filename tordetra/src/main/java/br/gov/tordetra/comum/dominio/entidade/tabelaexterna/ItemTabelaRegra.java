package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;

/**
 * Regra de validação guardada numa tabela externa: campo, tipo, fórmula e mensagem. As subclasses
 * acrescentam a coluna que diz a que a regra se aplica (chave da linha, registro...).
 */
public abstract class ItemTabelaRegra extends ItemTabela {

	private static final long serialVersionUID = 1L;

	@Campo(nome = "campo", tipo = EnumTiposDeCampo.VARCHAR)
	private String campo;
	@Campo(nome = "tipo", tipo = EnumTiposDeCampo.VARCHAR)
	private String tipo;
	@Campo(nome = "formula", tipo = EnumTiposDeCampo.VARCHAR)
	private String formula;
	@Campo(nome = "mensagem", tipo = EnumTiposDeCampo.VARCHAR)
	private String mensagem;

	/**
	 * Protected, so only subclasses are built; each of them adds the column the rule applies to.
	 */
	protected ItemTabelaRegra() {
	}

	public String getCampo() {
		return campo;
	}

	public void setCampo(String campo) {
		this.campo = campo;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	/** As colunas campo, tipo, formula e mensagem vão para os seus campos; as demais, para outros campos. */
	@Override
	public void setOutroCampo(String id, Object valor) {
		// Subclasses handle their own column first and call this method for the rest.
		String texto = comoTexto(valor);
		switch (nomeColuna(id)) {
		case "campo":
			this.campo = texto;
			break;
		case "tipo":
			this.tipo = texto;
			break;
		case "formula":
			this.formula = texto;
			break;
		case "mensagem":
			this.mensagem = texto;
			break;
		default:
			// Columns not matched here pass on unconverted, with the original valor.
			super.setOutroCampo(id, valor);
		}
	}
}
