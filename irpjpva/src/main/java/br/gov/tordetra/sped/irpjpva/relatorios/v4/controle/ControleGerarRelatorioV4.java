/*
 * Version-4 report controller that sends pastas-e-fichas reports through a generator built from
 * the escrituracao's descriptor. inicializarControleGerarRelatorio must run first: it runs the V3
 * setup, then takes the message provider and descriptor from the escrituracao and creates
 * controlePastasEFichas. Each generation method fills the shared header/footer parameter object
 * (title, virtualizer, application version, contributor name, caller parameters) and hands it to
 * that generator.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v4.controle;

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
import br.gov.tordetra.sped.irpjpva.relatorios.v3.controle.ControleGerarRelatorioV3;
import br.gov.tordetra.sped.irpjpva.relatorios.v4.pastasefichas.controle.ControleGerarRelatorioPastasEFichasV4;

/**
 * The annotation values register this class as version 4 of IControleGerarRelatorios, not a
 * singleton, for module versions 4 through 4 only.
 */
@VersaoModuloQueUtilizaServico(idModulo="MODULO_DESCRITOR_ESCRITURACAO", versaoInicial=4, versaoFinal=4)
@VersaoServico(singleton=false, interfaceServico = IControleGerarRelatorios.class, versao=4)
// Como a versão 4 vai precisar de informações que vem do descritor de escrituração, teremos que carregar o descritor no servico. 
public class ControleGerarRelatorioV4 extends ControleGerarRelatorioV3 implements IControleGerarRelatorios {
	
	/**
	 * Created in inicializarControleGerarRelatorio and null until then; both generation methods
	 * call it.
	 */
	protected ControleGerarRelatorioPastasEFichasV4 controlePastasEFichas;
	
	/**
	 * Read once when the instance is created, so every report from this instance is stamped with
	 * the same version.
	 */
	private String versaoCorrenteAplicativo = VersaoAplicativo.getVersaoProduto();
	
	@Override
	public void inicializarControleGerarRelatorio(Escrituracao escrituracao,
			PersistenciaEscrituracao persistenciaEscrituracao) {
		super.inicializarControleGerarRelatorio(escrituracao, persistenciaEscrituracao);
		provedorMensagens = escrituracao.getDescritor().getConfigurador().getProvedorDeMensagens();
		controlePastasEFichas = new ControleGerarRelatorioPastasEFichasV4(getPersistencia(), escrituracao.getDescritor());
		// Read again from the application settings on every initialisation.
		ativado = ConfiguracoesAplicacao.getSingleton().cacheReportAtivo();
	}
	

	
	@Override
	public IRelatorio gerarRelatorioPastasEFichas(ParametrosRelatorioPastasFichas parametros, IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
		// Built only when missing and then reused, so entries put by an earlier call stay in the
		// object unless a later put replaces them.
		if (parametroCabecalhoRodape == null)
			parametroCabecalhoRodape = getParametroCabecalhoRodape();
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoV1.PASTAS_E_FICHAS);
		parametroCabecalhoRodape.setVirtualizer();
		parametroCabecalhoRodape.setVersaoAplicativo(this.versaoCorrenteAplicativo);
		parametroCabecalhoRodape.put("nome", getEscrituracao().getNomeContribuinte());
		// The caller's parameters are added after the fixed entries.
		parametroCabecalhoRodape.putAll(parametros);
		return controlePastasEFichas.gerarRelatorioPastasEFichas(parametroCabecalhoRodape);
	}
	
	@Override
	public IRelatorio gerarPDFPastasEFichas(Escrituracao escrituracao, ParametrosRelatorioPastasFichas parametros, IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
		// Header/footer data is loaded from the given escrituracao when missing, but the field is
		// then reassigned from getParametroCabecalhoRodape() on every call, unlike the reuse in
		// the method above.
		if (parametroCabecalhoRodape == null)
			carregarDadosCabecalhoRodape(escrituracao);
		parametroCabecalhoRodape = getParametroCabecalhoRodape();
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoV1.PASTAS_E_FICHAS);
		parametroCabecalhoRodape.setVirtualizer();
		parametroCabecalhoRodape.setVersaoAplicativo(this.versaoCorrenteAplicativo);
		// The name comes from the escrituracao kept at initialisation, not from the escrituracao
		// argument.
		parametroCabecalhoRodape.put("nome", getEscrituracao().getNomeContribuinte());
		parametroCabecalhoRodape.putAll(parametros);
		// Same parameter flow as the method above, sent to the generator's PDF method.
		return controlePastasEFichas.gerarRelatorioPastasEFichasEmPDF(parametroCabecalhoRodape);
	}

	
}
