/*
 * Holds one row of the account-style tables: six text columns on top of whatever ItemTabela
 * already keeps, each with a plain getter and setter. Rows are filled through setOutroCampo, which
 * turns the incoming value into text, normalizes the column name, and stores the text in the
 * matching field. Columns it does not recognize go to the parent unchanged. No table name is set
 * here; each subclass that extends it supplies its own @Tabela.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;

/** Item das tabelas de contas referenciais e dinâmicas de balanço: tipo (S sintética, A analítica), conta superior, nível e natureza. */
public class ItemTabelaContasRef extends ItemTabela {

	private static final long serialVersionUID = 1L;

	@Campo(nome = "tipo", tipo = EnumTiposDeCampo.VARCHAR)
	private String tipo;
	@Campo(nome = "cod_cta_sup", tipo = EnumTiposDeCampo.VARCHAR)
	private String codCtaSup;
	@Campo(nome = "nivel", tipo = EnumTiposDeCampo.VARCHAR)
	private String nivel;
	@Campo(nome = "cod_nat", tipo = EnumTiposDeCampo.VARCHAR)
	private String codNat;
	@Campo(nome = "utilizacao", tipo = EnumTiposDeCampo.VARCHAR)
	private String utilizacao;
	@Campo(nome = "ordem", tipo = EnumTiposDeCampo.VARCHAR)
	private String ordem;

	public ItemTabelaContasRef() {
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getCodCtaSup() {
		return codCtaSup;
	}

	public void setCodCtaSup(String codCtaSup) {
		this.codCtaSup = codCtaSup;
	}

	public String getNivel() {
		return nivel;
	}

	public void setNivel(String nivel) {
		this.nivel = nivel;
	}

	public String getCodNat() {
		return codNat;
	}

	public void setCodNat(String codNat) {
		this.codNat = codNat;
	}

	public String getUtilizacao() {
		return utilizacao;
	}

	public void setUtilizacao(String utilizacao) {
		this.utilizacao = utilizacao;
	}

	public String getOrdem() {
		return ordem;
	}

	public void setOrdem(String ordem) {
		this.ordem = ordem;
	}

	/** As colunas próprias (tipo, cod_cta_sup, nivel, cod_nat, utilizacao, ordem) vão para os seus campos; as demais, para outros campos. */
	@Override
	public void setOutroCampo(String id, Object valor) {
		// The text conversion runs before the switch, so it also runs for columns that end up in
		// the parent, which then receives the raw valor rather than texto.
		String texto = comoTexto(valor);
		switch (nomeColuna(id)) {
		case "tipo":
			this.tipo = texto;
			break;
		case "cod_cta_sup":
		// Both spellings reach the same field, so a column named "cod_cta_sup" or "codctasup"
		// fills codCtaSup alike.
		case "codctasup":
			this.codCtaSup = texto;
			break;
		case "nivel":
			this.nivel = texto;
			break;
		case "cod_nat":
		case "codnat":
			this.codNat = texto;
			break;
		case "utilizacao":
			this.utilizacao = texto;
			break;
		case "ordem":
			this.ordem = texto;
			break;
		default:
			// Any name not matched above, such as "descricao", is delegated with the original
			// object, so the parent's own handling applies.
			super.setOutroCampo(id, valor);
		}
	}
}
