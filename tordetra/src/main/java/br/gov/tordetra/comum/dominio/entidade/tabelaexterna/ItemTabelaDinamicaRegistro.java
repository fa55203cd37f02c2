/*
 * Holds one row of a dynamic registro table as five text columns, each declared through @Campo as
 * VARCHAR. The subclasses in this package add only a table name through @Tabela, so every one of
 * them shares these columns and this routing. Values arrive either through the setters or through
 * setOutroCampo, which turns a named column into text and stores it in the matching field.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;

/** Linha de uma tabela dinâmica de registro da ECF: ordem, tipo (E editável, CA calculada...), formato, linha e fórmula. */
public class ItemTabelaDinamicaRegistro extends ItemTabela {

	private static final long serialVersionUID = 1L;

	@Campo(nome = "ordem", tipo = EnumTiposDeCampo.VARCHAR)
	private String ordem;
	@Campo(nome = "tipo", tipo = EnumTiposDeCampo.VARCHAR)
	private String tipo;
	@Campo(nome = "formato", tipo = EnumTiposDeCampo.VARCHAR)
	private String formato;
	@Campo(nome = "linha_ecf", tipo = EnumTiposDeCampo.VARCHAR)
	private String linhaEcf;
	@Campo(nome = "formula", tipo = EnumTiposDeCampo.VARCHAR)
	private String formula;

	public ItemTabelaDinamicaRegistro() {
	}

	public String getOrdem() {
		return ordem;
	}

	public void setOrdem(String ordem) {
		this.ordem = ordem;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getFormato() {
		return formato;
	}

	public void setFormato(String formato) {
		this.formato = formato;
	}

	public String getLinhaEcf() {
		return linhaEcf;
	}

	public void setLinhaEcf(String linhaEcf) {
		this.linhaEcf = linhaEcf;
	}

	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	/** As colunas próprias (ordem, tipo, formato, linha_ecf, formula) vão para os seus campos; as demais, para outros campos. */
	@Override
	public void setOutroCampo(String id, Object valor) {
		// The value is converted once with comoTexto before the switch, so every matched branch
		// stores the same text form.
		String texto = comoTexto(valor);
		switch (nomeColuna(id)) {
		case "ordem":
			this.ordem = texto;
			break;
		case "tipo":
			this.tipo = texto;
			break;
		case "formato":
			this.formato = texto;
			break;
		// Both spellings land in linhaEcf, so a column id whose name comes back without the
		// underscore still fills the field.
		case "linha_ecf":
		case "linhaecf":
			this.linhaEcf = texto;
			break;
		case "formula":
			this.formula = texto;
			break;
		// Any other name goes to the inherited setOutroCampo untouched, with the original value
		// rather than the converted text; a new column needs its own case here to reach a field of
		// this class.
		default:
			super.setOutroCampo(id, valor);
		}
	}
}
