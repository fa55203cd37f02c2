/*
 * Report controller version 3, registered as a non-singleton IControleGerarRelatorios service for
 * version 3 of the descriptor module. It keeps the V2 behaviour and sends the PASTAS_E_FICHAS
 * reports to a ControleGerarRelatorioPastasEFichasV3. inicializarControleGerarRelatorio must run
 * first, because it creates that collaborator and sets the message provider and the cache flag.
 * Both report methods fill the inherited header/footer parameter object with the title,
 * virtualizer, application version and contributor name. They then merge the caller's parameters
 * and pass the result to the collaborator, for screen or PDF output.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v3.controle;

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
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.ParametrosRelatorioPastasFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v2.controle.ControleGerarRelatorioV2;
import br.gov.tordetra.sped.irpjpva.relatorios.v3.pastasefichas.controle.ControleGerarRelatorioPastasEFichasV3;

@VersaoModuloQueUtilizaServico(idModulo = "MODULO_DESCRITOR_ESCRITURACAO", versaoInicial = 3, versaoFinal = 3)
@VersaoServico(versao=3, interfaceServico=IControleGerarRelatorios.class, singleton=false)
public class ControleGerarRelatorioV3 extends ControleGerarRelatorioV2 implements IControleGerarRelatorios {

	/**
	 * Stays null until inicializarControleGerarRelatorio runs, so both report methods depend on
	 * that call.
	 */
	private ControleGerarRelatorioPastasEFichasV3 controlePastasEFichas;
	
	/**
	 * Product version, read once when the instance is built and then written into every report
	 * header.
	 */
	private String versaoCorrenteAplicativo = VersaoAplicativo.getVersaoProduto();
	
	/**
	 * The parent initialisation runs first. The V3 collaborator is then built from
	 * getPersistencia() and the escrituração's descriptor, and ativado takes the application's
	 * report-cache setting.
	 */
	@Override
	public void inicializarControleGerarRelatorio(Escrituracao escrituracao, PersistenciaEscrituracao persistenciaEscrituracao) {
		super.inicializarControleGerarRelatorio(escrituracao, persistenciaEscrituracao);
		provedorMensagens = escrituracao.getDescritor().getConfigurador().getProvedorDeMensagens();
		controlePastasEFichas = new ControleGerarRelatorioPastasEFichasV3(getPersistencia(), escrituracao.getDescritor());
		ativado = ConfiguracoesAplicacao.getSingleton().cacheReportAtivo();
	}
	
	@Override
	public IRelatorio gerarRelatorioPastasEFichas(ParametrosRelatorioPastasFichas parametros, IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
		// The inherited header/footer parameters are fetched on first use and then kept, so later
		// calls reuse the same object and overwrite its entries.
		if (parametroCabecalhoRodape == null) {
			parametroCabecalhoRodape = getParametroCabecalhoRodape();
		}
		
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoV1.PASTAS_E_FICHAS);
		parametroCabecalhoRodape.setVirtualizer();
		parametroCabecalhoRodape.setVersaoAplicativo(versaoCorrenteAplicativo);
		parametroCabecalhoRodape.put("nome", getEscrituracao().getNomeContribuinte());
		
		// The caller's parameters are merged last, after the fixed entries set above.
		parametroCabecalhoRodape.putAll(parametros);
		
		return controlePastasEFichas.gerarRelatorioPastasEFichas(parametroCabecalhoRodape);
	}

	@Override
	public IRelatorio gerarPDFPastasEFichas(Escrituracao escrituracao, ParametrosRelatorioPastasFichas parametros,
			IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
		// carregarDadosCabecalhoRodape runs only when no parameters exist yet, but the parameters
		// are re-read from getParametroCabecalhoRodape() on every call.
		if (parametroCabecalhoRodape == null) {
			carregarDadosCabecalhoRodape(escrituracao);
		}
		
        parametroCabecalhoRodape = getParametroCabecalhoRodape();
		
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoV1.PASTAS_E_FICHAS);
		parametroCabecalhoRodape.setVirtualizer();
		parametroCabecalhoRodape.setVersaoAplicativo(versaoCorrenteAplicativo);
		// The contributor name comes from getEscrituracao(), the instance given at initialisation;
		// the escrituracao argument is used only for the header load above.
		parametroCabecalhoRodape.put("nome", getEscrituracao().getNomeContribuinte());
		
		parametroCabecalhoRodape.putAll(parametros);
		
		return controlePastasEFichas.gerarRelatorioPastasEFichasEmPDF(parametroCabecalhoRodape);
	}
	
}
