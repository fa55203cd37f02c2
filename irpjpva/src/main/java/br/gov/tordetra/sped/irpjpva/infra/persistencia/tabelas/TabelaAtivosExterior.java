/*
 * Provides the foreign-assets table as one lazily built TabelaExterna, with its DAO supplied by
 * PersistenciaPVA and its codes taken from TABELA_ATIVOS_EXTERIOR. It adds "grupo" as an extra
 * field name and, unlike the CBC and CSLL tables, sets no ordering of its own.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

public class TabelaAtivosExterior extends TabelaExterna {

    private static TabelaAtivosExterior singleton;

    /**
     * Synchronized lazy creation. A constructor failure leaves the field null, so a later call
     * retries.
     */
    public static synchronized TabelaAtivosExterior getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaAtivosExterior();
		}
		return singleton;
	}

    private TabelaAtivosExterior() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        super(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoAtivosExterior());
	}

	/**
	 * Resolves the path from the package and table codes of the same enum constant that
	 * getEnumTabela returns.
	 */
	public String getNomeRecursoDataSource() {
        Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
        return SistemaTabelas.getCaminho(tabela);
    }

	public String getCodigoMensagem() {
		return "MSG_TABELA_ATIVOS_EXTERIOR";
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_ATIVOS_EXTERIOR;
	}

	public String getCodigoPacote() {
		return EnumTabelasExternas.TABELA_ATIVOS_EXTERIOR.getPacote().getCod();
	}

	public String getCodigoTabela() {
		return EnumTabelasExternas.TABELA_ATIVOS_EXTERIOR.getCod();
	}

	@Override
	public List<String> getNomesOutrosCampos() {
		// A fresh one-element list on every call, so changes made by a caller are never shared.
		List<String> campos = new ArrayList<String>();
		campos.add("grupo");
		return campos;
	}
}
