/*
 * Holds one row of table parte_b_parte_a as three text columns on top of ItemTabela. Each field
 * carries a @Campo mapping and plain accessors. setOutroCampo gives a second way in: it routes the
 * three known column names to these fields and hands every other column, with its original value,
 * to the superclass.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Relação entre lançamento da parte A, conta padrão da parte B e qualificação. */
@Tabela(nome = "parte_b_parte_a")
public class ItemTabelaParteBParteA extends ItemTabela {

	private static final long serialVersionUID = 1L;

	@Campo(nome = "cod_part_a", tipo = EnumTiposDeCampo.VARCHAR)
	private String cod_part_a;
	@Campo(nome = "cod_pb_rfb", tipo = EnumTiposDeCampo.VARCHAR)
	private String cod_pb_rfb;
	@Campo(nome = "cod_qualif", tipo = EnumTiposDeCampo.VARCHAR)
	private String cod_qualif;

	public ItemTabelaParteBParteA() {
	}

	public String getCod_part_a() {
		return cod_part_a;
	}

	public void setCod_part_a(String cod_part_a) {
		this.cod_part_a = cod_part_a;
	}

	public String getCod_pb_rfb() {
		return cod_pb_rfb;
	}

	public void setCod_pb_rfb(String cod_pb_rfb) {
		this.cod_pb_rfb = cod_pb_rfb;
	}

	public String getCod_qualif() {
		return cod_qualif;
	}

	public void setCod_qualif(String cod_qualif) {
		this.cod_qualif = cod_qualif;
	}

	/** As colunas próprias (cod_part_a, cod_pb_rfb, cod_qualif) vão para os seus campos; as demais, para outros campos. */
	@Override
	public void setOutroCampo(String id, Object valor) {
		// The value is turned into text before the column is matched; on the default branch that
		// text goes unused and super receives the raw Object.
		String texto = comoTexto(valor);
		// Only an exact nomeColuna result of cod_part_a, cod_pb_rfb or cod_qualif lands in a
		// field; a null result would throw, as a String switch does.
		switch (nomeColuna(id)) {
		case "cod_part_a":
			this.cod_part_a = texto;
			break;
		case "cod_pb_rfb":
			this.cod_pb_rfb = texto;
			break;
		case "cod_qualif":
			this.cod_qualif = texto;
			break;
		default:
			super.setOutroCampo(id, valor);
		}
	}
}
