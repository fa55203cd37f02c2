/*
 * Wraps the tax-benefit table as a shared TabelaExterna. It keeps only the defaults inherited from
 * the superclass: it overrides no filtering, ordering or extra fields and adds only the table
 * identity and data source path.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class TabelaBeneficioFiscal extends TabelaExterna {

    private static TabelaBeneficioFiscal singleton;

    /**
     * Builds the instance once under a class-level lock and returns that same object afterwards.
     * If construction throws, nothing is cached.
     */
    public static synchronized TabelaBeneficioFiscal getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        if (singleton == null) {
            singleton = new TabelaBeneficioFiscal();
        }
        return singleton;
    }

    private TabelaBeneficioFiscal() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        super(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoBeneficioFiscal());
    }

	public String getNomeRecursoDataSource() {
        Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
        return SistemaTabelas.getCaminho(tabela);
    }

	public String getCodigoMensagem() {
		return "MSG_TABELA_BENEFICIO_FISCAL";
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_BENEFICIO_FISCAL;
	}

	/**
	 * The package and table codes must name the same constant as getEnumTabela, or the path lookup
	 * and the enum would point to different tables.
	 */
	public String getCodigoPacote() {
		return EnumTabelasExternas.TABELA_BENEFICIO_FISCAL.getPacote().getCod();
	}

	public String getCodigoTabela() {
		return EnumTabelasExternas.TABELA_BENEFICIO_FISCAL.getCod();
	}
}
