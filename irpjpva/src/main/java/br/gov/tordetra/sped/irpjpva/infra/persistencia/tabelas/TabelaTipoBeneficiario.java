/*
 * Serves the TABELA_TIPO_BENEFICIARIO external table as one lazily created instance using the DAO
 * from PersistenciaPVA's table factory. Package and table codes come from the enum entry, and
 * SistemaTabelas maps them to the table file path.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class TabelaTipoBeneficiario extends TabelaExterna {

	private static TabelaTipoBeneficiario singleton;

	/**
	 * Synchronized so only one instance exists; the first call builds it and may throw.
	 */
	public static synchronized TabelaTipoBeneficiario getSingleton()
			throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaTipoBeneficiario();
		}
		return singleton;
	}

	private TabelaTipoBeneficiario() throws ExcecaoLeituraTabelaExterna,
			ExcecaoAcessoPersistencia {
		super(PersistenciaPVA.getSingleton().getFabricaDaoTabelas()
				.getDaoTipoBeneficiario());
	}

	/**
	 * Looks the table up by the enum's package and table codes and returns the path SistemaTabelas
	 * gives for it.
	 */
	public String getNomeRecursoDataSource() {
		Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
		return SistemaTabelas.getCaminho(tabela);
	}

	public String getCodigoMensagem() {
		return "MSG_TABELA_TIPO_BENEFICIARIO";
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_TIPO_BENEFICIARIO;
	}

	public String getCodigoPacote() {
		return EnumTabelasExternas.TABELA_TIPO_BENEFICIARIO.getPacote().getCod();
	}

	public String getCodigoTabela() {
		return EnumTabelasExternas.TABELA_TIPO_BENEFICIARIO.getCod();
	}

}
