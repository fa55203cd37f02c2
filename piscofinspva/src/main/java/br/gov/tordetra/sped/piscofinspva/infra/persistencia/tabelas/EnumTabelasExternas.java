package br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas;

import br.gov.tordetra.sped.piscofinspva.infra.excecao.FabricaExcecao;

import java.lang.reflect.InvocationTargetException;

/** As tabelas externas do programa, pelo código de tipo usado na atualização de tabelas. */
public enum EnumTabelasExternas {
	/**
	 * Each constant is named after its table class. Codes must be unique, since getTabelaExterna
	 * returns the first match.
	 */
	TabelaMunicipios("SPEDPISCOFINS_MUNICIPIOS", TabelaMunicipios.class),
	TabelaUfSiglaNome("SPEDPISCOFINS_UF", TabelaUfSiglaNome.class),
	TabelaUfCodigoSigla("SPEDPISCOFINS_UF_CODIGO", TabelaUfCodigoSigla.class),
	TabelaCfop("SPEDPISCOFINS_CFOP", TabelaCfop.class),
	TabelaTipoCredito("SPEDPISCOFINS_TIPO_CREDITO", TabelaTipoCredito.class),
	TabelaBaseCalculoCredito("SPEDPISCOFINS_BASE_CALCULO_CREDITO", TabelaBaseCalculoCredito.class),
	TabelaCstI100("SPEDPISCOFINS_CST_I100", TabelaCstI100.class),
	TabelaReceitasDeducoes("SPEDPISCOFINS_RECEITAS_DEDUCOES", TabelaReceitasDeducoes.class),
	TabelaReceitasDeducoesAnalitica("SPEDPISCOFINS_RECEITAS_DEDUCOES_ANALITICA", TabelaReceitasDeducoesAnalitica.class),
	TabelaVersaoLeiaute("SPEDPISCOFINS_VERSAO_LEIAUTE", TabelaVersaoLeiaute.class),
	TabelaMensagensUsuario("SPEDPISCOFINS_MENSAGENS_USUARIO", TabelaMensagensUsuario.class);

	/** Pacote do servidor de tabelas com as tabelas do programa. */
	public static final String PACOTE = "SPEDPISCOFINS";

	private final String codigo;
	private final Class<? extends TabelaExterna> classeTabela;

	private EnumTabelasExternas(String codigo, Class<? extends TabelaExterna> classeTabela) {
		this.codigo = codigo;
		this.classeTabela = classeTabela;
	}

	public String getCodigo() {
		return codigo;
	}

	/** A instância única da tabela do código de tipo dado; null se o código não é de tabela do programa. */
	public static TabelaExterna getTabelaExterna(String codigoTipo) {
		for (EnumTabelasExternas tabela : values()) {
			if (tabela.codigo.equals(codigoTipo)) {
				try {
					// Each class must declare a public static no-argument getSingleton. invoke
					// gets null as its target because the method is static.
					return (TabelaExterna) tabela.classeTabela.getMethod("getSingleton").invoke(null);
				} catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
					// A failure while loading the table arrives wrapped in
					// InvocationTargetException and becomes a system error. A null or unknown
					// codigoTipo gives null.
					throw FabricaExcecao.getExcecaoErroSistema(e);
				}
			}
		}
		return null;
	}
}
