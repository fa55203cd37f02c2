/*
 * Extends the version 9 report controller with reports for module version 10: four RCPE reports, a
 * DIFAL report, and incoming and outgoing fiscal document reports whose generators depend on the
 * descriptor. inicializarControleGerarRelatorio must run before any gerar method, because it
 * builds every generator from the persistence the base class sets up. Each gerar method writes its
 * title into the shared header/footer parameters and then passes that object to its generator. The
 * incoming and outgoing document methods fall back to the inherited version when no 10004
 * generator was built. The K100 period list is cached in a field that
 * encerrarControleGerarRelatorio and isChangelistaParametroPesquisaK100 reset to null to force a
 * reload.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato010.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.excecao.ExcecaoComumRelatorio;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.IRelatoriosTitulosExibido;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosTitulosExibidoAto002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.RelatorioLogger;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato009.controle.ControleGerarRelatoriosAtoCotepe009;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.EnumRelatoriosTitulosExibidoAto010;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.docsfiscaisentrada.controle.ControleGerarRelatorioDocsFiscaisEntrada10004;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.docsfiscaissaida.controle.ControleGerarRelatorioDocsFiscaisSaida10004;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.rcpe.controle.ControleGerarRelatorioConsumoEspecificoPadrao;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.rcpe.controle.ControleGerarRelatorioMovimentacaoInterna;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.rcpe.controle.ControleGerarRelatorioProducaoEstoque;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.rcpe.controle.ControleGerarRelatorioRespectivoConsumo;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.registroapuracao.icms.difal.controle.ControleGerarRelatorioDIFAL;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Registered as the singleton report service for module version 10 only.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_ATO_COTEPE", versaoInicial = 10, versaoFinal = 10)
@VersaoServico(singleton = true, interfaceServico = IControleGerarRelatorio.class, versao = 1)
public class ControleGerarRelatoriosAtoCotepe010 extends ControleGerarRelatoriosAtoCotepe009 {

	/**
	 * Each gerar method logs its report title at FINE level through this shared logger before
	 * delegating.
	 */
	private static Logger LOGGER =RelatorioLogger.getLogger(ControleGerarRelatoriosAtoCotepe010.class.getName());

	/**
	 * The four RCPE generators are rebuilt on every initialization, whatever the descriptor, each
	 * bound to the persistence of the current escrituração.
	 */
	private ControleGerarRelatorioProducaoEstoque controleGerarRelatorioProducaoEstoque;
	private ControleGerarRelatorioRespectivoConsumo controleGerarRelatorioRespectivoConsumo;
	private ControleGerarRelatorioMovimentacaoInterna controleGerarRelatorioMovimentacaoInterna;
	private ControleGerarRelatorioConsumoEspecificoPadrao controleGerarRelatorioConsumoEspecificoPadrao;
	
	//ADEQUAÇÃO ATO COTEPE 10
	private ControleGerarRelatorioDocsFiscaisSaida10004 controleGerarRelatorioDocsFiscaisSaida10004;
	private ControleGerarRelatorioDocsFiscaisEntrada10004 controleGerarRelatorioDocsFiscaisEntrada10004;
	
	/**
	 * Cached K100 apuração periods; null means the next getPeriodosDeApuracao_K100 call stores a
	 * fresh copy of the query result.
	 */
	private List<ParametroPesquisa> listaParametroPesquisaK100;
	/**
	 * Assigned only in the branch for descriptor id 10004 or higher.
	 */
	private ControleGerarRelatorioDIFAL controleGerarRelatorioDifal;
	
	/**
	 * Calls super first, then empties the caches of this module's titles, because the enum caches
	 * outlive the bookkeeping instance.
	 */
	public void encerrarControleGerarRelatorio() throws ExcecaoBanco {
		super.encerrarControleGerarRelatorio();
		IRelatoriosTitulosExibido[] arrayEnum = EnumRelatoriosTitulosExibidoAto010.values();
		for (int i = 0; i < arrayEnum.length; i++) {
			arrayEnum[i].limparTodosRelatorioCache();
		}
		// Reset here so that a later initialization does not compare against, or return, the
		// previous escrituração's K100 periods.
		listaParametroPesquisaK100 = null;
	}

	/**
	 * Super must run first: getPersistencia() used below is only valid after the base class has
	 * initialized.
	 */
	public void inicializarControleGerarRelatorio(EscrituracaoFiscal escrituracao, PersistenciaEscrituracaoFiscal persistencia) {

		super.inicializarControleGerarRelatorio(escrituracao, persistencia);

		controleGerarRelatorioProducaoEstoque = new ControleGerarRelatorioProducaoEstoque(getPersistencia());
		controleGerarRelatorioMovimentacaoInterna = new ControleGerarRelatorioMovimentacaoInterna(getPersistencia());
		controleGerarRelatorioRespectivoConsumo = new ControleGerarRelatorioRespectivoConsumo(getPersistencia());
		controleGerarRelatorioConsumoEspecificoPadrao = new ControleGerarRelatorioConsumoEspecificoPadrao(getPersistencia());
		
		//ADEQUAÇÃO ATO COTEPE 10
		if (escrituracao.getEnumXmlDescritorEscrituracao().getIdDescritor().intValue() >= 10004) {
			// Descriptor ids of 10004 and above get the dedicated document and DIFAL generators;
			// for example, id 10003 takes the else branch, leaving both document generators null
			// so the document methods fall back to the inherited logic.
			controleGerarRelatorioDocsFiscaisEntrada10004 = new ControleGerarRelatorioDocsFiscaisEntrada10004(getPersistencia(), escrituracao.getDescritor());
			controleGerarRelatorioDocsFiscaisSaida10004 = new ControleGerarRelatorioDocsFiscaisSaida10004(getPersistencia(), escrituracao.getDescritor());
			controleGerarRelatorioDifal = new ControleGerarRelatorioDIFAL(getPersistencia());
		} else {
			// The service is a singleton and may be initialized again for another escrituração, so
			// a generator left from an earlier 10004 file must be dropped here.
			controleGerarRelatorioDocsFiscaisEntrada10004 = null;
			controleGerarRelatorioDocsFiscaisSaida10004 = null;
		}
	}
	
	//ADEQUAÇÃO ATO COTEPE 10
	public IRelatorio gerarRelatorioDocumentosFiscaisSaida(ParametroPesquisa parametroPesquisa, IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
		// A non-null generator is the switch set in initialization that marks a 10004 or later
		// descriptor.
		if (controleGerarRelatorioDocsFiscaisSaida10004 != null) {
			LOGGER.fine(EnumRelatoriosTitulosExibidoAto002.DOCUMENTOS_SAIDA.getTitulo());
			// The title must be set before delegating, because the generator receives this same
			// header/footer object and builds its heading from it.
			getParametroCabecalhoRodape().setTitulo(EnumRelatoriosTitulosExibidoAto002.DOCUMENTOS_SAIDA);
			return controleGerarRelatorioDocsFiscaisSaida10004.gerarRelatorioDocumentosFiscaisSaida(parametroPesquisa, getParametroCabecalhoRodape());
		} else {
			return super.gerarRelatorioDocumentosFiscaisSaida(parametroPesquisa, mostrarProgresso);
		}
	}
	
	//ADEQUAÇÃO ATO COTEPE 10
	public IRelatorio gerarRelatorioDocumentosFiscaisEntrada(ParametroPesquisa parametroPesquisa, IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
		// Same switch as the outgoing-documents method: the inherited report is used unless a
		// 10004 generator was built.
		if (controleGerarRelatorioDocsFiscaisEntrada10004 != null) {
			LOGGER.fine(EnumRelatoriosTitulosExibidoAto002.DOCUMENTOS_ENTRADA.getTitulo());
			getParametroCabecalhoRodape().setTitulo(EnumRelatoriosTitulosExibidoAto002.DOCUMENTOS_ENTRADA);
			return controleGerarRelatorioDocsFiscaisEntrada10004.gerarRelatorioDocumentosFiscaisEntrada(parametroPesquisa, getParametroCabecalhoRodape());
		} else {
			return super.gerarRelatorioDocumentosFiscaisEntrada(parametroPesquisa, mostrarProgresso);
		}
	}

	/**
	 * Requires inicializarControleGerarRelatorio to have run first, otherwise the generator is
	 * null. The same holds for the other RCPE methods below.
	 */
	public IRelatorio gerarRelatorioProducaoEstoque(ParametroPesquisa parametroPesquisa, IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
		LOGGER.fine(EnumRelatoriosTitulosExibidoAto010.PRODUCAOESTOQUE.getTitulo());
		getParametroCabecalhoRodape().setTitulo(EnumRelatoriosTitulosExibidoAto010.PRODUCAOESTOQUE);
		return controleGerarRelatorioProducaoEstoque.gerarRelatorioProducaoEstoque(parametroPesquisa, getParametroCabecalhoRodape());
	}
	
	/**
	 * Requires a prior initialization, like the other RCPE reports, and overwrites the shared
	 * title before generating.
	 */
	public IRelatorio gerarRelatorioMovimentacaoInterna(ParametroPesquisa parametroPesquisa, IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
		LOGGER.fine(EnumRelatoriosTitulosExibidoAto010.MOVIMENTACAOINTERNA.getTitulo());
		getParametroCabecalhoRodape().setTitulo(EnumRelatoriosTitulosExibidoAto010.MOVIMENTACAOINTERNA);
		return controleGerarRelatorioMovimentacaoInterna.gerarRelatorioMovimentacaoInterna(parametroPesquisa, getParametroCabecalhoRodape());
	}
	
	public IRelatorio gerarRelatorioConsumoEspecificoPadrao(ParametroPesquisa parametroPesquisa, IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
		LOGGER.fine(EnumRelatoriosTitulosExibidoAto010.CONSUMOESPECIFICOPADRAO.getTitulo());
		getParametroCabecalhoRodape().setTitulo(EnumRelatoriosTitulosExibidoAto010.CONSUMOESPECIFICOPADRAO);
		return controleGerarRelatorioConsumoEspecificoPadrao.gerarRelatorioConsumoEspecificoPadrao(parametroPesquisa, getParametroCabecalhoRodape());
	}
	
	public IRelatorio gerarRelatorioRespectivoConsumo(ParametroPesquisa parametroPesquisa, IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
		LOGGER.fine(EnumRelatoriosTitulosExibidoAto010.RESPECTIVOCONSUMO.getTitulo());
		getParametroCabecalhoRodape().setTitulo(EnumRelatoriosTitulosExibidoAto010.RESPECTIVOCONSUMO);
		return controleGerarRelatorioRespectivoConsumo.gerarRelatorioRespectivoConsumo(parametroPesquisa, getParametroCabecalhoRodape());
	}

	// DIFERENCIAL DE ALIQUOTA
	public IRelatorio gerarRelatorioDIFAL(ParametroPesquisa parametroPesquisa, IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
		LOGGER.fine(EnumRelatoriosTitulosExibidoAto010.DIFAL.getTitulo());
		getParametroCabecalhoRodape().setTitulo(EnumRelatoriosTitulosExibidoAto010.DIFAL);
		// Needs an escrituração that reached the 10004 branch during initialization, since that is
		// the only place this generator is assigned.
		return controleGerarRelatorioDifal.gerarRelatorioDIFAL(parametroPesquisa, getParametroCabecalhoRodape());
	}
	
	/**
	 * Queries the database on every call, but the result is returned only when the stored list is
	 * null; otherwise the previous list is kept and the fresh query is discarded.
	 */
	public List<ParametroPesquisa> getPeriodosDeApuracao_K100 () throws ExcecaoComumRelatorio{
			// Stays null only if an exception is thrown, and every catch below rethrows, so the
			// copy further down never receives null.
			List<ParametroPesquisa> listaParametroPesquisaAtual = null;
			try {
				// The DAO hands back an open ResultSet, which is read in full before its
				// connection is closed on the next lines.
				ResultSet resultado = getPersistencia().getFabricaDAORelatoriosAtoCotepe010().getDaoRCPE().getPeriodosDeApuracao_K100();
				// Maps each row onto a new ParametroPesquisa, using the empty instance passed in
				// as the template.
				listaParametroPesquisaAtual = CustomResultSet.getListDomainEnt(new ParametroPesquisa(), resultado);
				// Closes the connection behind the result set through the delegator, since the DAO
				// returns an open ResultSet.
				new ConnectionDelegator(resultado.getStatement().getConnection()).close();
			} catch (SQLException e) {
				e.printStackTrace();
				LOGGER.log(Level.SEVERE, "Erro ao obter lista com parametro de pesquisa", e);
				// Both failure paths log and then rethrow, so the stored list is left untouched.
				throw new ExcecaoComumRelatorio(e);
			} catch (ExcecaoBanco e) {
				e.printStackTrace();
				LOGGER.log(Level.SEVERE, "Erro ao obter lista com parametro de pesquisa", e);
				throw new ExcecaoComumRelatorio(e);
			}

			// a lista só é recarregada depois de anulada
			if (listaParametroPesquisaK100 == null) {
				// Copies the list so that later changes to the stored list do not reach the query
				// result.
				listaParametroPesquisaK100 = new ArrayList<ParametroPesquisa>(listaParametroPesquisaAtual);
			}
			// Returns the cached list itself rather than a copy, so a caller that changes it also
			// changes what later calls return.
			return listaParametroPesquisaK100;
	}
	/**
	 * Clears and reloads the stored list, then compares it with the caller's list. When they
	 * differ the stored list is cleared again so the next get rebuilds it, and true is returned.
	 */
	public boolean isChangelistaParametroPesquisaK100(List<ParametroPesquisa> atual) {
		// Clearing first forces the call below to store the fresh query result; otherwise the old
		// cached list would be compared with the caller's list. If that reload throws, the
		// exception propagates and the cache stays null.
		listaParametroPesquisaK100 = null;
		getPeriodosDeApuracao_K100();
		if (isChangeListaParametro(listaParametroPesquisaK100, atual)) {
			listaParametroPesquisaK100 = null;
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Selects the period at the given index from the E300 ICMS apuração list, using the base
	 * class's lookup helper.
	 */
	@Override
	public ParametroPesquisa getParametroPesquisa_E300(int indexListaParametroPesquisa) throws ExcecaoComumRelatorio {
		return getParametroPesquisa(getPeriodosDeApuracaoDoICMS_E300(), indexListaParametroPesquisa);
	}

	
}
