package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Código de retenção na fonte e o órgão que retém. */
@Tabela(nome = "retencao_fonte")
public class ItemTabelaRetencaoFonte extends ItemTabela {

	private static final long serialVersionUID = 1L;

	@Campo(nome = "orgao", tipo = EnumTiposDeCampo.VARCHAR)
	private String orgao;

	public ItemTabelaRetencaoFonte() {
	}

	public String getOrgao() {
		return orgao;
	}

	public void setOrgao(String orgao) {
		this.orgao = orgao;
	}

	/** As colunas próprias (orgao) vão para os seus campos; as demais, para outros campos. */
	@Override
	public void setOutroCampo(String id, Object valor) {
		// The text form is used only by the orgao case.
		String texto = comoTexto(valor);
		switch (nomeColuna(id)) {
		case "orgao":
			this.orgao = texto;
			break;
		default:
			// Every column except orgao reaches the superclass with the original valor, not the
			// converted text.
			super.setOutroCampo(id, valor);
		}
	}
}
