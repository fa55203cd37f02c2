/*
 * Provides one shared table of federative units whose item descriptions are matched against a
 * sigla, built lazily over the DAO from the table DAO factory of PersistenciaPVA. Lookup by sigla
 * scans the inherited item list for a case-insensitive match on description. It identifies itself
 * by TABELA_UF_CODIGO_SIGLA and does not override getNomeRecursoDataSource.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class TabelaUfCodigoSigla extends TabelaExterna {

	private static TabelaUfCodigoSigla singleton;

	/**
	 * Synchronized lazy creation; a constructor exception leaves singleton null for the next call.
	 */
	public synchronized static TabelaUfCodigoSigla getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaUfCodigoSigla();
		}
		return singleton;
	}
	
	private TabelaUfCodigoSigla() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		super(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoUfCodigoSigla());
	}
	
	public String getCodigoMensagem() {
		return "MSG_EXISTE_UF";
	}

	/**
	 * Recupera o item cuja descrição corresponde à sigla informada, sem diferenciar maiúsculas de minúsculas.
	 * Retorna null se nenhum item corresponder.
	 */
	public IItemDataSourceComValidade getItemPelaSigla(String sigla) throws ExcecaoAcessoPersistencia {
		IItemDataSourceComValidade retorno = null;
		for (IItemDataSourceComValidade item : getListaItens()) {
			// Since sigla is the argument, a null sigla never matches; the loop stops at the first
			// hit, so for "sp" the first item whose description is SP or sp is returned.
			if (item.getDescricao().equalsIgnoreCase(sigla)) {
				retorno = item;
				break;
			}
		}
		return retorno;
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_UF_CODIGO_SIGLA;
	}

	public String getCodigoPacote() {
		return EnumTabelasExternas.TABELA_UF_CODIGO_SIGLA.getPacote().getCod();
	}

	public String getCodigoTabela() {
		return EnumTabelasExternas.TABELA_UF_CODIGO_SIGLA.getCod();
	}
}
