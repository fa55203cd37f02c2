/*
 * Report controller for version 15 of the ATO COTEPE module, registered through annotations as the
 * singleton IControleGerarRelatorio service. It inherits its behaviour from the 013 controller,
 * sends restitution reports to a dedicated delegate, and clears the 015 title caches on shutdown.
 * inicializarControleGerarRelatorio must run before gerarRelatorioRessarcimentoRestituicao,
 * because it creates the delegate that the generate call uses.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato015.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.relatorios.IRelatoriosTitulosExibido;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.RelatorioLogger;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.controle.ControleGerarRelatoriosAtoCotepe013;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato015.EnumRelatoriosTitulosExibidoAto015;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato015.ressarcimentorestituicao.controle.ControleGerarRelatorioRessarcimentoRestituicaoAto015;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio;

import java.util.logging.Logger;

/**
 * versaoInicial and versaoFinal are both 15, so the module range this controller serves is only
 * version 15.
 */
@VersaoModuloQueUtilizaServico(
		idModulo="MODULO_ATO_COTEPE",
		versaoInicial=15,
		versaoFinal=15
)
@VersaoServico(
		singleton=true,
		interfaceServico=IControleGerarRelatorio.class,
		versao=1)
public class ControleGerarRelatoriosAtoCotepe015 extends ControleGerarRelatoriosAtoCotepe013{

    private static Logger LOGGER = RelatorioLogger.getLogger(ControleGerarRelatoriosAtoCotepe015.class.getName());

	/**
	 * Null until inicializarControleGerarRelatorio runs; calling the generate method first throws
	 * NullPointerException.
	 */
	private ControleGerarRelatorioRessarcimentoRestituicaoAto015 controleGerarRelatorioRessarcimento;

	@Override
	public void encerrarControleGerarRelatorio() throws ExcecaoBanco {
		// The parent shuts down first, and then each 015 title constant drops its cached prints.
		// The clear does nothing for constants whose caching is off.
		super.encerrarControleGerarRelatorio();
		IRelatoriosTitulosExibido[] arrayEnum = EnumRelatoriosTitulosExibidoAto015.values();
		for (int i = 0; i < arrayEnum.length; i++) {
			arrayEnum[i].limparTodosRelatorioCache();
		}
	}

	@Override
	public void inicializarControleGerarRelatorio(EscrituracaoFiscal escrituracao, PersistenciaEscrituracaoFiscal persistenciaEscrituracao){
		super.inicializarControleGerarRelatorio(escrituracao, persistenciaEscrituracao);
		// Each initialization creates a new delegate bound to the persistence object it receives.
		this.controleGerarRelatorioRessarcimento = new ControleGerarRelatorioRessarcimentoRestituicaoAto015(persistenciaEscrituracao);
	}

	@Override
	public IRelatorio gerarRelatorioRessarcimentoRestituicao(IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
        LOGGER.fine(EnumRelatoriosTitulosExibidoAto015.RESSARCIMENTO_RESTITUICAO_ESTORNO.getTitulo());
		// The title is set on the shared header/footer parameter before the delegate reads it, so
		// the report header shows the 015 restitution title.
		getParametroCabecalhoRodape().setTitulo(EnumRelatoriosTitulosExibidoAto015.RESSARCIMENTO_RESTITUICAO_ESTORNO);
		return this.controleGerarRelatorioRessarcimento.gerarRelatorioRessarcimentoRestituicao(getParametroCabecalhoRodape());
	}

}
