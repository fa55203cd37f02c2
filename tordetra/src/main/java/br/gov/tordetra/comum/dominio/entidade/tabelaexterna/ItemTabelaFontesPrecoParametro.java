package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Fonte de preço parâmetro, de exportação (E) ou importação (I). */
@Tabela(nome = "fontes_preco_parametro")
public class ItemTabelaFontesPrecoParametro extends ItemTabela {

	private static final long serialVersionUID = 1L;

	@Campo(nome = "exp_imp", tipo = EnumTiposDeCampo.VARCHAR)
	private String expImp;

	public ItemTabelaFontesPrecoParametro() {
	}

	public String getExpImp() {
		return expImp;
	}

	public void setExpImp(String expImp) {
		this.expImp = expImp;
	}

	/** As colunas próprias (exp_imp) vão para os seus campos; as demais, para outros campos. */
	@Override
	public void setOutroCampo(String id, Object valor) {
		// The value is converted to text before the switch, but the default branch passes the
		// original value on.
		String texto = comoTexto(valor);
		switch (nomeColuna(id)) {
		// Both spellings of the column land in expImp.
		case "exp_imp":
		case "expimp":
			this.expImp = texto;
			break;
		default:
			// Any other column goes to the superclass, so a new own column needs its case above
			// this.
			super.setOutroCampo(id, valor);
		}
	}
}
