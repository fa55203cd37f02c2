package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;

/** Regra de validação de uma tabela dinâmica: chave (código da linha), campo, tipo, fórmula e mensagem. */
public class ItemTabelaDinamicaRegras extends ItemTabelaRegra {

	private static final long serialVersionUID = 1L;

	@Campo(nome = "chave", tipo = EnumTiposDeCampo.VARCHAR)
	private String chave;

	public ItemTabelaDinamicaRegras() {
	}

	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}

	/** As colunas próprias (chave, campo, tipo, formula, mensagem) vão para os seus campos; as demais, para outros campos. */
	@Override
	public void setOutroCampo(String id, Object valor) {
		// Only chave is handled here; campo, tipo, formula, mensagem and any other column pass
		// unchanged to ItemTabelaRegra.
		if ("chave".equals(nomeColuna(id))) {
			// Stored as text whatever the type of the incoming value.
			this.chave = comoTexto(valor);
		} else {
			super.setOutroCampo(id, valor);
		}
	}
}
