/*
 * Runs the COMPATIBILIDADE_CRIAR_TABELA_C130 named query on each bookkeeping database whose master
 * record has descriptor 4004 and descriptor version 1.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.versao.compatibilidade;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.bdembutido.querydinamica.filtro.EnumComparadores;
import br.gov.tordetra.bdembutido.querydinamica.filtro.ParametroFiltro;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.FabricaExcecao;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaFiscalPVA;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

public class CompatibilidadeCriarTabelaC130ParaDescritor4004V1 {

	public CompatibilidadeCriarTabelaC130ParaDescritor4004V1() {
		super();
	}

	public void criarTabelaC130ParaDescritor4004V1() throws ExcecaoBanco {

		try {

			List<ParametroFiltro> filtro = new ArrayList<ParametroFiltro>();
			IDAOGenerico<EscrituracaoFiscal> daoEscrituracao = PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracaoFiscal();
			// The descriptor id and the version are both given as text values compared for
			// equality.
			ParametroFiltro parametroFiltroIdDescritor = new ParametroFiltro("enumXmlDescritorEscrituracao", "4004", EnumComparadores.IGUAL);
			ParametroFiltro parametroFiltroVersaoDescritor = new ParametroFiltro("versaoDoDescritorEscrituracaoUtilizadoValidacao", "1", EnumComparadores.IGUAL);
			filtro.add(parametroFiltroIdDescritor);
			filtro.add(parametroFiltroVersaoDescritor);

			List<EscrituracaoFiscal> escrituracoesComDescritor4004V1 = daoEscrituracao.selecionarObjetosComFiltro(filtro);

			// Nothing here changes the selected records, so every call runs the query again on the
			// same databases. There is no existence check like the one used for the B020 index.
			for ( EscrituracaoFiscal escrituracaoComDescritor4004V1 : escrituracoesComDescritor4004V1 ) {

				IPersistencia persistenciaEscrituracao = PersistenciaFiscalPVA.getSingleton().abrirPersistencia(escrituracaoComDescritor4004V1);
				persistenciaEscrituracao.getRegistroDAO().executarPesquisa("COMPATIBILIDADE_CRIAR_TABELA_C130", null);
				// The persistence of each bookkeeping is opened and closed around the single
				// query.
				persistenciaEscrituracao.fecharPersistencia();
			}

		} catch (ExcecaoAcessoPersistencia e) {
			// The first access failure is rethrown as ExcecaoBanco and stops the remaining
			// bookkeepings.
			throw FabricaExcecao.getExcecaoBanco(e);
		}
	}
}
