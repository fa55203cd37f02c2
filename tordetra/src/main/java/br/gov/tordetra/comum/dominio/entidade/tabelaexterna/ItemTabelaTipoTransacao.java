package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Tipo de transação (importação/exportação) das operações com o exterior. */
@Tabela(nome = "tipo_transacao")
public class ItemTabelaTipoTransacao extends ItemTabela {

	private static final long serialVersionUID = 1L;

	@Campo(nome = "tipo", tipo = EnumTiposDeCampo.VARCHAR)
	private String tipo;

	public ItemTabelaTipoTransacao() {
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	/** As colunas próprias (tipo) vão para os seus campos; as demais, para outros campos. */
	@Override
	public void setOutroCampo(String id, Object valor) {
		// The text form is used only by the tipo case.
		String texto = comoTexto(valor);
		switch (nomeColuna(id)) {
		case "tipo":
			this.tipo = texto;
			break;
		default:
			// Every column except tipo reaches the superclass with the original valor, not the
			// converted text.
			super.setOutroCampo(id, valor);
		}
	}
}
