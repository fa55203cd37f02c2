package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Conta padrão da parte B do e-Lalur/e-Lacs e o tributo (I IRPJ, C CSLL). */
@Tabela(nome = "parte_b_padrao")
public class ItemTabelaParteBPadrao extends ItemTabela {

	private static final long serialVersionUID = 1L;

	@Campo(nome = "tributo", tipo = EnumTiposDeCampo.VARCHAR)
	private String tributo;

	public ItemTabelaParteBPadrao() {
	}

	public String getTributo() {
		return tributo;
	}

	public void setTributo(String tributo) {
		this.tributo = tributo;
	}

	/** As colunas próprias (tributo) vão para os seus campos; as demais, para outros campos. */
	@Override
	public void setOutroCampo(String id, Object valor) {
		// The text form is used only by the matching case.
		String texto = comoTexto(valor);
		switch (nomeColuna(id)) {
		case "tributo":
			this.tributo = texto;
			break;
		default:
			// Every column except tributo reaches the superclass with the original valor, not the
			// converted text.
			super.setOutroCampo(id, valor);
		}
	}
}
