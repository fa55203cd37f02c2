/*
 * Builds the version 2 "pastas e fichas" report by filling the header/footer parameters and
 * handing them to a ControleGerarRelatorioPastasEFichasV2, while other report behaviour is
 * inherited from ControleGerarRelatorioV1. inicializarControleGerarRelatorio must run first,
 * because it creates the delegate that both generation methods call. The inherited
 * parametroCabecalhoRodape is a field shared across calls and is changed in place each time, so
 * entries from an earlier report stay in it unless they are overwritten.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v2.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.versao.VersaoAplicativo;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.EnumRelatoriosTitulosExibidoV1;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.controle.ControleGerarRelatorioV1;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.ParametrosRelatorioPastasFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.controle.ControleGerarRelatorioPastasEFichasV2;

/**
 * Versao 2 do ControleGerarRelatorio
 * 
 * Nessa versao, havera atualizacao na geracao do relatorio de pastas e fichas
 * 
 * 
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_DESCRITOR_ESCRITURACAO", versaoInicial = 2, versaoFinal = 2)
@VersaoServico(interfaceServico = IControleGerarRelatorios.class, singleton = false, versao = 2)
public class ControleGerarRelatorioV2 extends ControleGerarRelatorioV1 implements IControleGerarRelatorios {

	/**
	 * Created in inicializarControleGerarRelatorio and kept null until then, so generating a
	 * report before initialization fails when this is dereferenced.
	 */
	private ControleGerarRelatorioPastasEFichasV2 controlePastasEFichas;
	/**
	 * Read once when the instance is created and stamped into every report header.
	 */
	private String versaoCorrenteAplicativo = VersaoAplicativo.getVersaoProduto();

	@Override
	public void inicializarControleGerarRelatorio(final Escrituracao escrituracao, final PersistenciaEscrituracao persistenciaEscrituracao) {
		// The superclass setup runs first so that getPersistencia() returns the persistence passed
		// in before the delegate is built from it.
		super.inicializarControleGerarRelatorio(escrituracao, persistenciaEscrituracao);
		this.provedorMensagens = escrituracao.getDescritor().getConfigurador().getProvedorDeMensagens();
		this.controlePastasEFichas = new ControleGerarRelatorioPastasEFichasV2(getPersistencia(), escrituracao.getDescritor());
		// Stores in the inherited ativado flag whether the application configuration has report
		// caching switched on.
		ativado = ConfiguracoesAplicacao.getSingleton().cacheReportAtivo();
	}

	@Override
	public IRelatorio gerarRelatorioPastasEFichas(final ParametrosRelatorioPastasFichas parametros, final IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
		// The header/footer object is fetched lazily on the first call and reused by later calls,
		// which set the same entries on it again.
		if (this.parametroCabecalhoRodape == null) {
			this.parametroCabecalhoRodape = getParametroCabecalhoRodape();
		}
		this.parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoV1.PASTAS_E_FICHAS);
		this.parametroCabecalhoRodape.setVirtualizer();
		this.parametroCabecalhoRodape.setVersaoAplicativo(versaoCorrenteAplicativo);
		this.parametroCabecalhoRodape.put("nome", getEscrituracao().getNomeContribuinte());
		// The caller's parameters are added after the fixed title, version and name entries.
		this.parametroCabecalhoRodape.putAll(parametros);
		return this.controlePastasEFichas.gerarRelatorioPastasEFichas(this.parametroCabecalhoRodape);
	}

	@Override
	public IRelatorio gerarPDFPastasEFichas(final Escrituracao escrituracao, final ParametrosRelatorioPastasFichas parametros, final IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
		// Here a missing header/footer first triggers loading its data from the given
		// escrituracao, and the field is then reassigned from getParametroCabecalhoRodape() on
		// every call.
		if (this.parametroCabecalhoRodape == null) {
			carregarDadosCabecalhoRodape(escrituracao);
		}
		this.parametroCabecalhoRodape = getParametroCabecalhoRodape();
		this.parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoV1.PASTAS_E_FICHAS);
		this.parametroCabecalhoRodape.setVirtualizer();
		this.parametroCabecalhoRodape.setVersaoAplicativo(versaoCorrenteAplicativo);
		// The contributor name comes from getEscrituracao(), not from the escrituracao argument.
		this.parametroCabecalhoRodape.put("nome", getEscrituracao().getNomeContribuinte());
		this.parametroCabecalhoRodape.putAll(parametros);
		return this.controlePastasEFichas.gerarRelatorioPastasEFichasEmPDF(this.parametroCabecalhoRodape);
	}
}
