package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Alíquota da CSLL por código de atividade. */
@Tabela(nome = "aliquota_csll")
public class ItemTabelaAliquotaCsll extends ItemTabela {

	private static final long serialVersionUID = 1L;

	@Campo(nome = "aliq", tipo = EnumTiposDeCampo.VARCHAR)
	private String aliq;

	public ItemTabelaAliquotaCsll() {
	}

	public String getAliq() {
		return aliq;
	}

	public void setAliq(String aliq) {
		this.aliq = aliq;
	}

	/** As colunas próprias (aliq) vão para os seus campos; as demais, para outros campos. */
	@Override
	public void setOutroCampo(String id, Object valor) {
		// The value is converted once before the switch. An unmatched column is passed on with the
		// original value, not the text.
		String texto = comoTexto(valor);
		switch (nomeColuna(id)) {
		// Only this column is stored in aliq. Every other name falls through to ItemTabela.
		case "aliq":
			this.aliq = texto;
			break;
		default:
			super.setOutroCampo(id, valor);
		}
	}
}
