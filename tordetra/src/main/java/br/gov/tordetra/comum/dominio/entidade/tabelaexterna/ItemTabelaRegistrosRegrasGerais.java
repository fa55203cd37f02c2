package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Regra geral de validação de um registro: registro, campo, tipo, fórmula e mensagem. */
@Tabela(nome = "reg_regras_gerais")
public class ItemTabelaRegistrosRegrasGerais extends ItemTabelaRegra {

	private static final long serialVersionUID = 1L;

	/**
	 * This is the column that says which record the rule applies to.
	 */
	@Campo(nome = "registro", tipo = EnumTiposDeCampo.VARCHAR)
	private String registro;

	public ItemTabelaRegistrosRegrasGerais() {
	}

	public String getRegistro() {
		return registro;
	}

	public void setRegistro(String registro) {
		this.registro = registro;
	}

	/** As colunas próprias (registro, campo, tipo, formula, mensagem) vão para os seus campos; as demais, para outros campos. */
	@Override
	public void setOutroCampo(String id, Object valor) {
		// Only registro is handled here.
		if ("registro".equals(nomeColuna(id))) {
			this.registro = comoTexto(valor);
		} else {
			// campo, tipo, formula and mensagem get to their fields through
			// ItemTabelaRegra.setOutroCampo.
			super.setOutroCampo(id, valor);
		}
	}
}
