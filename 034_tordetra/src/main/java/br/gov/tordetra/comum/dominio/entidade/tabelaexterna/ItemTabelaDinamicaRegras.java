package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;

/** Regra de validação de uma tabela dinâmica: chave (código da linha), campo, tipo, fórmula e mensagem. */
public class ItemTabelaDinamicaRegras extends ItemTabela {

	private static final long serialVersionUID = 1L;

	@Campo(nome = "chave", tipo = EnumTiposDeCampo.VARCHAR)
	private String chave;
	@Campo(nome = "campo", tipo = EnumTiposDeCampo.VARCHAR)
	private String campo;
	@Campo(nome = "tipo", tipo = EnumTiposDeCampo.VARCHAR)
	private String tipo;
	@Campo(nome = "formula", tipo = EnumTiposDeCampo.VARCHAR)
	private String formula;
	@Campo(nome = "mensagem", tipo = EnumTiposDeCampo.VARCHAR)
	private String mensagem;

	public ItemTabelaDinamicaRegras() {
	}

	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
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

	/** As colunas próprias (chave, campo, tipo, formula, mensagem) vão para os seus campos; as demais, para outros campos. */
	@Override
	public void setOutroCampo(String id, Object valor) {
		String texto = valor == null ? null : String.valueOf(valor);
		switch (id == null ? "" : id.toLowerCase()) {
		case "chave":
			this.chave = texto;
			break;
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
			super.setOutroCampo(id, valor);
		}
	}
}
